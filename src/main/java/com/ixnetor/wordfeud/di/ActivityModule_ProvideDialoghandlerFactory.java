/*
 * Adapts ActivityModule.provideDialoghandler to Dagger's Factory interface. Each get call asks the
 * module for a new DialogHandler, and checkNotNull turns a null result into a
 * NullPointerException.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.ui.DialogHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideDialoghandlerFactory implements Factory<DialogHandler> {

    private final ActivityModule module;
    
    public ActivityModule_ProvideDialoghandlerFactory(ActivityModule module) {
        // The null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }
  
    @Override public DialogHandler get() {
        return Preconditions.checkNotNull(
            module.provideDialoghandler(), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<DialogHandler> create(ActivityModule module) {
        return new ActivityModule_ProvideDialoghandlerFactory(module);
    }
    
}
