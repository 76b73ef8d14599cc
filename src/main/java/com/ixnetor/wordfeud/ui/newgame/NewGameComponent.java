/*
 * Dagger component scoped to one activity. It supplies the new-game presenter and fills
 * NewGameActivity's injected field.
 */
package com.ixnetor.wordfeud.ui.newgame;

import com.ixnetor.wordfeud.di.PerActivityScope;

@PerActivityScope
public interface NewGameComponent {
    NewGamePresenter presenter();
    void inject(NewGameActivity view);
}
