/*
 * Adapts device contacts to the shared friend-list adapter for the contact invite screen. Each
 * contact's name is its string form, and its avatar comes from a fetcher task. It offers no cached
 * avatar and an empty score text.
 */
package com.ixnetor.wordfeud.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixnetor.contacts.Contact;

class ContactAdapter extends AbstractFriendAdapter<Contact>
{
    /**
     * Kept so the avatar fetcher can reach the activity it was created for.
     */
    final PlayWithContactActivity activity;

    public ContactAdapter(PlayWithContactActivity activity, int avatarSize)
    {
        super(activity, 0, activity.getLayoutInflater(), avatarSize);
        this.activity = activity;
    }

    protected Runnable createAvatarUpdater(Contact friend, ImageView avatarView)
    {
        return new ContactAvatarFetcher(this, friend, avatarView);
    }

    protected Bitmap getCachedAvatarBitmap(Contact friend)
    {
        return null;
    }

    protected String getFriendName(Contact friend)
    {
        return friend.toString();
    }

    protected String getScorePercentage(Contact friend)
    {
        return "";
    }
}
