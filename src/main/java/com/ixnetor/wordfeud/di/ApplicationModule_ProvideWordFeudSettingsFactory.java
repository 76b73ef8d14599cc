/*
 * Adapts ApplicationModule.provideWordFeudSettings to Dagger's Factory interface. Each get call
 * returns whatever settings object the application currently holds, and checkNotNull turns a null
 * result into a NullPointerException.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.lib.WordFeudSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWordFeudSettingsFactory implements Factory<WordFeudSettings> {

    private final ApplicationModule module;
    
    public ApplicationModule_ProvideWordFeudSettingsFactory(ApplicationModule module) {
        // The null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }
  
    @Override public WordFeudSettings get() {
        return Preconditions.checkNotNull(
            module.provideWordFeudSettings(), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<WordFeudSettings> create(ApplicationModule module) {
        return new ApplicationModule_ProvideWordFeudSettingsFactory(module);
    }
    
}
