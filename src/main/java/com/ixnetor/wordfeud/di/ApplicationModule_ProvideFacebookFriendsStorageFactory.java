/*
 * Adapts ApplicationModule.provideFacebookFriendsStorage to Dagger's Factory interface. Each get
 * call asks the module for a new storage object tied to the cache file, and checkNotNull turns a
 * null result into a NullPointerException.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFacebookFriendsStorageFactory implements Factory<FacebookFriendsStorage> {

    private final ApplicationModule module;
    
    public ApplicationModule_ProvideFacebookFriendsStorageFactory(ApplicationModule module) {
        // The null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }
  
    @Override public FacebookFriendsStorage get() {
        return Preconditions.checkNotNull(
            module.provideFacebookFriendsStorage(), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<FacebookFriendsStorage> create(ApplicationModule module) {
        return new ApplicationModule_ProvideFacebookFriendsStorageFactory(module);
    }
    
}
