/*
 * Adapts ActivityModule.provideFacebookFacade to Dagger's Factory interface. Each get call asks
 * the module for a new FacebookFacade, and checkNotNull turns a null result into a
 * NullPointerException.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.facebook.FacebookFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideFacebookFacadeFactory implements Factory<FacebookFacade> {

    private final ActivityModule module;
    
    public ActivityModule_ProvideFacebookFacadeFactory(ActivityModule module) {
        // The null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }
  
    @Override public FacebookFacade get() {
        return Preconditions.checkNotNull(
            module.provideFacebookFacade(), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<FacebookFacade> create(ActivityModule module) {
        return new ActivityModule_ProvideFacebookFacadeFactory(module);
    }
    
}
