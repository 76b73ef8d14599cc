/*
 * Routes a click on the new-game list to the launch method for that option. It matches the clicked
 * view by identity against the row views the activity stored while building the list.
 */
package com.ixnetor.wordfeud.ui;

import android.view.View;
import android.widget.AdapterView;

class NewGameItemClickListener implements AdapterView.OnItemClickListener
{
    final NewGameActivity activity;

    NewGameItemClickListener(NewGameActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A view that matches no stored row leaves the click unhandled.
        if (view == activity.mInviteFacebookFriendView)
        {
            activity.launchInviteAFacebookFriend();
        }
        else if (view == activity.mInviteWordfeudFriendView)
        {
            activity.launchInviteAFriend();
        }
        else if (view == activity.mInviteContactView)
        {
            activity.launchInviteAContact();
        }
        else if (view == activity.mInviteRandomOpponentView)
        {
            activity.launchConfirmGameOptions();
        }
        else if (view == activity.mFindPlayerView)
        {
            activity.launchPlayerSearch();
        }
        else if (view == activity.mJoinTournamentView)
        {
            activity.openTournamentWebPage();
        }
    }
}
