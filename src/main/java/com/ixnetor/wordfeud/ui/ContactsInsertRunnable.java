/*
 * Posted to the UI thread by the contact loader; adds the loaded contacts to the activity's
 * adapter in one batch.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.contacts.Contact;

class ContactsInsertRunnable implements Runnable
{
    final ContactLoader loader;
    final Contact[] contacts;

    ContactsInsertRunnable(ContactLoader loader, Contact[] contacts)
    {
        this.loader = loader;
        this.contacts = contacts;
    }

    public void run()
    {
        loader.activity.insertContacts(contacts);
    }
}
