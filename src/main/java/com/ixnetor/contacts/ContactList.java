/*
 * Exposes the contacts in visible groups as an indexed list backed by one provider cursor. The
 * cursor is opened lazily on the first getCount or get call and is ordered by sort key. Each get
 * wraps the id and display name found at a position in a new Contact that shares this resolver.
 */
package com.ixnetor.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactList {

    protected Cursor mCursor;

    protected ContentResolver mResolver;

    public ContactList(ContentResolver resolver) {
        mResolver = resolver;
    }

    public int getCount() {
        if (mCursor == null) {
            init();
        }
        // Returns 0 if the query returned no cursor.
        return mCursor != null ? mCursor.getCount() : 0;
    }

    public Contact get(int index) {
        if (mCursor == null) {
            init();
        }
        // index must lie in 0 to getCount() - 1; the cursor position is shared by all get calls.
        mCursor.moveToPosition(index);
        // Columns 0 and 1 follow the projection order in init: id first, then display name.
        String id = mCursor.getString(0);
        String name = mCursor.getString(1);
        return new Contact(id, name, mResolver);
    }

    private void init() {
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID
        };

        String order = "sort_key ASC";

        String selection = "in_visible_group=1";
        mCursor = mResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                projection, selection, null, order);
    }

}
