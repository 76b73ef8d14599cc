/*
 * Wraps one entry of the Android contacts provider. The id and name come from the caller. Email
 * addresses are loaded lazily from the provider's email data rows the first time getEmailCount or
 * getEmail needs them, and are then kept in mEmails. The photo is read again on every getPhoto
 * call. Equality and hashing use the name and the email list rather than the id, so comparing
 * contacts can trigger provider queries.
 */
package com.ixnetor.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Contact {

    /**
     * Log tag for the warnings written when closing a photo stream or an email cursor fails.
     */
    public static final String TAG = "Contact";

    /** id of this contact */
    protected String mId;

    /** the contact name */
    protected String mName;

    /** the contact email addresses */
    protected String[] mEmails;

    /** instance of content resolver in order to query data */
    protected ContentResolver mResolver;

    /**
     * Only stores the values and runs no query; the resolver is used later by init and getPhoto.
     */
    public Contact(String id, String name, ContentResolver resolver) {
        mId = id;
        mName = name;
        mResolver = resolver;
    }

    public int getEmailCount() {
        if (mEmails == null) {
            init();
        }
        // If the contact has no email rows, mEmails stays null, so this returns 0 and the query
        // runs again on each later call.
        return mEmails != null ? mEmails.length : 0;
    }

    /**
     * index must lie in 0 to getEmailCount() - 1; reads the same lazily loaded array that
     * getEmailCount fills.
     */
    public String getEmail(int index) {
        if (mEmails == null) {
            init();
        }
        return mEmails[index];
    }

    /**
     * mId must parse as a long, or Long.parseLong throws NumberFormatException. Returns null when
     * the provider has no photo stream.
     */
    public Bitmap getPhoto() {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                Long.parseLong(mId));
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mResolver, uri);
        if (input == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            // Closing happens in finally, so the stream is released even if decoding throws; close
            // failures are only logged.
            try {
                input.close();
            } catch (IOException e) {
                Log.w(TAG, "Error while closing contact photo stream.", e);
            }
        }
    }

    /**
     * Returns null rather than an empty array when there are no emails; Arrays.equals and
     * Arrays.hashCode in equals and hashCode accept that null.
     */
    public String[] getEmails() {
        int count = getEmailCount();
        String[] array;
        if (count == 0) {
            array = null;
        } else {
            array = new String[count];
            for (int i = 0; i < count; i++) {
                array[i] = getEmail(i);
            }
        }
        return array;
    }

    @Override public String toString() {
        return mName;
    }

    /**
     * Selects only the address column of the email rows whose contact id equals mId.
     */
    private void init() {
        String[] projection = {
                ContactsContract.CommonDataKinds.Email.DATA
        };
        String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
        String[] selectionArgs = { mId };

        Cursor emailCur = null;
        try {

            emailCur = mResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    projection, selection, selectionArgs, null);

            int count = emailCur.getCount();
            // The array is allocated only when at least one row is found, which keeps the
            // lazy-load check in the getters firing.
            if (count > 0) {
                mEmails = new String[count];
            }
            for (int i = 0; i < count; i++) {
                // The cursor starts before the first row, so the first moveToNext lands on row 0
                // and row i fills slot i.
                emailCur.moveToNext();
                mEmails[i] = emailCur.getString(0);
            }
        } finally {
            if (emailCur != null) {
                try {
                    emailCur.close();
                } catch (Exception e) {
                    Log.w(TAG, "Error while closing contact email query.", e);
                }
            }
        }
    }

    /**
     * Names match if both are null or both are equal, and the email lists must match in the same
     * order. Ids are never compared.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Contact) {
            final Contact other = (Contact) o;
            if (mName != null ? !mName.equals(other.mName) : other.mName != null) return false;
            return Arrays.equals(getEmails(), other.getEmails());
        } else {
            return false;
        }
    }

    /**
     * Uses the same fields as equals, so equal contacts hash alike; for example, a null name and
     * no emails gives 31 * 0 + 0 = 0.
     */
    @Override public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(getEmails());
        return result;
    }

}
