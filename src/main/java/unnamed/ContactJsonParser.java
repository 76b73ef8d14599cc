/*
 * Turns loosely typed values into results through a switch on the index fixed at construction.
 * Most branches read a Map keyed by field name and build one contact model. Required fields are
 * null-checked and cast, while optional ones become null when they are absent or of another type.
 * Label and metadata sub-maps go through fromJson readers. Other branches prune date-keyed sets in
 * a preference store, register handler blocks on builders and client chains, notify listeners
 * under a shared lock, or log and fall back to default session configs. Case 19 writes the same
 * HandlerConfig fields, enabled and primaryHandlers, that case 28 reads from a builder's config.
 */
package unnamed;

import android.util.Log;

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several small functions, picked by the case index given at construction.
 */
public final class ContactJsonParser implements Function1 {
    /**
     * Only invoke reads this index. It never changes after construction, so one instance always
     * runs the same branch.
     */
    public final int caseIndex;

    public ContactJsonParser(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object value) {
        // The default branch sits between cases 7 and 8, but Java takes it only when no label
        // matches. Of 0 to 28, only 20 reaches it, along with any index outside that range, and
        // each such call casts its argument to ClientScope.
        switch (caseIndex) {
            case 27: {
                // Keeps only today's entry in each set-valued preference and stores how many are left.
                PreferenceStore store = (PreferenceStore) value;
                // The count key holds a Long, not a Set, so the loop below never prunes it. It is
                // written only after the loop.
                PreferenceKey countKey = DailyCounter.COUNT_KEY;
                long count = 0;
                for (Map.Entry entry : (Set<Map.Entry>) store.asMap().entrySet()) {
                    // Entries whose value is not a Set are skipped and left unchanged.
                    if (entry.getValue() instanceof Set) {
                        PreferenceKey key = (PreferenceKey) entry.getKey();
                        Set set = (Set) entry.getValue();
                        // The date string is rebuilt for each set-valued entry from the current
                        // clock.
                        String today = DailyCounter.formatDate(System.currentTimeMillis());
                        // A set that lacks today's date is removed whole rather than replaced with
                        // an empty set.
                        if (!set.contains(today)) {
                            store.remove(key);
                        } else {
                            Object[] elements = {today};
                            HashSet todaySet = new HashSet<>(1);
                            Object element = elements[0];
                            Objects.requireNonNull(element);
                            if (!todaySet.add(element)) {
                                ElementChecks.duplicateElement(element, "duplicate element: ");
                                return null;
                            }
                            // The stored set is replaced by an unmodifiable one-element set. For
                            // example, {"yesterday", today} becomes {today}, and count goes up by
                            // one.
                            store.set(key, Collections.unmodifiableSet(todaySet));
                            count++;
                        }
                    }
                }
                // With no surviving sets, the count key is removed rather than stored as 0. If two
                // of three sets held today's date, the key is set to 2.
                if (count == 0) {
                    store.remove(countKey);
                } else {
                    store.set(countKey, Long.valueOf(count));
                }
                return null;
            }
            case 18: {
                ((Long) value).getClass();
                // getClass throws NullPointerException on a null argument, and a non-Long throws
                // ClassCastException at the cast. Otherwise the value is ignored and a fixed "?"
                // is returned.
                return "?";
            }
            case 19: {
                HandlerConfig config = (HandlerConfig) value;
                // Mutates the passed config in place. The flag is cleared, and one more default
                // block is appended after any handlers already in the list.
                config.enabled = false;
                config.primaryHandlers.add(new DefaultHandlerBlock(2, null));
                return Unit.INSTANCE;
            }
            case 16: {
                CoroutineContext.Element element = (CoroutineContext.Element) value;
                // Returns the element only when it is a ScopeContextElement and null for every
                // other element type.
                if (element instanceof ScopeContextElement) {
                    return (ScopeContextElement) element;
                }
                return null;
            }
            case 24: {
                Object lock = ListenerRegistry.LOCK;
                // Each listener runs on the calling thread in list order with the same value. The
                // loop bound is read once, and the lock is held until the last listener returns.
                synchronized (lock) {
                    List list = ListenerRegistry.listeners;
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ((Function1) list.get(i)).invoke(value);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Map map = (Map) value;
                Object noteValue = map.get("note");
                // "note" is required. A missing or null value throws with this message, and a
                // non-String throws ClassCastException.
                Intrinsics.checkNotNull(noteValue, "null cannot be cast to non-null type kotlin.String");
                String noteText = (String) noteValue;
                PropertyMetadataJson metadataJson = ContactDetail.Companion;
                FromJsonReference metadataReader = new FromJsonReference(1, metadataJson, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 21);
                Object metadataValue = map.get("metadata");
                // Metadata that is absent, null or not a Map is treated as missing, giving a Note
                // with null metadata instead of an error.
                if (!(metadataValue instanceof Map)) {
                    metadataValue = null;
                }
                ContactDetail metadata = (ContactDetail) (metadataValue != null ? (ContactDetail) metadataReader.invoke((Map) metadataValue) : null);
                return new Note(metadata, noteText);
            }
            case 28: {
                SettingsBuilder settingsBuilder = (SettingsBuilder) value;
                HandlerConfig config = (HandlerConfig) settingsBuilder.config;
                // Both handler lists and the enabled flag are read before any hook is registered.
                // The secondary list feeds two hooks, told apart only by the last constructor
                // argument, 0 or 1.
                List primaryHandlers = CollectionsKt.U(config.primaryHandlers);
                List secondaryHandlers = CollectionsKt.U(config.secondaryHandlers);
                boolean enabled = config.enabled;
                settingsBuilder.on(ConsentHandle.HOOK, new SetupHandlerBlock(enabled, null));
                settingsBuilder.on(RequestHook.HOOK, new ValidatorBlock(primaryHandlers, null, 2));
                settingsBuilder.on(PendingResult.HOOK, new ErrorHandlerBlock(secondaryHandlers, null, 0));
                settingsBuilder.on(ContactKeys.HOOK, new ErrorHandlerBlock(secondaryHandlers, null, 1));
                return Unit.INSTANCE;
            }
            case 0: {
                Map map = (Map) value;
                Object nameValue = map.get("name");
                // "name" is required and fails like the note text above. Label and metadata are
                // handed to BundleUtils with their fromJson readers.
                Intrinsics.checkNotNull(nameValue, "null cannot be cast to non-null type kotlin.String");
                String name = (String) nameValue;
                LabelJson labelJson = Label.Companion;
                Label label = (Label) BundleUtils.readLabel(map, new FromJsonReference(1, labelJson, LabelJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/labels/Label;", 0, 26));
                PropertyMetadataJson metadataJson = ContactDetail.Companion;
                ContactDetail metadata = (ContactDetail) BundleUtils.readObject("metadata", map, new FromJsonReference(1, metadataJson, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 27));
                return new Relation(name, label, metadata);
            }
            case 10: {
                Note note = (Note) value;
                String text = note.text;
                Intrinsics.checkNotNullParameter(text, "<this>");
                // True only for non-empty text, so "" gives false and "a" gives true. A null text
                // fails the parameter check.
                return Boolean.valueOf(text.length() > 0);
            }
            case 11: {
                // Rejects a null argument, then ignores it and returns the fixed "?". Indices 11
                // to 15, 25 and 26 all behave this way.
                Intrinsics.checkNotNullParameter((String) value, "<this>");
                return "?";
            }
            case 21: {
                SettingsBuilder settingsBuilder = (SettingsBuilder) value;
                // The validator block is placed at the stage that runs before the first request
                // stage of the client's chain.
                settingsBuilder.client.requestChain.intercept(ProcessingStage.beforeFirst, new ValidatorBlock(3, null));
                return Unit.INSTANCE;
            }
            case 12: {
                Intrinsics.checkNotNullParameter((String) value, "<this>");
                return "?";
            }
            case 17: {
                // True when value + 1 is a multiple of 100. So 99 and -1 give true, and 100 gives
                // false. Integer.MAX_VALUE wraps to Integer.MIN_VALUE, whose remainder is -48,
                // giving false.
                return Boolean.valueOf((((Integer) value).intValue() + 1) % 100 == 0);
            }
            case 23: {
                DisplayMessage message = (DisplayMessage) value;
                return FullScreenWebViewDisplay.g(message);
            }
            case 13: {
                Intrinsics.checkNotNullParameter((String) value, "<this>");
                return "?";
            }
            case 3: {
                Map map = (Map) value;
                Object propertiesValue = map.get("properties");
                // A "properties" value that is missing or not a List falls back to p22.a.
                List propertyList = propertiesValue instanceof List ? (List) propertiesValue : null;
                Object propertySource = propertyList;
                if (propertyList == null) {
                    propertySource = p22.a;
                }
                Iterable<String> propertyNames = (Iterable) propertySource;
                ArrayList names = new ArrayList(CollectionUtils.sizeOrDefault(propertyNames, 10));
                for (String propertyName : propertyNames) {
                    // Each property name must be a non-null String. A null throws
                    // NullPointerException, and another type fails the String cast in the loop.
                    Objects.requireNonNull(propertyName, "null cannot be cast to non-null type kotlin.String");
                    names.add(propertyName);
                }
                Set properties = CollectionsKt.f0(names);
                Object accountsValue = map.get("accounts");
                List accountList = accountsValue instanceof List ? (List) accountsValue : null;
                Object accountSource = accountList;
                if (accountList == null) {
                    accountSource = p22.a;
                }
                Iterable accounts = (Iterable) accountSource;
                ArrayList validAccounts = new ArrayList();
                // Accounts are filtered silently. An entry survives only if it is a Map whose
                // "name" and "type" are both Strings, and it is rebuilt with just those two keys.
                // For example, [{name:"a", type:"b", x:1}, {name:"a"}, "z"] yields [{name:"a",
                // type:"b"}].
                for (Object account : accounts) {
                    Map accountMap = account instanceof Map ? (Map) account : null;
                    Map accountEntry = null;
                    if (accountMap != null) {
                        Object accountName = accountMap.get("name");
                        String nameText = accountName instanceof String ? (String) accountName : null;
                        Object accountType = accountMap.get("type");
                        String typeText = accountType instanceof String ? (String) accountType : null;
                        if (nameText != null && typeText != null) {
                            Pair[] pairs = new Pair[2];
                            pairs[0] = new Pair("name", nameText);
                            pairs[1] = new Pair("type", typeText);
                            accountEntry = MapUtils.mapOf(pairs);
                        }
                    }
                    if (accountEntry != null) {
                        validAccounts.add(accountEntry);
                    }
                }
                return new ContactFetchOptions(properties, validAccounts);
            }
            case 5: {
                Map map = (Map) value;
                Object numberValue = map.get("number");
                // "number" is required. normalizedNumber and isPrimary become null when they are
                // missing or of another type.
                Intrinsics.checkNotNull(numberValue, "null cannot be cast to non-null type kotlin.String");
                String number = (String) numberValue;
                Object normalizedValue = map.get("normalizedNumber");
                String normalizedNumber = normalizedValue instanceof String ? (String) normalizedValue : null;
                Object primaryValue = map.get("isPrimary");
                Boolean isPrimary = primaryValue instanceof Boolean ? (Boolean) primaryValue : null;
                LabelJson labelJson = Label.Companion;
                Label label = (Label) BundleUtils.readLabel(map, new FromJsonReference(1, labelJson, LabelJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/labels/Label;", 0, 23));
                PropertyMetadataJson metadataJson = ContactDetail.Companion;
                ContactDetail metadata = (ContactDetail) BundleUtils.readObject("metadata", map, new FromJsonReference(1, metadataJson, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 24));
                return new PhoneEntry(number, normalizedNumber, isPrimary, label, metadata);
            }
            case 2: {
                Map map = (Map) value;
                Object favoriteValue = map.get("isFavorite");
                // These three fields are cast without a type check. A missing key gives null, but
                // a value of another type throws ClassCastException.
                Boolean isFavorite = (Boolean) favoriteValue;
                Object ringtoneValue = map.get("customRingtone");
                String customRingtone = (String) ringtoneValue;
                Object voicemailValue = map.get("sendToVoicemail");
                Boolean sendToVoicemail = (Boolean) voicemailValue;
                Object timestampValue = map.get("lastUpdatedTimestamp");
                Number timestamp = timestampValue instanceof Number ? (Number) timestampValue : null;
                // Any Number is accepted and truncated by longValue, so 1.9 becomes 1. A
                // non-Number gives null.
                Long lastUpdated = timestamp != null ? Long.valueOf(timestamp.longValue()) : null;
                Object identifiersValue = map.get("identifiers");
                Map identifiersMap = identifiersValue instanceof Map ? (Map) identifiersValue : null;
                ContactQuery identifiers = null;
                // Identifiers are built only when "identifiers" is a Map. The lookup key and the
                // raw contact list are then read from that inner map.
                if (identifiersMap != null) {
                    Map identifierFields = (Map) identifiersMap;
                    String lookupKey = (String) BundleUtils.readValue("lookupKey", identifierFields);
                    ArrayList rawContacts = CollectionsKt.G((Iterable) BundleUtils.readObjectList("rawContacts", identifierFields, new ContactConverter(9)));
                    identifiers = new ContactQuery(lookupKey, rawContacts);
                }
                Object debugValue = map.get("debugData");
                // debugData is cast to Map directly, so a non-Map value throws while a missing one
                // passes as null.
                return new ContactExtras(isFavorite, customRingtone, sendToVoicemail, lastUpdated, identifiers, (Map) debugValue);
            }
            case 25: {
                Intrinsics.checkNotNullParameter((String) value, "<this>");
                return "?";
            }
            case 14: {
                Intrinsics.checkNotNullParameter((String) value, "<this>");
                return "?";
            }
            case 26: {
                Intrinsics.checkNotNullParameter((String) value, "<this>");
                return "?";
            }
            case 15: {
                Intrinsics.checkNotNullParameter((String) value, "<this>");
                return "?";
            }
            case 6: {
                Map map = (Map) value;
                Object addressValue = map.get("address");
                // "address" is required. isPrimary becomes null unless it is a Boolean.
                Intrinsics.checkNotNull(addressValue, "null cannot be cast to non-null type kotlin.String");
                String address = (String) addressValue;
                Object primaryValue = map.get("isPrimary");
                Boolean isPrimary = primaryValue instanceof Boolean ? (Boolean) primaryValue : null;
                LabelJson labelJson = Label.Companion;
                Label label = (Label) BundleUtils.readLabel(map, new FromJsonReference(1, labelJson, LabelJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/labels/Label;", 0, 14));
                PropertyMetadataJson metadataJson = ContactDetail.Companion;
                ContactDetail metadata = (ContactDetail) BundleUtils.readObject("metadata", map, new FromJsonReference(1, metadataJson, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 15));
                return new EmailEntry(address, isPrimary, label, metadata);
            }
            case 7: {
                Map map = (Map) value;
                LabelJson labelJson = Label.Companion;
                // Every address field is optional. A value that is missing or not a String becomes
                // null rather than failing the parse.
                Label label = (Label) BundleUtils.readLabel(map, new FromJsonReference(1, labelJson, LabelJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/labels/Label;", 0, 1));
                Object formattedValue = map.get("formatted");
                String formatted = formattedValue instanceof String ? (String) formattedValue : null;
                Object streetValue = map.get("street");
                String street = streetValue instanceof String ? (String) streetValue : null;
                Object cityValue = map.get("city");
                String city = cityValue instanceof String ? (String) cityValue : null;
                Object stateValue = map.get("state");
                String state = stateValue instanceof String ? (String) stateValue : null;
                Object postalCodeValue = map.get("postalCode");
                String postalCode = postalCodeValue instanceof String ? (String) postalCodeValue : null;
                Object countryValue = map.get("country");
                String country = countryValue instanceof String ? (String) countryValue : null;
                Object poBoxValue = map.get("poBox");
                String poBox = poBoxValue instanceof String ? (String) poBoxValue : null;
                Object neighborhoodValue = map.get("neighborhood");
                String neighborhood = neighborhoodValue instanceof String ? (String) neighborhoodValue : null;
                PropertyMetadataJson metadataJson = ContactDetail.Companion;
                ContactDetail metadata = (ContactDetail) BundleUtils.readObject("metadata", map, new FromJsonReference(1, metadataJson, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 0));
                return new PostalAddress(formatted, label, street, city, state, postalCode, country, poBox, neighborhood, metadata);
            }
            default:
                ClientScope scope = (ClientScope) value;
                f04 attributeKey = PluginKeys.KEY;
                // One block is added at the send chain's render stage and two at the receive
                // chain's parse stage. Only ResponseBlock is given the scope.
                scope.sendChain.intercept(ProcessingStage.render, new ChainBlock(3, null, 0));
                scope.receiveChain.intercept(ProcessingStage.parse, new ResponseBlock(scope, null));
                scope.receiveChain.intercept(ProcessingStage.parse, new ChainBlock(3, null, 1));
                return Unit.INSTANCE;
            case 8: {
                Map map = (Map) value;
                Object nameValue = map.get("name");
                // Every organization field is optional and becomes null unless it is a String.
                // Metadata is read only from a Map value.
                String name = nameValue instanceof String ? (String) nameValue : null;
                Object jobTitleValue = map.get("jobTitle");
                String jobTitle = jobTitleValue instanceof String ? (String) jobTitleValue : null;
                Object departmentValue = map.get("departmentName");
                String departmentName = departmentValue instanceof String ? (String) departmentValue : null;
                Object phoneticValue = map.get("phoneticName");
                String phoneticName = phoneticValue instanceof String ? (String) phoneticValue : null;
                Object descriptionValue = map.get("jobDescription");
                String jobDescription = descriptionValue instanceof String ? (String) descriptionValue : null;
                Object symbolValue = map.get("symbol");
                String symbol = symbolValue instanceof String ? (String) symbolValue : null;
                Object officeValue = map.get("officeLocation");
                String officeLocation = officeValue instanceof String ? (String) officeValue : null;
                PropertyMetadataJson metadataJson = ContactDetail.Companion;
                FromJsonReference metadataReader = new FromJsonReference(1, metadataJson, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 22);
                Object metadataValue = map.get("metadata");
                if (!(metadataValue instanceof Map)) {
                    metadataValue = null;
                }
                ContactDetail metadata = (ContactDetail) (metadataValue != null ? (ContactDetail) metadataReader.invoke((Map) metadataValue) : null);
                return new ContactOrganization(name, jobTitle, departmentName, phoneticName, jobDescription, symbol, officeLocation, metadata);
            }
            case 22: {
                StoreCorruptionException exception = (StoreCorruptionException) value;
                Intrinsics.checkNotNullParameter(exception, "exception");
                // The corruption is logged as a warning and not rethrown. The caller gets the
                // default session configs in place of the stored ones.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
                return SessionConfigs.DEFAULT;
            }
            case 9: {
                Map map = (Map) value;
                Object urlValue = map.get("url");
                // "url" is required. The label and metadata readers here are
                // WebsiteFromJsonReference instead of FromJsonReference.
                Intrinsics.checkNotNull(urlValue, "null cannot be cast to non-null type kotlin.String");
                String url = (String) urlValue;
                LabelJson labelJson = Label.Companion;
                Label label = (Label) BundleUtils.readLabel(map, new WebsiteFromJsonReference(1, labelJson, LabelJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/labels/Label;", 0, 0));
                PropertyMetadataJson metadataJson = ContactDetail.Companion;
                ContactDetail metadata = (ContactDetail) BundleUtils.readObject("metadata", map, new WebsiteFromJsonReference(1, metadataJson, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 1));
                return new Website(url, label, metadata);
            }
            case 4: {
                Map map = (Map) value;
                Object firstValue = map.get("first");
                String first = firstValue instanceof String ? (String) firstValue : null;
                Object middleValue = map.get("middle");
                String middle = middleValue instanceof String ? (String) middleValue : null;
                Object lastValue = map.get("last");
                String last = lastValue instanceof String ? (String) lastValue : null;
                Object prefixValue = map.get("prefix");
                String prefix = prefixValue instanceof String ? (String) prefixValue : null;
                Object suffixValue = map.get("suffix");
                String suffix = suffixValue instanceof String ? (String) suffixValue : null;
                Object phoneticFirstValue = map.get("phoneticFirst");
                String phoneticFirst = phoneticFirstValue instanceof String ? (String) phoneticFirstValue : null;
                Object phoneticMiddleValue = map.get("phoneticMiddle");
                String phoneticMiddle = phoneticMiddleValue instanceof String ? (String) phoneticMiddleValue : null;
                Object phoneticLastValue = map.get("phoneticLast");
                String phoneticLast = phoneticLastValue instanceof String ? (String) phoneticLastValue : null;
                Object nicknameValue = map.get("nickname");
                String nickname = nicknameValue instanceof String ? (String) nicknameValue : null;
                Object metadataValue = map.get("metadata");
                Map metadataMap = metadataValue instanceof Map ? (Map) metadataValue : null;
                // Name metadata is built directly from the map instead of through a fromJson
                // reader. A metadata map with neither id still yields a ContactDetail whose two
                // ids are null.
                ContactDetail metadata = null;
                if (metadataMap != null) {
                    Object dataIdValue = metadataMap.get("dataId");
                    String dataId = dataIdValue instanceof String ? (String) dataIdValue : null;
                    Object rawContactIdValue = metadataMap.get("rawContactId");
                    String rawContactId = rawContactIdValue instanceof String ? (String) rawContactIdValue : null;
                    metadata = new ContactDetail(dataId, rawContactId);
                }
                return new ContactName(first, middle, last, prefix, suffix, phoneticFirst, phoneticMiddle, phoneticLast, nickname, metadata);
            }
        }
    }

    /**
     * The first argument is ignored, so this behaves like the one-argument constructor.
     */
    public ContactJsonParser(Object unused, int caseIndex) {
        this.caseIndex = caseIndex;
    }
}
