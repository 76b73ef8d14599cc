/*
 * Reads contacts from the Android contacts provider through a ContentResolver and builds one
 * ContactRecord per contact id, kept in insertion-ordered maps. fetchContacts turns an optional
 * filter into a list of contact ids, queries the contacts table sorted by display name, can keep
 * only ids that belong to one account, applies a limit and passes the remaining ids to
 * DetailChunkLoader, which fills the result list. fetchContact resolves one id, possibly from a
 * lookup key, loads its contact row and then its data rows, linked entries and, when asked,
 * raw-contact accounts. Data rows are split by mime type into groups that run on a shared pool,
 * and each group's partial records are merged into one map where values already present win over
 * new ones. Failures inside the helpers are rethrown unchecked.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.collections.CollectionsKt;

public final class ContactsLoader {
    /**
     * Shared by every call of loadDetailsConcurrently, so at most four data-row groups run at once
     * across all callers; further submitted tasks wait in the pool's queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Reads the bytes behind the URI string through the resolver and attaches them to the record
     * as a photo; a null or empty string, a null stream or a failed read leaves the existing photo
     * unchanged.
     */
    public static void loadPhoto(ContactRecord contactRecord, ContentResolver contentResolver, String str) {
        ContactImage imgFromUri = null;
        // Throws NullPointerException at once when the resolver is null, before the string is
        // checked.
        contentResolver.getClass();
        if (str != null && str.length() > 0) {
            byte[] bytes;
            try {
                InputStream inputStream = contentResolver.openInputStream(Uri.parse(str));
                if (inputStream != null) {
                    try {
                        bytes = Continuations.readBytes(inputStream);
                    } catch (Throwable e) {
                        // Closes the stream without hiding the original failure, then rethrows it;
                        // the catch below turns an Exception into a missing photo, but an Error
                        // still escapes loadPhoto.
                        CloseHelper.closeFinally(inputStream, e);
                        throw e;
                    }
                    // Reached only after a successful read; the failure path was already closed
                    // above.
                    inputStream.close();
                } else {
                    bytes = null;
                }
            } catch (Exception e) {
                // An unreadable photo is treated as missing.
                bytes = null;
            }
            if (bytes != null) {
                imgFromUri = new ContactImage(bytes, null, 6);
            }
        }
        if (imgFromUri != null) {
            ContactImage contactImage = contactRecord.photo;
            // A photo already on the record is merged with the new one rather than replaced.
            contactRecord.photo = contactImage != null ? contactImage.merge(imgFromUri) : imgFromUri;
        }
    }

    /**
     * Queries the contacts table for the given ids, with columns chosen from the requested fields
     * and the photo flag, and returns the records keyed by id in row order; a null cursor gives an
     * empty map.
     */
    public static LinkedHashMap queryContacts(ContentResolver contentResolver, List contactIds, Set fields, boolean withPhoto) throws IOException {
        LinkedHashMap contacts = new LinkedHashMap();
        Selection selection = SelectionBuilder.forIds(contactIds);
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = contentResolver.query(uri, ContactQueryOptions.contactsProjection(fields, withPhoto), selection.clause, selection.args, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String id = ContactsCursor.getString(cursor, "_id");
                        // A null id becomes the empty string, which getOrCreateContact rejects, so
                        // such a row is skipped rather than stored under a null key.
                        if (id == null) {
                            id = "";
                        }
                        ContactRecord contactRecord = getOrCreateContact(id, contacts);
                        if (contactRecord != null) {
                            ContactFieldMapper.fillFromContactRow(cursor, fields, contactRecord);
                            if (withPhoto) {
                                // The photo comes from the row's thumbnail URI, read once per row.
                                loadPhoto(contactRecord, contentResolver, ContactsCursor.getString(cursor, "photo_thumb_uri"));
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                // Closes the cursor while keeping the failure that stopped the loop, then rethrows
                // it.
                CloseHelper.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Adds to each already-loaded record in map the raw contacts found for the ids in list, with
     * their raw id, source id and account; rows whose contact_id is not a key of map are ignored.
     */
    public static void loadRawContactAccounts(ContentResolver contentResolver, List list, LinkedHashMap map) {
        try {
            // An empty id list issues no query and leaves map untouched.
            if (list.isEmpty()) {
                return;
            }
            Uri uri = ContactsContract.RawContacts.CONTENT_URI;
            uri.getClass();
            String[] strArr = {"contact_id", "_id", "sourceid", "account_type", "account_name"};
            // The joined text goes inside the IN list and must hold one bind marker per id,
            // because the same ids are passed as selection arguments below.
            String placeholders = CollectionsKt.M((Iterable) list, ",", null, null, 0, new ContactJsonParser(11), 30);
            StringBuilder sb = new StringBuilder("contact_id IN (");
            sb.append(placeholders);
            sb.append(")");
            // The ids must be Strings; toArray into a String array fails with ArrayStoreException
            // otherwise.
            Cursor cursor = contentResolver.query(uri, strArr, sb.toString(), (String[]) list.toArray(new String[0]), null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String contactId = ContactsCursor.getString(cursor, "contact_id");
                            if (contactId != null) {
                                ContactRecord contactRecord = (ContactRecord) map.get(contactId);
                                if (contactRecord != null) {
                                    Long rawId = ContactsCursor.getLong(cursor, "_id");
                                    String rawContactId = rawId != null ? String.valueOf(rawId.longValue()) : null;
                                    String sourceId = ContactsCursor.getString(cursor, "sourceid");
                                    String accountType = ContactsCursor.getString(cursor, "account_type");
                                    String accountName = ContactsCursor.getString(cursor, "account_name");
                                    // An account key is built only when both type and name are
                                    // non-empty; for example a type with an empty name gives null.
                                    AccountKey accountKey = (accountType == null || accountType.length() == 0 || accountName == null || accountName.length() == 0) ? null : new AccountKey(accountType, accountName);
                                    // A row whose raw id, source id and account are all missing
                                    // adds nothing.
                                    if (rawContactId != null || sourceId != null || accountKey != null) {
                                        contactRecord.rawContacts.add(new RawContact(rawContactId, sourceId, accountKey));
                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable e) {
                    CloseHelper.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, checked ones included, so callers see no
            // wrapping.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns contact details for every contact that passes the optional filter and account and
     * the limit, in display-name order; the first query collects ids and contact rows, and detail
     * loading runs later in chunks.
     */
    public static List fetchContacts(ContentResolver contentResolver, Set fields, Map filter, AccountKey accountKey, Integer limit) {
        try {
            List accountContactIds = null;
            IdFilter idFilter;
            // A null filter leaves the id list null, which means no id restriction and skips the
            // early return below.
            if (filter == null) {
                idFilter = new IdFilter(null);
            } else {
                List filterIds;
                // Filter keys are tried in the fixed order id, name, phone, email, group, and only
                // the first non-null one is used; for example {name: "Ann", phone: "555"} filters
                // by name alone.
                if (filter.get("id") != null) {
                    Object idValue = filter.get("id");
                    // An id value that is not a List is treated as no filter at all, not as a
                    // filter that matches nothing.
                    filterIds = idValue instanceof List ? (List) idValue : null;
                } else if (filter.get("name") != null) {
                    String name = (String) filter.get("name");
                    // The name is URI-encoded before it is appended, so spaces or slashes in it
                    // cannot split the path.
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(name))
                            .buildUpon().appendQueryParameter("directory", "0").build();
                    filterIds = ContactIdQuery.queryIds(contentResolver, uri, "_id", new String[]{"_id"}, null, null);
                } else if (filter.get("phone") != null) {
                    String phone = (String) filter.get("phone");
                    // Substring match: phone "555" becomes "%555%" and is tested against both
                    // data1 and data4; any % or _ in the input also act as LIKE wildcards.
                    String pattern = "%" + phone + "%";
                    filterIds = ContactIdQuery.queryIds(contentResolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id",
                            new String[]{"contact_id"}, "data1 LIKE ? OR data4 LIKE ?", new String[]{pattern, pattern});
                } else if (filter.get("email") != null) {
                    String email = (String) filter.get("email");
                    String pattern = "%" + email + "%";
                    filterIds = ContactIdQuery.queryIds(contentResolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI, "contact_id",
                            new String[]{"contact_id"}, "data1 LIKE ?", new String[]{pattern});
                } else if (filter.get("group") != null) {
                    // The group value is a single String cast from the map and wrapped into a
                    // one-element list.
                    List groupIds = ListUtils.of((String) filter.get("group"));
                    String placeholders = CollectionsKt.M((Iterable) groupIds, ",", null, null, 0, new ContactJsonParser(12), 30);
                    ArrayList clauses = new ArrayList();
                    ArrayList args = new ArrayList();
                    clauses.add("data1 IN (" + placeholders + ")");
                    args.addAll(groupIds);
                    // With one clause the selection reads "data1 IN (...) AND mimetype = ?", so
                    // the group ids bind first and the mime type must be the last argument.
                    String selection = CollectionsKt.M(clauses, " AND ", null, null, 0, null, 62).concat(" AND mimetype = ?");
                    // The group-membership mime type is appended after the group ids, matching the
                    // order of the markers.
                    String[] selectionArgs = (String[]) CollectionsKt.T(args, "vnd.android.cursor.item/group_membership")
                            .toArray(new String[0]);
                    filterIds = ContactIdQuery.queryIds(contentResolver, ContactsContract.Data.CONTENT_URI, "contact_id",
                            new String[]{"contact_id"}, selection, selectionArgs);
                } else {
                    // A filter without any known key leaves ids null and so loads all contacts.
                    filterIds = null;
                }
                idFilter = new IdFilter(filterIds);
            }
            List ids = idFilter.ids;
            // An id filter that matched nothing returns here without querying the contacts table;
            // null ids do not take this branch.
            if (ids != null && ids.isEmpty()) {
                return p22.a;
            }
            Selection selection = SelectionBuilder.forIds(ids);
            DataMimeIndex mimeIndex = ContactQueryOptions.mimeTypes(fields);
            // True only when the photo is the sole requested mime type; then the photo is read
            // from each contact row's thumbnail URI instead of from data rows.
            boolean photoOnly = needsPhoto(mimeIndex);
            BuildableList projection = ContactQueryOptions.dataProjection(fields);
            ArrayList contactIds = new ArrayList();
            LinkedHashMap contacts = new LinkedHashMap();
            Uri uri = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendQueryParameter("directory", "0").build();
            // Sorting by display name here fixes the order of contactIds, and the account filter
            // and limit below keep that order.
            Cursor cursor = contentResolver.query(uri, ContactQueryOptions.contactsProjection(fields, photoOnly), selection.clause, selection.args, "display_name COLLATE UNICODE ASC");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String id = ContactsCursor.getString(cursor, "_id");
                            if (id == null) {
                                id = "";
                            }
                            ContactRecord contactRecord = getOrCreateContact(id, contacts);
                            if (contactRecord != null) {
                                ContactFieldMapper.fillFromContactRow(cursor, fields, contactRecord);
                                if (photoOnly) {
                                    loadPhoto(contactRecord, contentResolver, ContactsCursor.getString(cursor, "photo_thumb_uri"));
                                }
                                // contactIds records the id of every stored row in the cursor's
                                // name order.
                                contactIds.add(contactRecord.id);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable e) {
                    CloseHelper.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();
            }
            List filtered;
            // With an account key, only contacts having a raw contact in that account are kept.
            if (accountKey != null) {
                LinkedHashSet matched = new LinkedHashSet();
                if (contactIds.isEmpty()) {
                    // No contact rows were read, so the account's contact ids come from one query
                    // on the raw contacts table instead.
                    Cursor accountCursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"contact_id"},
                            "account_type = ? AND account_name = ?", new String[]{accountKey.accountType, accountKey.accountName}, null);
                    if (accountCursor != null) {
                        try {
                            Object rows;
                            if (!accountCursor.moveToFirst()) {
                                rows = p22.a;
                            } else {
                                BuildableList builder = ListUtils.newBuilder();
                                do {
                                    builder.add(ContactsCursor.getString(accountCursor, "contact_id"));
                                } while (accountCursor.moveToNext());
                                rows = ListUtils.build(builder);
                            }
                            accountContactIds = CollectionsKt.c0((Iterable) CollectionsKt.f0(CollectionsKt.G((Iterable) rows)));
                        } catch (Throwable e) {
                            CloseHelper.closeFinally(accountCursor, e);
                            throw e;
                        }
                        accountCursor.close();
                    }
                    // A null cursor leaves the account id list as p22.a.
                    if (accountContactIds == null) {
                        accountContactIds = p22.a;
                    }
                } else {
                    // Mode 0 of AccountChunkFilter adds the ids of each chunk that belong to the
                    // account to matched; chunks come from CollectionsKt.B with a size of 900.
                    AccountChunkFilter accountFilter = new AccountChunkFilter(0, accountKey, contentResolver, matched);
                    if (!contactIds.isEmpty()) {
                        ArrayList chunks = CollectionsKt.B(contactIds, 900);
                        for (Object chunk : chunks) {
                            accountFilter.invoke(chunk);
                        }
                    }
                    accountContactIds = CollectionsKt.c0(matched);
                }
                Set allowed = CollectionsKt.f0((Iterable) accountContactIds);
                ArrayList kept = new ArrayList();
                // Walks contactIds rather than the allowed set, so the name order survives and ids
                // outside the account are dropped.
                for (Object contactId : contactIds) {
                    if (allowed.contains(contactId)) {
                        kept.add(contactId);
                    }
                }
                filtered = kept;
            } else {
                filtered = contactIds;
            }
            // The limit is applied after the account filter, so it counts only contacts that
            // passed it.
            if (limit != null) {
                List limited = CollectionsKt.Y(filtered, limit.intValue());
                if (limited != null) {
                    filtered = limited;
                }
            }
            if (filtered.isEmpty()) {
                return p22.a;
            }
            ArrayList results = new ArrayList();
            // The loader shares contacts with the first query and adds to results, so results is
            // filled only by the chunk calls below, one after another on the calling thread.
            DetailChunkLoader loader = new DetailChunkLoader(mimeIndex, photoOnly, contentResolver, accountKey, fields, projection, contacts, results);
            if (!filtered.isEmpty()) {
                ArrayList chunks = CollectionsKt.B((Iterable) filtered, 900);
                for (Object chunk : chunks) {
                    loader.invoke(chunk);
                }
            }
            return results;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns the details of one contact, or null when a lookup key cannot be resolved or the
     * contact row is missing; a lookup key is first turned into a contact id.
     */
    public static ContactDetails fetchContact(ContentResolver contentResolver, String contactKey, Set fields, AccountKey accountKey, List rawContactIds, boolean isLookupKey) throws IOException {
        if (isLookupKey) {
            Uri uri = ContactsContract.Contacts.lookupContact(contentResolver,
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey));
            if (uri == null) {
                return null;
            }
            // The resolved contact URI ends with the contact id, which replaces the lookup key
            // from here on.
            contactKey = uri.getLastPathSegment();
            if (contactKey == null) {
                return null;
            }
        }
        String contactId = contactKey;
        DataMimeIndex mimeIndex = ContactQueryOptions.mimeTypes(fields);
        boolean photoOnly = needsPhoto(mimeIndex);
        // The contact row is loaded first; when it is missing the method returns before any
        // data-row query is issued.
        LinkedHashMap contacts = queryContacts(contentResolver, ListUtils.of(contactId), fields, photoOnly);
        ContactRecord contactRecord = (ContactRecord) contacts.get(contactId);
        if (contactRecord == null) {
            return null;
        }
        BuildableList projection = ContactQueryOptions.dataProjection(fields);
        // Data rows are skipped when no mime types are requested, or when the photo is the only
        // one, since the photo was already read from the thumbnail URI above.
        if (!mimeIndex.mimeMap.isEmpty() && !photoOnly) {
            // Passes the single id and a null id list, so the data query filters with "contact_id
            // = ?".
            loadDetailsConcurrently(contentResolver, contactId, null, rawContactIds, accountKey, fields, projection, mimeIndex, contacts);
        }
        // Linked entries are queried for every found contact, whatever fields are requested.
        contactRecord.linkedEntries = RawContactQueries.queryLinkedEntries(contentResolver, contactId);
        // Raw-contact accounts are added only when the identifiers field is requested.
        if (fields.contains("identifiers")) {
            loadRawContactAccounts(contentResolver, ListUtils.of(contactId), contacts);
        }
        return contactRecord.toDetails(fields, contentResolver);
    }

    /**
     * Returns the record stored under contactId, creating and storing it on first sight; an empty
     * id returns null and stores nothing.
     */
    public static ContactRecord getOrCreateContact(String contactId, LinkedHashMap contacts) {
        if (contactId.length() <= 0) {
            contactId = null;
        }
        if (contactId == null) {
            return null;
        }
        Object existing = contacts.get(contactId);
        if (existing == null) {
            existing = new ContactRecord(contactId);
            // The map is a LinkedHashMap, so records keep the order in which their ids were first
            // seen.
            contacts.put(contactId, existing);
        }
        return (ContactRecord) existing;
    }

    /**
     * Folds each record of newData into the record with the same id in into, creating it when
     * absent; values already set on the target win, lists are appended and empty ids are skipped.
     */
    public static void mergeContacts(LinkedHashMap into, Map newData) {
        for (Map.Entry entry : (Set<Map.Entry>) newData.entrySet()) {
            String str = (String) entry.getKey();
            ContactRecord contactRecord = (ContactRecord) entry.getValue();
            ContactRecord target = getOrCreateContact(str, into);
            if (target != null) {
                // Scalar fields keep the target's non-null value and take the new one only when
                // the target has none.
                target.displayName = target.displayName != null ? target.displayName : contactRecord.displayName;
                ContactImage contactImage = target.photo;
                ContactImage contactImage2 = contactRecord.photo;
                if (contactImage != null) {
                    // Both photos present are merged with the target as receiver; with only the
                    // target's photo that one stays, otherwise the new record's photo, possibly
                    // null, is used.
                    contactImage2 = contactImage2 != null ? contactImage.merge(contactImage2) : contactImage;
                }
                target.photo = contactImage2;
                ContactInfoFields contactInfoFields = target.nameFields;
                ContactInfoFields contactInfoFields2 = contactRecord.nameFields;
                if (contactInfoFields != null) {
                    // Name parts merge one field at a time: a target with given name "Ann" and no
                    // family name, merged with family name "Lee", ends with "Ann" and "Lee".
                    contactInfoFields2 = contactInfoFields2 != null ? new ContactInfoFields(contactInfoFields.givenName != null ? contactInfoFields.givenName : contactInfoFields2.givenName, contactInfoFields.middleName != null ? contactInfoFields.middleName : contactInfoFields2.middleName, contactInfoFields.familyName != null ? contactInfoFields.familyName : contactInfoFields2.familyName, contactInfoFields.namePrefix != null ? contactInfoFields.namePrefix : contactInfoFields2.namePrefix, contactInfoFields.nameSuffix != null ? contactInfoFields.nameSuffix : contactInfoFields2.nameSuffix, contactInfoFields.phoneticGivenName != null ? contactInfoFields.phoneticGivenName : contactInfoFields2.phoneticGivenName, contactInfoFields.phoneticMiddleName != null ? contactInfoFields.phoneticMiddleName : contactInfoFields2.phoneticMiddleName, contactInfoFields.phoneticFamilyName != null ? contactInfoFields.phoneticFamilyName : contactInfoFields2.phoneticFamilyName, contactInfoFields.nickname != null ? contactInfoFields.nickname : contactInfoFields2.nickname, contactInfoFields.style != null ? contactInfoFields.style : contactInfoFields2.style) : contactInfoFields;
                }
                target.nameFields = contactInfoFields2;
                // List fields are appended with no duplicate check, so merging the same record
                // twice doubles its entries.
                target.phoneNumbers.addAll(contactRecord.phoneNumbers);
                target.emails.addAll(contactRecord.emails);
                target.postalAddresses.addAll(contactRecord.postalAddresses);
                target.organizations.addAll(contactRecord.organizations);
                target.websites.addAll(contactRecord.websites);
                target.dates.addAll(contactRecord.dates);
                target.relations.addAll(contactRecord.relations);
                target.imAddresses.addAll(contactRecord.imAddresses);
                target.groupMemberships.addAll(contactRecord.groupMemberships);
                target.starred = target.starred != null ? target.starred : contactRecord.starred;
                target.note = target.note != null ? target.note : contactRecord.note;
                target.sendToVoicemail = target.sendToVoicemail != null ? target.sendToVoicemail : contactRecord.sendToVoicemail;
                target.lastUpdatedAt = target.lastUpdatedAt != null ? target.lastUpdatedAt : contactRecord.lastUpdatedAt;
                // Linked entries are taken from the new record only when the target has none,
                // never combined.
                if (target.linkedEntries.isEmpty()) {
                    target.linkedEntries = contactRecord.linkedEntries;
                }
            }
        }
    }

    /**
     * Loads data rows for the requested mime types and merges them into linkedHashMap, running one
     * query per mime-type group, on the shared pool when there is more than one group.
     */
    public static void loadDetailsConcurrently(ContentResolver contentResolver, String str, List list, List list2, AccountKey accountKey, Set set, List list3, DataMimeIndex dataMimeIndex, LinkedHashMap linkedHashMap) {
        try {
            List chunks;
            if (dataMimeIndex.mimeMap.isEmpty()) {
                chunks = p22.a;
            } else {
                // Split the mime types into at most four groups, one per worker.
                List mimeTypes = CollectionsKt.c0(dataMimeIndex);
                // The group size is the ceiling of types divided by workers: 10 types give workers
                // 4 and size (10 + 3) / 4 = 3, and 2 types give workers 2 and size 1.
                int workers = Math.min(4, mimeTypes.size());
                ArrayList groups = CollectionsKt.B(mimeTypes, (mimeTypes.size() + workers - 1) / workers);
                ArrayList chunkSets = new ArrayList(CollectionUtils.sizeOrDefault(groups, 10));
                Iterator it = groups.iterator();
                while (it.hasNext()) {
                    chunkSets.add(CollectionsKt.f0((List) it.next()));
                }
                chunks = chunkSets;
            }
            if (chunks.isEmpty()) {
                return;
            }
            // A single group is queried on the calling thread, with no pool task.
            if (chunks.size() == 1) {
                mergeContacts(linkedHashMap, queryDataRows(contentResolver, str, list, list2, accountKey, set, list3, (Set) CollectionsKt.I(chunks)));
                return;
            }
            Iterable iterable = (Iterable) chunks;
            ArrayList futures = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                // Each group is submitted to the shared pool as its own task with the same query
                // arguments.
                futures.add(executor.submit(new ChunkFutureTask(contentResolver, str, list, list2, accountKey, set, list3, (Set) it2.next())));
            }
            Iterator it3 = futures.iterator();
            while (it3.hasNext()) {
                // get blocks for each task in submission order, and merging happens only on this
                // thread, so worker threads never touch the shared map; a failed task surfaces
                // here as an ExecutionException, and groups merged before it stay in the map.
                Object obj = ((Future) it3.next()).get();
                // A null task result throws NullPointerException here.
                obj.getClass();
                mergeContacts(linkedHashMap, (Map) obj);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Queries the data table and returns partial records keyed by contact id, with the selection
     * built from up to three clauses joined with AND: contact id, mime type and raw contact id.
     */
    public static LinkedHashMap queryDataRows(ContentResolver contentResolver, String contactId, List contactIds, List rawContactIds, AccountKey accountKey, Set fields, List projection, Set mimeTypes) throws IOException {
        LinkedHashMap contacts = new LinkedHashMap();
        ArrayList clauses = new ArrayList();
        ArrayList args = new ArrayList();
        // A single contactId takes precedence over the list for the contact clause; the list can
        // still select raw ids below.
        if (contactId != null) {
            clauses.add("contact_id = ?");
            args.add(contactId);
        } else if (contactIds != null && !contactIds.isEmpty()) {
            clauses.add("contact_id IN (" + CollectionsKt.M((Iterable) contactIds, ",", null, null, 0, new ContactJsonParser(14), 30) + ")");
            args.addAll(contactIds);
        }
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            clauses.add("mimetype IN (" + CollectionsKt.M((Iterable) mimeTypes, ",", null, null, 0, new ContactJsonParser(15), 30) + ")");
            args.addAll(mimeTypes);
        }
        List rawIds;
        // Explicit raw contact ids win over any account lookup.
        if (rawContactIds != null) {
            rawIds = rawContactIds;
        } else if (accountKey != null) {
            if (contactIds != null && !contactIds.isEmpty()) {
                if (contactIds.isEmpty()) {
                    rawIds = p22.a;
                } else {
                    rawIds = new ArrayList();
                    // Mode 1 of AccountChunkFilter adds the account's raw contact ids for each
                    // chunk to rawIds.
                    AccountChunkFilter accountFilter = new AccountChunkFilter(1, accountKey, contentResolver, rawIds);
                    if (!contactIds.isEmpty()) {
                        ArrayList chunks = CollectionsKt.B((Iterable) contactIds, 900);
                        for (Object chunk : chunks) {
                            accountFilter.invoke(chunk);
                        }
                    }
                }
            } else if (contactId != null) {
                rawIds = RawContactQueries.rawContactIdsForAccount(accountKey, contentResolver, contactId);
            } else {
                rawIds = null;
            }
        } else {
            rawIds = null;
        }
        // An empty raw id list adds no clause, which leaves raw contacts unrestricted rather than
        // matching nothing.
        if (rawIds != null && !rawIds.isEmpty()) {
            clauses.add("raw_contact_id IN (" + CollectionsKt.M((Iterable) rawIds, ",", null, null, 0, new ContactJsonParser(18), 30) + ")");
            ArrayList rawIdArgs = new ArrayList(CollectionUtils.sizeOrDefault((Iterable) rawIds, 10));
            // Raw ids must be Numbers; each is bound as its decimal text, for example 42L becomes
            // "42".
            for (Number number : (Iterable<Number>) rawIds) {
                rawIdArgs.add(String.valueOf(number.longValue()));
            }
            args.addAll(rawIdArgs);
        }
        String selection = CollectionsKt.M(clauses, " AND ", null, null, 0, null, 62);
        // Arguments were added in clause order, contact ids, then mime types, then raw ids, so
        // they line up with the markers; with none, null is passed.
        String[] selectionArgs = !args.isEmpty() ? (String[]) args.toArray(new String[0]) : null;
        Uri uri = ContactsContract.Data.CONTENT_URI;
        // The projection elements must be Strings for the array copy to succeed.
        Cursor cursor = contentResolver.query(uri, (String[]) projection.toArray(new String[0]), selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String id = ContactsCursor.getString(cursor, "contact_id");
                        if (id == null) {
                            id = "";
                        }
                        ContactRecord contactRecord = getOrCreateContact(id, contacts);
                        if (contactRecord != null) {
                            ContactFieldMapper.fillFromDataRow(cursor, fields, contactRecord);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                CloseHelper.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        }
        return contacts;
    }

    public static boolean needsPhoto(DataMimeIndex dataMimeIndex) {
        // Example: a requested set holding only the photo mime type gives true, while photo plus
        // phone gives false because count() is 2.
        return dataMimeIndex.count() == 1 && dataMimeIndex.mimeMap.containsKey("vnd.android.cursor.item/photo");
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The declared RuntimeException return lets callers write "throw rethrowUnchecked(t)" so
        // the compiler treats the branch as ending; the method itself always throws.
        throw (T) thrown;
    }
}
