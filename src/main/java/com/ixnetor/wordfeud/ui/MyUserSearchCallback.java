/*
 * Receives the results of a player search by e-mail address for the contact invite screen. Each
 * callback does nothing once the activity is gone or no longer running. A miss moves on to the
 * contact's next address, a found user is invited, and errors are shown through the dialog
 * handler.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.wordfeud.model.User;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.WordFeudService.UserSearchCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MyUserSearchCallback implements UserSearchCallback
{
    /**
     * Weak, so a pending search does not keep a closed activity in memory.
     */
    WeakReference<PlayWithContactActivity> mActivity;

    public MyUserSearchCallback(PlayWithContactActivity activity)
    {
        mActivity = new WeakReference<PlayWithContactActivity>(activity);
    }

    public void onConnectionException(ConnectionException e)
    {
        PlayWithContactActivity activity = mActivity.get();
        if (activity != null && activity.isRunning())
        {
            activity.getDialogHandler().showConnectionException(e, true);
        }
    }

    public void onException(Exception e)
    {
        PlayWithContactActivity activity = mActivity.get();
        if (activity != null && activity.isRunning())
        {
            activity.getDialogHandler().showException(e, true);
        }
    }

    /**
     * Drives the address loop: tryNextMailAddress searches the next address or, after the last
     * one, offers an e-mail invite.
     */
    public void onNoMatch()
    {
        PlayWithContactActivity activity = mActivity.get();
        if (activity != null && activity.isRunning())
        {
            activity.tryNextMailAddress();
        }
    }

    public void onProtocolException(ProtocolException e)
    {
        PlayWithContactActivity activity = mActivity.get();
        if (activity != null && activity.isRunning())
        {
            activity.getDialogHandler().showProtocolError(e, true);
        }
    }

    /**
     * Closes the progress dialog, then invites the first user in the list under the contact name
     * stored by searchForUserMatchingContact.
     */
    public void onUsersFound(ArrayList<User> users)
    {
        PlayWithContactActivity activity = mActivity.get();
        if (activity != null && activity.isRunning())
        {
            activity.dismissProgressDialog();
            User user = users.get(0);
            activity.invite(activity.mContactName, user.getUsername(), user.getId(),
                "Contact_Invite");
        }
    }
}
