/*
 * Adapts ApplicationModule.provideHockeyAppCrashManagerListener to Dagger's Factory interface. It
 * takes no settings provider because the module reads the settings itself. Each get call builds a
 * new listener, and checkNotNull turns a null result into a NullPointerException.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.lib.HockeyAppCrashManagerListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideHockeyAppCrashManagerListenerFactory implements Factory<HockeyAppCrashManagerListener> {

    private final ApplicationModule module;
    
    public ApplicationModule_ProvideHockeyAppCrashManagerListenerFactory(ApplicationModule module) {
        // The null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }
  
    @Override public HockeyAppCrashManagerListener get() {
        return Preconditions.checkNotNull(
            module.provideHockeyAppCrashManagerListener(), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<HockeyAppCrashManagerListener> create(ApplicationModule module) {
        return new ApplicationModule_ProvideHockeyAppCrashManagerListenerFactory(module);
    }
    
}
