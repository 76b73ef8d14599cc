/*
 * Background task that copies every contact from the content resolver into an array. It then posts
 * that array through the activity's handler, so the adapter is filled on the UI thread.
 */
package com.ixnetor.wordfeud.ui;

import android.content.ContentResolver;

import com.ixnetor.contacts.Contact;
import com.ixnetor.contacts.ContactList;

class ContactLoader implements Runnable
{
    final PlayWithContactActivity activity;

    final ContentResolver resolver;

    ContactLoader(PlayWithContactActivity activity, ContentResolver resolver)
    {
        this.activity = activity;
        this.resolver = resolver;
    }

    public void run()
    {
        ContactList contactList = new ContactList(resolver);
        // The array is sized by the list's count, so an empty contact list posts an empty array.
        Contact[] contacts = new Contact[contactList.getCount()];
        final int length = contacts.length;
        for (int i = 0; i < length; i++)
        {
            contacts[i] = contactList.get(i);
        }
        // The adapter may only be touched on the UI thread
        activity.mHandler.post(new ContactsInsertRunnable(this, contacts));
    }
}
