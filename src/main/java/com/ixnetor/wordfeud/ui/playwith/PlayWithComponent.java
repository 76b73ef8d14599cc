/*
 * Per-activity graph for the friend-picking screens: the inject methods fill an activity's fields,
 * and the other methods supply the matching presenters, under PerActivityScope.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.di.PerActivityScope;

@PerActivityScope
public interface PlayWithComponent {

    void inject(PlayWithContactActivity activity);
    void inject(PlayWithFriendActivity activity);
    void inject(PlayWithFacebookFriendActivity activity);

    PlayWithContactPresenter playWithContactPresenter();
    PlayWithFacebookFriendPresenter playWithFacebookFriendPresenter();
    PlayWithFriendPresenter playWithFriendPresenter();

}
