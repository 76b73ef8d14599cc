/*
 * Adapts ApplicationModule.provideEmailFilter to Dagger's Factory interface. On each get call it
 * first resolves the settings from the injected provider, then passes them to the module. A null
 * filter from the module becomes a NullPointerException through checkNotNull.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.lib.EmailFilter;
import com.ixnetor.wordfeud.lib.WordFeudSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEmailFilterFactory implements Factory<EmailFilter> {

    private final ApplicationModule module;
    private final Provider<WordFeudSettings> settingsProvider;
    
    public ApplicationModule_ProvideEmailFilterFactory(ApplicationModule module, Provider<WordFeudSettings> settingsProvider) {
        // Both null checks only run when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }
  
    @Override public EmailFilter get() {
        return Preconditions.checkNotNull(
            module.provideEmailFilter(settingsProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<EmailFilter> create(ApplicationModule module, Provider<WordFeudSettings> settingsProvider) {
        return new ApplicationModule_ProvideEmailFilterFactory(module, settingsProvider);
    }
    
}
