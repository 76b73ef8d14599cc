/*
 * Adapts ApplicationModule.provideAvatarSizeCalculator to Dagger's Factory interface. Each get
 * call asks the module for a new calculator built on the application, and checkNotNull turns a
 * null result into a NullPointerException.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAvatarSizeCalculatorFactory implements Factory<AvatarSizeCalculator> {

    private final ApplicationModule module;
    
    public ApplicationModule_ProvideAvatarSizeCalculatorFactory(ApplicationModule module) {
        // The null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }
  
    @Override public AvatarSizeCalculator get() {
        return Preconditions.checkNotNull(
            module.provideAvatarSizeCalculator(), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<AvatarSizeCalculator> create(ApplicationModule module) {
        return new ApplicationModule_ProvideAvatarSizeCalculatorFactory(module);
    }
    
}
