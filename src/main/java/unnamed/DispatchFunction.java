/*
 * Runs one of several unrelated jobs, chosen by the integer kind fixed at construction, using up
 * to three captured values (first, second, third) that each branch casts to the types it needs.
 * Cases 0 and 1 query raw contacts of one account for a batch of contact ids and add the results
 * to a caller's collection. Case 2 shows a consent form, case 3 turns an HttpURLConnection into a
 * response object, and case 4 records a value in a preference store whose count is kept below 30.
 * Case 5 registers a lifecycle observer, and case 6 and every other kind delegate to outside
 * methods.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.google.android.gms.internal.consent_sdk.zzbe;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiNative;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class DispatchFunction implements Function1 {
    /**
     * Chooses the switch branch in invoke; the typed constructors fix it at 3 or 4, while the
     * general constructor accepts any value, with unknown values falling to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fills the fields for case 4 only; consentStore is not kept, and prefKey is the key of the
     * set that receives the value.
     */
    public DispatchFunction(ConsentStore consentStore, String str, String str2, PrefKey prefKey) {
        this.kind = 4;
        this.first = str;
        this.second = str2;
        this.third = prefKey;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any throwable from a branch, including checked ones such as IOException from the
        // connection calls, is passed to sneakyThrow so invoke does not need to declare it.
        try {
            switch (this.kind) {
                case 0: {
                    AccountKey accountKey = (AccountKey) this.first;
                    ContentResolver contentResolver = (ContentResolver) this.second;
                    LinkedHashSet linkedHashSet = (LinkedHashSet) this.third;
                    // The argument is one batch of contact id strings; each id is both rendered
                    // into the IN clause and appended as a selection argument.
                    List<String> list = (List) obj;
                    String[] clauses = new String[3];
                    clauses[0] = "account_type = ?";
                    clauses[1] = "account_name = ?";
                    clauses[2] = StringHelpers.concat("contact_id IN (", CollectionsKt.M(list, ",", null, null, 0, new ContactConverter(1), 30), ")");
                    ArrayList selection = ErrorResults.toArrayList(clauses);
                    String[] accountArgs = new String[2];
                    accountArgs[0] = accountKey.type;
                    accountArgs[1] = accountKey.name;
                    // Selection arguments run account type, account name, then the ids in list
                    // order, matching the placeholder order of the clauses joined with " AND ".
                    ArrayList selectionArgs = ErrorResults.toArrayList(accountArgs);
                    selectionArgs.addAll(list);
                    Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"contact_id"},
                            CollectionsKt.M(selection, " AND ", null, null, 0, null, 62),
                            (String[]) selectionArgs.toArray(new String[0]), null);
                    List contactIds;
                    if (cursor != null) {
                        try {
                            Object rows;
                            // A cursor with no rows yields EmptyItems rather than an empty built
                            // list.
                            if (!cursor.moveToFirst()) {
                                rows = EmptyItems.INSTANCE;
                            } else {
                                ResultList resultList = Results.create();
                                do {
                                    resultList.add(CursorUtils.getColumn(cursor, "contact_id"));
                                } while (cursor.moveToNext());
                                rows = Results.build(resultList);
                            }
                            contactIds = CollectionsKt.c0((Iterable) CollectionsKt.f0(CollectionsKt.G((Iterable) rows)));
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                SafeClose.closeFinally(cursor, e);
                            }
                        }
                        cursor.close();
                    } else {
                        contactIds = null;
                    }
                    // A null cursor adds nothing, so the shared set only grows by ids actually
                    // returned.
                    linkedHashSet.addAll((Collection) (contactIds == null ? EmptyItems.INSTANCE : contactIds));
                    return Unit.INSTANCE;
                }
                // Same query as case 0 but selects the raw contact _id column through getIdColumn
                // and appends the results to an ArrayList instead of a set.
                case 1: {
                    AccountKey accountKey2 = (AccountKey) this.first;
                    ContentResolver contentResolver2 = (ContentResolver) this.second;
                    ArrayList arrayList = (ArrayList) this.third;
                    List<String> list2 = (List) obj;
                    String[] clauses2 = new String[3];
                    clauses2[0] = "account_type = ?";
                    clauses2[1] = "account_name = ?";
                    clauses2[2] = StringHelpers.concat("contact_id IN (", CollectionsKt.M(list2, ",", null, null, 0, new ContactConverter(3), 30), ")");
                    ArrayList selection2 = ErrorResults.toArrayList(clauses2);
                    String[] accountArgs2 = new String[2];
                    accountArgs2[0] = accountKey2.type;
                    accountArgs2[1] = accountKey2.name;
                    ArrayList selectionArgs2 = ErrorResults.toArrayList(accountArgs2);
                    selectionArgs2.addAll(list2);
                    Cursor cursor2 = contentResolver2.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"},
                            CollectionsKt.M(selection2, " AND ", null, null, 0, null, 62),
                            (String[]) selectionArgs2.toArray(new String[0]), null);
                    Object rawContactIds;
                    if (cursor2 != null) {
                        try {
                            Object rows2;
                            if (!cursor2.moveToFirst()) {
                                rows2 = EmptyItems.INSTANCE;
                            } else {
                                ResultList resultList2 = Results.create();
                                do {
                                    resultList2.add(CursorUtils.getIdColumn(cursor2, "_id"));
                                } while (cursor2.moveToNext());
                                rows2 = Results.build(resultList2);
                            }
                            rawContactIds = CollectionsKt.G((Iterable) rows2);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                SafeClose.closeFinally(cursor2, e);
                            }
                        }
                        cursor2.close();
                    } else {
                        rawContactIds = null;
                    }
                    arrayList.addAll((Collection) (rawContactIds == null ? EmptyItems.INSTANCE : rawContactIds));
                    return Unit.INSTANCE;
                }
                case 2: {
                    BoundActivity boundActivity = (BoundActivity) this.first;
                    ConsentCallback consentCallback = (ConsentCallback) this.second;
                    ResultHolder resultHolder = (ResultHolder) this.third;
                    zzbe form = (zzbe) obj;
                    // A finished activity skips showing the form and still returns Unit.
                    if (boundActivity.finished) {
                        return Unit.INSTANCE;
                    }
                    // The form gets the activity plus a ConsentCallbacks built from the three
                    // captured values, which receives the outcome.
                    form.a((Activity) boundActivity.activity, new ConsentCallbacks(boundActivity, consentCallback, resultHolder, 1));
                    return Unit.INSTANCE;
                }
                case 3: {
                    CoroutineContext coroutineContext = (CoroutineContext) this.first;
                    Session session = (Session) this.second;
                    RequestTimestamp requestTimestamp = (RequestTimestamp) this.third;
                    HttpURLConnection httpURLConnection = (HttpURLConnection) obj;
                    int responseCode = httpURLConnection.getResponseCode();
                    String responseMessage = httpURLConnection.getResponseMessage();
                    // The status uses the server's message when present, else the BY_CODE entry
                    // for the code, else an "Unknown Status Code" status; for example, code 204
                    // with a null message takes the BY_CODE entry.
                    ResponseStatus status = responseMessage != null ? new ResponseStatus(responseCode, responseMessage) : (ResponseStatus) ResponseStatus.BY_CODE.get(responseCode);
                    if (status == null) {
                        status = new ResponseStatus(responseCode, "Unknown Status Code");
                    }
                    HttpBody body;
                    // Responses whose code equals the NO_CONTENT or NOT_MODIFIED code get an empty
                    // body without any stream being opened.
                    if (ErrorResults.toList(new Integer[]{ResponseStatus.NO_CONTENT.code, ResponseStatus.NOT_MODIFIED.code}).contains(responseCode)) {
                        body = EmptyResponseBody.INSTANCE;
                    } else {
                        BufferedInputStream stream;
                        try {
                            // HttpURLConnection throws IOException from getInputStream for error
                            // statuses, so the error stream is read instead; either stream is
                            // wrapped in an 8192-byte buffer unless it is already buffered.
                            InputStream inputStream = httpURLConnection.getInputStream();
                            stream = inputStream == null ? null : inputStream instanceof BufferedInputStream ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream, 8192);
                        } catch (IOException unused) {
                            InputStream errorStream = httpURLConnection.getErrorStream();
                            stream = errorStream == null ? null : errorStream instanceof BufferedInputStream ? (BufferedInputStream) errorStream : new BufferedInputStream(errorStream, 8192);
                        }
                        // A missing stream in both paths still yields a body, the empty one.
                        if (stream != null) {
                            body = new StreamResponseBody(new SourceWrapper(stream), coroutineContext);
                        } else {
                            body = EmptyResponseBody.INSTANCE;
                        }
                    }
                    Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
                    // Header names are lowercased with the default locale, and a null name becomes
                    // an empty string; when two names lowercase alike, the later entry replaces
                    // the earlier.
                    Map<String, List<String>> linkedHashMap = new LinkedHashMap<>(MapSizes.capacityFor(headerFields.size()));
                    for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                        String key = entry.getKey();
                        if (key != null) {
                            Locale locale = Locale.getDefault();
                            key = key.toLowerCase(locale);
                        } else {
                            key = "";
                        }
                        linkedHashMap.put(key, entry.getValue());
                    }
                    Map linkedHashMap2 = new LinkedHashMap();
                    // A second pass copies only the entries whose key passes the StringsKt.K test
                    // into the map given to HeaderMap.
                    for (Map.Entry<String, List<String>> entry2 : linkedHashMap.entrySet()) {
                        if (!StringsKt.K(entry2.getKey())) {
                            linkedHashMap2.put(entry2.getKey(), entry2.getValue());
                        }
                    }
                    HeaderMap headerMap = new HeaderMap(linkedHashMap2);
                    // The response is built with HTTP/1.1 only when the session has no OptionKey
                    // attribute; otherwise Checks.fail is called and null is returned.
                    if (session.attributes.get(OptionKey.INSTANCE) == null) {
                        return new ConnectionResponse(status, requestTimestamp, headerMap, HttpProtocol.HTTP_1_1, body, coroutineContext);
                    }
                    Checks.fail();
                    return null;
                }
                case 4: {
                    String value = (String) this.first;
                    String expectedKeyName = (String) this.second;
                    PrefKey prefKey = (PrefKey) this.third;
                    PrefStore prefStore = (PrefStore) obj;
                    // The stored count defaults to zero when absent.
                    Long l = 0L;
                    PrefKey countKey = ConsentStore.COUNT_KEY;
                    PrefKey lastKey = ConsentStore.LAST_KEY;
                    String oldestKeyName = "";
                    // When the value equals the last recorded one, the count is left unchanged and
                    // the value is only moved if it currently sits under a key whose name differs
                    // from expectedKeyName.
                    if (((String) NodeProvider.getOrDefault(prefStore, lastKey, "")).equals(value)) {
                        PrefKey currentKey = ConsentStore.findKeyFor(prefStore, value);
                        if (currentKey != null && !currentKey.name.equals(expectedKeyName)) {
                            ConsentStore.removeValue(prefStore, value);
                            // The stored set is copied before adding, so the set instance read
                            // from the store is not changed in place.
                            HashSet hashSet = new HashSet((Collection) NodeProvider.getOrDefault(prefStore, prefKey, new HashSet()));
                            hashSet.add(value);
                            prefStore.put(prefKey, hashSet);
                        }
                    } else {
                        long longValue = (Long) NodeProvider.getOrDefault(prefStore, countKey, l);
                        // Eviction triggers only when the count is 29. For example, 29 evicts one
                        // entry and drops the count to 28, and adding the new value brings it back
                        // to 29, so the count never reaches 30 through this path.
                        if (longValue + 1L == 30L) {
                            long longValue2 = (Long) NodeProvider.getOrDefault(prefStore, countKey, l);
                            Set set = new HashSet();
                            String oldest = null;
                            // Find the smallest stored value over all set entries and the key holding it.
                            for (Map.Entry entry3 : (Set<Map.Entry>) prefStore.asMap().entrySet()) {
                                if (entry3.getValue() instanceof Set) {
                                    Set values = (Set) entry3.getValue();
                                    for (String candidate : (Set<String>) values) {
                                        // Comparison is by String ordering, and an equal candidate
                                        // does not replace the current one, so the first smallest
                                        // string met in iteration order wins.
                                        if (oldest != null && oldest.compareTo(candidate) <= 0) {
                                            continue;
                                        }
                                        oldestKeyName = ((PrefKey) entry3.getKey()).name;
                                        oldest = candidate;
                                        set = values;
                                    }
                                }
                            }
                            // The evicted value is removed from a copy of its set, which is
                            // written back under a PrefKey rebuilt from the holding key's name.
                            HashSet hashSet2 = new HashSet(set);
                            hashSet2.remove(oldest);
                            prefStore.put(new PrefKey(oldestKeyName), hashSet2);
                            longValue = longValue2 - 1L;
                            prefStore.put(countKey, Long.valueOf(longValue));
                        }
                        // The value joins prefKey's set, the count rises by one and the last-value
                        // key is set, so a repeat of the same value next time takes the move-only
                        // path.
                        HashSet hashSet3 = new HashSet((Collection) NodeProvider.getOrDefault(prefStore, prefKey, new HashSet()));
                        hashSet3.add(value);
                        prefStore.put(prefKey, hashSet3);
                        prefStore.put(countKey, Long.valueOf(longValue + 1L));
                        prefStore.put(lastKey, value);
                    }
                    return null;
                }
                case 5: {
                    LifecycleScope lifecycleScope = (LifecycleScope) this.first;
                    ConsentSource consentSource = (ConsentSource) this.second;
                    Function1 callback = (Function1) this.third;
                    // The observer and the returned binding share this one DragState instance.
                    DragState dragState = new DragState(0);
                    ConsentLifecycleObserver lifecycleObserver = new ConsentLifecycleObserver(consentSource, dragState, callback, 0);
                    // The observer is attached before the binding is returned; the binding holds
                    // the scope, the observer and the state together.
                    lifecycleScope.getLifecycle().a(lifecycleObserver);
                    return new LifecycleBinding(lifecycleScope, lifecycleObserver, dragState);
                }
                case 6:
                    // Passes the three captured values and the argument, cast to Throwable,
                    // straight through and returns the delegate's result.
                    return com.inmobi.media.fp.a((com.inmobi.media.fp) this.first, (String) this.second, (CoroutineJob) this.third, (Throwable) obj);
                default:
                    // Any kind other than 0 to 6 lands here, and the argument is cast to
                    // InMobiNative.
                    return com.inmobi.media.vt.a((com.inmobi.media.vt) this.first, (com.inmobi.media.qw) this.second, (AdMetaInfo) this.third,
                            (InMobiNative) obj);
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged; the throw keyword is only needed to
            // satisfy the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Callers must pass values whose types match the casts of the chosen kind; a mismatch surfaces
     * as a ClassCastException when invoke runs.
     */
    public DispatchFunction(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The request argument is not stored; only the context, session and timestamp reach case 3.
     */
    public DispatchFunction(CoroutineContext coroutineContext, Session session, HttpRequest request, RequestTimestamp requestTimestamp) {
        this.kind = 3;
        this.first = coroutineContext;
        this.second = session;
        this.third = requestTimestamp;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is and the method
        // never actually returns.
        throw (T) thrown;
    }
}
