/*
 * Loads a contact's avatar by reading the photo stored with the contact. The base fetcher is built
 * with the adapter's activity and handles the given contact and image view.
 */
package com.ixnetor.wordfeud.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixnetor.contacts.Contact;

class ContactAvatarFetcher extends AbstractPlayWithFriendActivity.AbstractAvatarFetcher<Contact>
{
    final ContactAdapter adapter;

    ContactAvatarFetcher(ContactAdapter adapter, Contact friend,
            ImageView avatarView)
    {
        super(adapter.activity, friend, avatarView);
        this.adapter = adapter;
    }

    protected Bitmap fetchAvatar()
    {
        return mFriend.getPhoto();
    }
}
