/*
 * Handles a tap on the contact list: it looks up the tapped contact in the activity's adapter and
 * starts the search for a player matching that contact's e-mail addresses.
 */
package com.ixnetor.wordfeud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetor.contacts.Contact;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
    final PlayWithContactActivity activity;

    ContactItemClickListener(PlayWithContactActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Contact c = (Contact) activity.mContactAdapter.getItem((int) id);
        activity.searchForUserMatchingContact(c);
    }
}
