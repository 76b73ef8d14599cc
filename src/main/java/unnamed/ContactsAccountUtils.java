/*
 * Reads raw contacts and their accounts from the Android contacts provider, and wraps several
 * newer platform calls. Each query method builds a selection with ? placeholders and a matching
 * argument array, walks the cursor into a MutableIdSet, turns it into a list and closes the
 * cursor; a resolver that returns no cursor gives an empty list. findPreferredRawContactId chooses
 * among candidate raw contact ids by tallying, through countMatchingContact, which ids appear as
 * values in a contact's details. When the tally picks nothing, it falls back to queryRawContactIds
 * for an account supplied by a callback. getDefaultAccount resolves the account for new contacts
 * according to the API level.
 */
package unnamed;

import android.accounts.Account;
import android.app.ActivityOptions;
import android.app.Notification;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public abstract class ContactsAccountUtils {

    // Counts a vote for the raw contact whose id is the detail's value.
    public static final void countMatchingContact(Set<String> set, List<Long> list, MapBuilder counts, ContactDetail contactDetail) {
        String str;
        if (contactDetail != null) {
            str = contactDetail.value;
        } else {
            str = null;
        }
        // The string check against set runs first, so a value that is not one of the candidate ids
        // never reaches the conversion.
        if (str == null || !set.contains(str)) {
            return;
        }
        Long longOrNull = StringsKt.b0(str);
        if (longOrNull != null && list.contains(longOrNull)) {
            // The count starts from 0 when the id has no entry yet; for example, with counts {7=1}
            // and a detail value "7", the entry for 7 becomes 2.
            counts.put(longOrNull, Integer.valueOf(((Number) counts.getOrDefault(longOrNull, 0)).intValue() + 1));
        }
    }

    public static final SwipeEvent toSwipeEvent(BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        // getFrameTimeMillis is called only on API level 36 or higher; lower levels report a frame
        // time of 0.
        long frameTimeMillis = Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L;
        return new SwipeEvent(swipeEdge, progress, touchX, touchY, frameTimeMillis);
    }

    public static List fetchRawContactAccounts(ContentResolver resolver, String contactId) throws IOException {
        resolver.getClass();
        contactId.getClass();
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        // The query itself excludes rows with a null account type or name; the loop below also
        // turns empty strings into a null key.
        Cursor query = resolver.query(uri, new String[]{"account_type", "account_name"}, "contact_id = ? AND account_type IS NOT NULL AND account_name IS NOT NULL", new String[]{contactId}, null);
        ArrayList list = null;
        if (query != null) {
            try {
                Object rows;
                if (query.moveToFirst()) {
                    MutableIdSet mutableIdSet = Results.newMutableIdSet();
                    do {
                        String stringOrNull = ContactsCursor.getStringOrNull(query, "account_type");
                        String stringOrNull2 = ContactsCursor.getStringOrNull(query, "account_name");
                        AccountKey accountKey;
                        // A row yields an AccountKey only when both type and name are non-empty;
                        // otherwise null is added in its place.
                        if (stringOrNull2 == null || stringOrNull2.length() == 0 || stringOrNull == null || stringOrNull.length() == 0) {
                            accountKey = null;
                        } else {
                            accountKey = new AccountKey(stringOrNull, stringOrNull2);
                        }
                        mutableIdSet.add(accountKey);
                    } while (query.moveToNext());
                    rows = Results.toResult(mutableIdSet);
                } else {
                    // A cursor with no rows gives the empty list, so the result is empty rather
                    // than null.
                    rows = EmptyList.INSTANCE;
                }
                Iterable iterable = (Iterable) CollectionsKt.f0(CollectionsKt.G((Iterable) rows));
                list = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(iterable, 10));
                for (Object obj : iterable) {
                    list.add(((AccountKey) obj).toAccount());
                }
            } catch (Throwable th) {
                CloseableUtils.closeFinally(query, th);
                throw th;
            }
            query.close();
        }
        // list stays null only when the resolver returned no cursor, and that case becomes an
        // empty list.
        if (list == null) {
            return EmptyList.INSTANCE;
        }
        return list;
    }

    public static long getThreadId(Thread thread) {
        // threadId is used on API level 36 or higher, and getId below it.
        if (Build.VERSION.SDK_INT >= 36) {
            return thread.threadId();
        }
        return thread.getId();
    }

    /**
     * Maps each contact id to its accounts. Each element of CollectionsKt.B(list, 900) is handed
     * to an AccountsBatchLoader that was given linkedHashMap, and the AccountKey lists in that map
     * are then converted to Account lists in the same key order.
     */
    public static Map fetchAccountsByContactIds(ContentResolver resolver, List list) {
        resolver.getClass();
        list.getClass();
        // An empty id list returns the shared EmptyMap without running any query.
        if (list.isEmpty()) {
            EmptyMap emptyMap = EmptyMap.INSTANCE;
            emptyMap.getClass();
            return emptyMap;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int index = 0;
        AccountsBatchLoader accountsBatchLoader = new AccountsBatchLoader(resolver, linkedHashMap, 0);
        if (!list.isEmpty()) {
            List batches = CollectionsKt.B((Iterable) list, 900);
            int size = batches.size();
            while (index < size) {
                Object batch = batches.get(index);
                index++;
                accountsBatchLoader.invoke(batch);
            }
        }
        // The output map is presized from the collected map's size, and it keeps the same key
        // order because both maps are LinkedHashMaps.
        Map linkedHashMap2 = new LinkedHashMap(MapHelper.capacity(linkedHashMap.size()));
        for (Map.Entry next : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            Object key = next.getKey();
            Iterable iterable = (Iterable) next.getValue();
            ArrayList listArrayList = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(iterable, 10));
            for (Object obj2 : iterable) {
                listArrayList.add(((AccountKey) obj2).toAccount());
            }
            linkedHashMap2.put(key, listArrayList);
        }
        return linkedHashMap2;
    }

    public static AccountKey getDefaultAccount(ContentResolver resolver) {
        resolver.getClass();
        int sdkInt = Build.VERSION.SDK_INT;
        // On API level 36 or higher the default account for new contacts is tried first. If it has
        // no account, or its name or type is empty, control falls through to the settings default
        // below, which also runs there because 36 is above 33.
        if (sdkInt >= 36) {
            ContactsContract.RawContacts.DefaultAccount.DefaultAccountAndState defaultAccountForNewContacts = ContactsContract.RawContacts.DefaultAccount.getDefaultAccountForNewContacts(resolver);
            defaultAccountForNewContacts.getClass();
            Account account = defaultAccountForNewContacts.getAccount();
            if (account != null) {
                String name = account.name;
                name.getClass();
                if (name.length() > 0) {
                    String type = account.type;
                    type.getClass();
                    if (type.length() > 0) {
                        return new AccountKey(Objects.requireNonNull(account.type), Objects.requireNonNull(account.name));
                    }
                }
            }
        }
        Account account2;
        // Below API level 33 there is no default-account lookup, so the method returns null.
        if (sdkInt >= 33) {
            account2 = ContactsContract.Settings.getDefaultAccount(resolver);
        } else {
            account2 = null;
        }
        // An account with an empty name or type counts as no default.
        if (account2 != null) {
            String name = account2.name;
            name.getClass();
            if (name.length() > 0) {
                String type = account2.type;
                type.getClass();
                if (type.length() > 0) {
                    return new AccountKey(Objects.requireNonNull(account2.type), Objects.requireNonNull(account2.name));
                }
            }
        }
        return null;
    }

    /**
     * The accessibility, notification and activity-option wrappers below call platform methods
     * directly with no API-level check, unlike toSwipeEvent and getThreadId, so callers decide
     * when they may run.
     */
    public static boolean isFieldRequired(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isFieldRequired();
    }

    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getSupplementalDescription();
    }

    public static int getCheckedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getChecked();
    }

    public static int getExpandedState(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExpandedState();
    }

    public static void clearShortCriticalText(Notification.Builder builder) {
        builder.setShortCriticalText(null);
    }

    public static void setPassThroughOnTouchOutside(ActivityOptions activityOptions, boolean z) {
        activityOptions.setAllowPassThroughOnTouchOutside(z);
    }

    // Picks the raw contact id referenced most often by the contact's details,
    // else the first one of the provided account, else the first candidate.
    public static long findPreferredRawContactId(ContentResolver resolver, ContactDetails details, String idStr, List list, Function0 function0) throws IOException {
        idStr.getClass();
        Long bestId = null;
        // With an empty candidate list the tally is skipped and the fallback below decides.
        if (!list.isEmpty()) {
            Iterable ids = (Iterable) list;
            ArrayList listArrayList = new ArrayList(CollectionSizes.collectionSizeOrDefault(ids, 10));
            for (Number number : (Iterable<Number>) ids) {
                // The ids are turned into strings, for example 12 becomes "12", so detail values
                // can be compared as text before any parsing.
                listArrayList.add(String.valueOf(number.longValue()));
            }
            Set setF0 = CollectionsKt.f0(listArrayList);
            MapBuilder mapBuilder = new MapBuilder();
            for (Number number : (Iterable<Number>) ids) {
                // Every candidate starts at 0, so a candidate that no detail references can still
                // be chosen.
                mapBuilder.put(number.longValue(), 0);
            }
            ContactInfoFields contactInfoFields = details.infoFields;
            if (contactInfoFields != null) {
                ContactDetail displayName = contactInfoFields.displayName;
                if (displayName != null) {
                    countMatchingContact(setF0, list, mapBuilder, displayName);
                }
            }
            for (PhoneEntry phoneEntry : (List<PhoneEntry>) details.phones) {
                countMatchingContact(setF0, list, mapBuilder, phoneEntry.detail);
            }
            for (EmailEntry emailEntry : (List<EmailEntry>) details.emails) {
                countMatchingContact(setF0, list, mapBuilder, emailEntry.detail);
            }
            for (PostalAddress postalAddress : (List<PostalAddress>) details.addresses) {
                countMatchingContact(setF0, list, mapBuilder, postalAddress.detail);
            }
            for (ContactOrganization organization : (List<ContactOrganization>) details.organizations) {
                // Organizations contribute their metadata detail rather than a field named detail.
                countMatchingContact(setF0, list, mapBuilder, organization.metadata);
            }
            for (Website website : (List<Website>) details.websites) {
                countMatchingContact(setF0, list, mapBuilder, website.detail);
            }
            for (InstantMessenger instantMessenger : (List<InstantMessenger>) details.instantMessengers) {
                countMatchingContact(setF0, list, mapBuilder, instantMessenger.detail);
            }
            for (ImportantDate importantDate : (List<ImportantDate>) details.importantDates) {
                countMatchingContact(setF0, list, mapBuilder, importantDate.detail);
            }
            for (Relation relation : (List<Relation>) details.relations) {
                countMatchingContact(setF0, list, mapBuilder, relation.detail);
            }
            for (Note note : (List<Note>) details.notes) {
                countMatchingContact(setF0, list, mapBuilder, note.detail);
            }
            // Picks the entry with the highest count; the strict less-than keeps the earlier entry
            // on a tie. Example: counts {3=1, 8=2, 9=2} in that iteration order give 8.
            Iterator it = mapBuilder.build().entrySet().iterator();
            Object best;
            if (!it.hasNext()) {
                best = null;
            } else {
                best = it.next();
                if (it.hasNext()) {
                    int maxCount = ((Number) ((Map.Entry) best).getValue()).intValue();
                    do {
                        Object candidate = it.next();
                        int count = ((Number) ((Map.Entry) candidate).getValue()).intValue();
                        if (maxCount < count) {
                            best = candidate;
                            maxCount = count;
                        }
                    } while (it.hasNext());
                }
            }
            Map.Entry entry = (Map.Entry) best;
            if (entry != null) {
                bestId = (Long) entry.getKey();
            }
        }
        if (bestId != null) {
            return bestId;
        }
        // The callback is invoked only when the tally chose no id.
        AccountKey accountKey = (AccountKey) function0.invoke();
        if (accountKey != null) {
            // The account's raw contacts are queried for the same idStr and the first id returned
            // wins; if there is none, CollectionsKt.I(list) supplies the result.
            Long firstId = (Long) CollectionsKt.firstOrNull(queryRawContactIds(accountKey, resolver, idStr));
            if (firstId != null) {
                return firstId;
            }
            return ((Number) CollectionsKt.I(list)).longValue();
        }
        return ((Number) CollectionsKt.I(list)).longValue();
    }

    public static List queryRawContactIds(AccountKey accountKey, ContentResolver resolver, String idStr) throws IOException {
        resolver.getClass();
        accountKey.getClass();
        // Clauses and their arguments are built in parallel lists and must stay in the same order,
        // since each ? takes the argument at its position.
        ArrayList arrayListMutableListOf = ErrorResults.mutableListOf(new String[]{"account_type = ?", "account_name = ?"});
        ArrayList arrayListMutableListOf2 = ErrorResults.mutableListOf(new String[]{accountKey.accountType, accountKey.accountName});
        if (idStr != null) {
            arrayListMutableListOf.add("contact_id = ?");
            arrayListMutableListOf2.add(idStr);
        }
        // Example: type "T", name "N" and idStr "42" give "account_type = ? AND account_name = ?
        // AND contact_id = ?" with arguments [T, N, 42].
        String strM = CollectionsKt.M(arrayListMutableListOf, " AND ", null, null, 0, null, 62);
        String[] strArr = (String[]) arrayListMutableListOf2.toArray(new String[0]);
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        Cursor query = resolver.query(uri, new String[]{"_id"}, strM, strArr, null);
        List list;
        if (query != null) {
            try {
                Object rows;
                if (query.moveToFirst()) {
                    MutableIdSet mutableIdSet = Results.newMutableIdSet();
                    do {
                        // getLongOrNull reads the _id column of the current row.
                        mutableIdSet.add(ContactsCursor.getLongOrNull(query, "_id"));
                    } while (query.moveToNext());
                    rows = Results.toResult(mutableIdSet);
                } else {
                    rows = EmptyList.INSTANCE;
                }
                list = CollectionsKt.G((Iterable) rows);
            } catch (Throwable th) {
                // On failure the cursor is closed through closeFinally and the throwable is
                // rethrown, as in fetchRawContactAccounts.
                CloseableUtils.closeFinally(query, th);
                throw th;
            }
            query.close();
        } else {
            list = null;
        }
        // A null cursor gives an empty list.
        return list == null ? EmptyList.INSTANCE : list;
    }

    public static List queryRawContactIdsForContact(AccountKey accountKey, ContentResolver resolver, String idStr) throws IOException {
        // idStr is required here, unlike in queryRawContactIds, and contact_id is always the first
        // clause; a null accountKey searches every account of the contact.
        idStr.getClass();
        ArrayList arrayListMutableListOf = ErrorResults.mutableListOf(new String[]{"contact_id = ?"});
        ArrayList arrayListMutableListOf2 = ErrorResults.mutableListOf(new String[]{idStr});
        // Type and name are appended together so that the clause list and the argument list keep
        // matching positions.
        if (accountKey != null) {
            arrayListMutableListOf.add("account_type = ?");
            arrayListMutableListOf2.add(accountKey.accountType);
            arrayListMutableListOf.add("account_name = ?");
            arrayListMutableListOf2.add(accountKey.accountName);
        }
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        Cursor query = resolver.query(uri, new String[]{"_id"}, CollectionsKt.M(arrayListMutableListOf, " AND ", null, null, 0, null, 62), (String[]) arrayListMutableListOf2.toArray(new String[0]), null);
        List list;
        if (query != null) {
            try {
                Object rows;
                if (query.moveToFirst()) {
                    MutableIdSet mutableIdSet = Results.newMutableIdSet();
                    do {
                        mutableIdSet.add(ContactsCursor.getLongOrNull(query, "_id"));
                    } while (query.moveToNext());
                    rows = Results.toResult(mutableIdSet);
                } else {
                    rows = EmptyList.INSTANCE;
                }
                list = CollectionsKt.G((Iterable) rows);
            } catch (Throwable th) {
                CloseableUtils.closeFinally(query, th);
                throw th;
            }
            query.close();
        } else {
            list = null;
        }
        if (list == null) {
            return EmptyList.INSTANCE;
        }
        return list;
    }
}
