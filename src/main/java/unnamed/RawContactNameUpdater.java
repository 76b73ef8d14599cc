/*
 * Queues Android contacts provider operations that replace a raw contact's name and nickname rows
 * with values from the local contact. Running it only appends to the caller's operations list and
 * applies nothing itself. The caller owns that list and its order.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class RawContactNameUpdater implements Function0 {

    public final ContactDetails localContact;
    public final ContactDetails remoteContact;
    public final ArrayList operations;
    public final long rawContactId;

    public RawContactNameUpdater(ContactDetails localContact, ContactDetails remoteContact, long rawContactId, ArrayList operations) {
        this.localContact = localContact;
        this.remoteContact = remoteContact;
        this.rawContactId = rawContactId;
        this.operations = operations;
    }

    public final Object invoke() {

        ContactInfoFields localFields = localContact.fields;
        // Without local fields nothing is queued and the list is left as is.
        if (localFields != null) {

            // The remote raw contact id wins when it parses as a number.
            long androidRawContactId;
            ContactInfoFields remoteFields = remoteContact.fields;
            ContactDetail contactDetail;
            String id;
            Long parsedId;
            // Example: an id of "42" gives 42, while a missing or non-numeric id such as "abc"
            // falls back to the constructor's rawContactId.
            if (remoteFields != null && (contactDetail = remoteFields.rawContact) != null
                    && (id = contactDetail.id) != null && (parsedId = StringsKt.toLongOrNull(id)) != null)
                androidRawContactId = parsedId;
            else
                androidRawContactId = rawContactId;

            ArrayList contentValues = new ArrayList();
            // Deletes every existing name and nickname data row for that raw contact, so the rows
            // added after it replace the old ones rather than join them.
            ContentProviderOperation contentProviderOperation = ContentProviderOperation
                    .newDelete(ContactsContract.Data.CONTENT_URI)
                    .withSelection("raw_contact_id = ? AND (mimetype = ? OR mimetype = ?)",
                            new String[]{String.valueOf(androidRawContactId), "vnd.android.cursor.item/name", "vnd.android.cursor.item/nickname"})
                    .build();
            contentValues.add(contentProviderOperation);
            ArrayList arrayList = new ArrayList();

            // The name operation is always added; the nickname one is added only when its text is
            // non-null.
            ContentProviderOperation contentProviderOperation1 = localFields.buildNameOperation(androidRawContactId, 0, false);
            arrayList.add(contentProviderOperation1);

            if (ContactInfoFields.textOf(localFields.nickname) != null) {

                ContentProviderOperation contentProviderOperation2 = localFields.buildNicknameOperation(androidRawContactId, 0, false);
                arrayList.add(contentProviderOperation2);
            }

            // Delete first, then inserts: the list order is the order in which a batch applies
            // them.
            contentValues.addAll(arrayList);
            operations.addAll(contentValues);
        }

        return Unit.INSTANCE;
    }
}
