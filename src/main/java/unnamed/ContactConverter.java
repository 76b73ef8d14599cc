/*
 * One Function1 that runs one of thirty conversions, picked by the integer given at construction.
 * Many branches turn contact models (query, names, emails, addresses, organizations, websites,
 * messengers, dates, relations, notes) into string-keyed maps, and a few build models back from
 * such maps. The rest return a constant, a length or Unit. The selector is the only state, so one
 * instance can be reused freely. invoke casts its argument to the type its selector expects, so an
 * argument of the wrong type raises ClassCastException, and any selector outside 0 to 28 falls
 * through to the date parser at the end.
 */
package unnamed;

import android.util.Base64;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactConverter implements Function1 {
    /**
     * Selects the branch taken by invoke and is fixed for the object's lifetime, so a given
     * instance always performs the same conversion.
     */
    public final int kind;

    public ContactConverter(int r2) {
        this.kind = r2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object obj2;
        Number number;
        Number number2;
        boolean z;
        switch (this.kind) {
            // Kinds 0 to 3 only check their argument: getClass on a null String throws
            // NullPointerException, and otherwise the constant "?" is returned whatever the text
            // is.
            case 0:
                ((String) obj).getClass();
                return "?";
            case 1:
                ((String) obj).getClass();
                return "?";
            case 2:
                ((String) obj).getClass();
                return "?";
            case 3:
                ((String) obj).getClass();
                return "?";
            // Kinds 4, 5 and 10 cast the argument to PendingFailure, discard it and return Unit,
            // so they act as do-nothing callbacks; an argument of another type still fails the
            // cast.
            case 4:
                PendingFailure failure = (PendingFailure) obj;
                return Unit.INSTANCE;
            case 5:
                PendingFailure failure2 = (PendingFailure) obj;
                return Unit.INSTANCE;
            // Serializes a ContactQuery. lookupKey is written only when non-null, and rawContacts
            // only when the list is non-empty, so a query with neither yields an empty map rather
            // than null or empty entries.
            case 6:
                ContactQuery contactQuery = (ContactQuery) obj;
                contactQuery.getClass();
                MapBuilder mapBuilder = new MapBuilder();
                String str = contactQuery.lookupKey;
                if (str != null) {
                    mapBuilder.put("lookupKey", str);
                }
                List list = contactQuery.rawContacts;
                // rawContacts itself must be non-null, because getClass throws on null before the
                // emptiness check runs.
                list.getClass();
                if (!((Collection) list).isEmpty()) {
                    Iterable<RawContact> iterable = (Iterable) list;
                    // The output list's initial capacity comes from collectionSizeOrDefault, with
                    // 10 as the fallback.
                    int collectionSizeOrDefault = CollectionUtils.collectionSizeOrDefault(iterable, 10);
                    ArrayList arrayList2 = new ArrayList(collectionSizeOrDefault);
                    Iterator<RawContact> it = iterable.iterator();
                    while (it.hasNext()) {
                        RawContact next = it.next();
                        next.getClass();
                        // Each raw contact becomes its own map holding only its non-null fields,
                        // with the account nested as the map from AccountKey.toMap.
                        MapBuilder mapBuilder2 = new MapBuilder();
                        String str2 = next.rawContactId;
                        if (str2 != null) {
                            mapBuilder2.put("rawContactId", str2);
                        }
                        String str3 = next.sourceId;
                        if (str3 != null) {
                            mapBuilder2.put("sourceId", str3);
                        }
                        AccountKey accountKey = next.account;
                        if (accountKey != null) {
                            mapBuilder2.put("account", accountKey.toMap());
                        }
                        arrayList2.add(mapBuilder2.build());
                    }
                    mapBuilder.put("rawContacts", arrayList2);
                }
                return mapBuilder.build();
            case 7:
                ((HttpsURLConnection) obj).getClass();
                return Unit.INSTANCE;
            case 8:
                ((HttpURLConnection) obj).getClass();
                return Unit.INSTANCE;
            // Parses a raw contact back from a map. Every field is optional, and a value of the
            // wrong type is treated as absent rather than rejected.
            case 9:
                Map map = (Map) obj;
                map.getClass();
                Object obj3 = map.get("account");
                Map map2 = obj3 instanceof Map ? (Map) obj3 : null;
                AccountKey accountKey2 = null;
                if (map2 != null) {
                    Object obj4 = map2.get("name");
                    String str4 = obj4 instanceof String ? (String) obj4 : null;
                    Object obj5 = map2.get("type");
                    String str5 = obj5 instanceof String ? (String) obj5 : null;
                    // An account is built only when name and type are both non-empty strings:
                    // {"name":"work","type":""} gives a null account, not a half-filled one.
                    if (str4 != null && str4.length() != 0) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (!z) {
                        if (str5 != null && str5.length() != 0) {
                            z = false;
                        } else {
                            z = true;
                        }
                        if (!z) {
                            // type is passed as the first argument and name as the second.
                            accountKey2 = new AccountKey(str5, str4);
                        }
                    }
                }
                Object obj6 = map.get("rawContactId");
                String str6 = obj6 instanceof String ? (String) obj6 : null;
                Object obj7 = map.get("sourceId");
                return new RawContact(str6, obj7 instanceof String ? (String) obj7 : null, accountKey2);
            case 10:
                PendingFailure failure3 = (PendingFailure) obj;
                return Unit.INSTANCE;
            case 11:
                // Kind 11 returns the character count as an Integer, so "abc" gives 3.
                CharSequence charSequence = (CharSequence) obj;
                charSequence.getClass();
                return Integer.valueOf(charSequence.length());
            case 12:
                // Kind 12 changes the builder in place by adding two entries and returns Unit, so
                // the effect is on the argument rather than in the return value.
                SettingsBuilder settingsBuilder = (SettingsBuilder) obj;
                settingsBuilder.getClass();
                settingsBuilder.put(ContactKeys.ORGANIZATION, new OptionValue(3, null));
                settingsBuilder.put(FieldKeys.NAME, new ValueOption(2, null, 0));
                return Unit.INSTANCE;
            case 13:
                // Kinds 13 and 14 convert map entries between NameKey keys and plain String keys
                // and pass the value through unchanged. They undo each other, as kinds 15 and 16
                // do for single keys.
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                return new EntryPair(((NameKey) entry.getKey()).name, entry.getValue());
            case 14:
                Map.Entry entry2 = (Map.Entry) obj;
                entry2.getClass();
                // The key must be a non-null String: a null key throws at getClass, and a key of
                // another type throws at the cast.
                String key = (String) entry2.getKey();
                key.getClass();
                return new EntryPair(new NameKey(key), entry2.getValue());
            case 15:
                NameKey nameKey = (NameKey) obj;
                nameKey.getClass();
                return nameKey.name;
            case 16:
                String str7 = (String) obj;
                str7.getClass();
                return new NameKey(str7);
            case 17:
                // Kind 17 measures a TextValue by the length of its value string; a null value
                // throws NullPointerException.
                TextValue textValue = (TextValue) obj;
                textValue.getClass();
                return Integer.valueOf(textValue.value.length());
            case 18:
                ContactInfoFields contactInfoFields = (ContactInfoFields) obj;
                contactInfoFields.getClass();
                // LinkedHashMap keeps keys in the order they are written below, and null fields
                // are left out. A name with only first and last set therefore gives exactly those
                // two keys, first before last.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                String str8 = contactInfoFields.first;
                if (str8 != null) {
                    linkedHashMap.put("first", str8);
                }
                String str9 = contactInfoFields.middle;
                if (str9 != null) {
                    linkedHashMap.put("middle", str9);
                }
                String str10 = contactInfoFields.last;
                if (str10 != null) {
                    linkedHashMap.put("last", str10);
                }
                String str11 = contactInfoFields.prefix;
                if (str11 != null) {
                    linkedHashMap.put("prefix", str11);
                }
                String str12 = contactInfoFields.suffix;
                if (str12 != null) {
                    linkedHashMap.put("suffix", str12);
                }
                String str13 = contactInfoFields.phoneticFirst;
                if (str13 != null) {
                    linkedHashMap.put("phoneticFirst", str13);
                }
                String str14 = contactInfoFields.phoneticMiddle;
                if (str14 != null) {
                    linkedHashMap.put("phoneticMiddle", str14);
                }
                String str15 = contactInfoFields.phoneticLast;
                if (str15 != null) {
                    linkedHashMap.put("phoneticLast", str15);
                }
                String str16 = contactInfoFields.nickname;
                if (str16 != null) {
                    linkedHashMap.put("nickname", str16);
                }
                // Metadata, when present, is nested as the map from ContactDetail.toMap.
                ContactDetail contactDetail = contactInfoFields.metadata;
                if (contactDetail != null) {
                    linkedHashMap.put("metadata", contactDetail.toMap());
                }
                return linkedHashMap;
            case 19:
                Email email = (Email) obj;
                email.getClass();
                // address and label are always present. isPrimary and metadata are added
                // afterwards only when non-null, which needs the map returned by mapOf to accept
                // further puts.
                Map mapOf = MapUtils.mapOf(new Pair("address", email.address), new Pair("label", email.label.toMap()));
                Boolean bool = email.isPrimary;
                if (bool != null) {
                    mapOf.put("isPrimary", bool);
                }
                ContactDetail contactDetail2 = email.metadata;
                if (contactDetail2 != null) {
                    mapOf.put("metadata", contactDetail2.toMap());
                }
                return mapOf;
            case 20:
                PostalAddress postalAddress = (PostalAddress) obj;
                postalAddress.getClass();
                // Only label is mandatory for a postal address. Each text part is added only when
                // non-null, so an unset part becomes a missing key rather than a null value.
                Map mapOf2 = MapUtils.mapOf(new Pair("label", postalAddress.label.toMap()));
                String str17 = postalAddress.formatted;
                if (str17 != null) {
                    mapOf2.put("formatted", str17);
                }
                String str18 = postalAddress.street;
                if (str18 != null) {
                    mapOf2.put("street", str18);
                }
                String str19 = postalAddress.city;
                if (str19 != null) {
                    mapOf2.put("city", str19);
                }
                String str20 = postalAddress.state;
                if (str20 != null) {
                    mapOf2.put("state", str20);
                }
                String str21 = postalAddress.postalCode;
                if (str21 != null) {
                    mapOf2.put("postalCode", str21);
                }
                String str22 = postalAddress.country;
                if (str22 != null) {
                    mapOf2.put("country", str22);
                }
                String str23 = postalAddress.poBox;
                if (str23 != null) {
                    mapOf2.put("poBox", str23);
                }
                String str24 = postalAddress.neighborhood;
                if (str24 != null) {
                    mapOf2.put("neighborhood", str24);
                }
                ContactDetail contactDetail3 = postalAddress.metadata;
                if (contactDetail3 != null) {
                    mapOf2.put("metadata", contactDetail3.toMap());
                }
                return mapOf2;
            case 21:
                ContactOrganization contactOrganization = (ContactOrganization) obj;
                contactOrganization.getClass();
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                String str25 = contactOrganization.name;
                if (str25 != null) {
                    linkedHashMap2.put("name", str25);
                }
                String str26 = contactOrganization.jobTitle;
                if (str26 != null) {
                    linkedHashMap2.put("jobTitle", str26);
                }
                String str27 = contactOrganization.departmentName;
                if (str27 != null) {
                    linkedHashMap2.put("departmentName", str27);
                }
                String str28 = contactOrganization.phoneticName;
                if (str28 != null) {
                    linkedHashMap2.put("phoneticName", str28);
                }
                String str29 = contactOrganization.jobDescription;
                if (str29 != null) {
                    linkedHashMap2.put("jobDescription", str29);
                }
                String str30 = contactOrganization.symbol;
                if (str30 != null) {
                    linkedHashMap2.put("symbol", str30);
                }
                String str31 = contactOrganization.officeLocation;
                if (str31 != null) {
                    linkedHashMap2.put("officeLocation", str31);
                }
                ContactDetail contactDetail4 = contactOrganization.metadata;
                if (contactDetail4 != null) {
                    linkedHashMap2.put("metadata", contactDetail4.toMap());
                }
                return linkedHashMap2;
            case 22:
                Website website = (Website) obj;
                website.getClass();
                // Websites, messengers, relations and notes share one shape: their required fields
                // go into mapOf, and metadata is appended only when it is set.
                Map mapOf3 = MapUtils.mapOf(new Pair("url", website.url), new Pair("label", website.label.toMap()));
                ContactDetail contactDetail5 = website.metadata;
                if (contactDetail5 != null) {
                    mapOf3.put("metadata", contactDetail5.toMap());
                }
                return mapOf3;
            case 23:
                InstantMessenger instantMessenger = (InstantMessenger) obj;
                instantMessenger.getClass();
                Map mapOf4 = MapUtils.mapOf(new Pair("username", instantMessenger.username), new Pair("label", instantMessenger.label.toMap()));
                ContactDetail contactDetail6 = instantMessenger.metadata;
                if (contactDetail6 != null) {
                    mapOf4.put("metadata", contactDetail6.toMap());
                }
                return mapOf4;
            case 24:
                ImportantDate importantDate = (ImportantDate) obj;
                importantDate.getClass();
                // month and day are always written, but year is optional. A date with month 12,
                // day 25 and no year therefore serializes without a year key.
                Map mapOf5 = MapUtils.mapOf(new Pair("month", importantDate.month), new Pair("day", importantDate.day), new Pair("label", importantDate.label.toMap()));
                Integer num = importantDate.year;
                if (num != null) {
                    mapOf5.put("year", num);
                }
                ContactDetail contactDetail7 = importantDate.metadata;
                if (contactDetail7 != null) {
                    mapOf5.put("metadata", contactDetail7.toMap());
                }
                return mapOf5;
            case 25:
                Relation relation = (Relation) obj;
                relation.getClass();
                Map mapOf6 = MapUtils.mapOf(new Pair("name", relation.name), new Pair("label", relation.label.toMap()));
                ContactDetail contactDetail8 = relation.metadata;
                if (contactDetail8 != null) {
                    mapOf6.put("metadata", contactDetail8.toMap());
                }
                return mapOf6;
            case 26:
                Note note = (Note) obj;
                note.getClass();
                Map mapOf7 = MapUtils.mapOf(new Pair("note", note.note));
                ContactDetail contactDetail9 = note.metadata;
                if (contactDetail9 != null) {
                    mapOf7.put("metadata", contactDetail9.toMap());
                }
                return mapOf7;
            case 27:
                Map map3 = (Map) obj;
                byte[] bArr = null;
                map3.getClass();
                Object obj8 = map3.get("thumbnail");
                // A missing or non-string thumbnail value counts as no thumbnail.
                String str32 = obj8 instanceof String ? (String) obj8 : null;
                // Invalid Base64 yields no image instead of an error
                byte[] thumbnail;
                if (str32 != null) {
                    try {
                        thumbnail = Base64.decode(str32, 0);
                    } catch (IllegalArgumentException e) {
                        thumbnail = null;
                    }
                } else {
                    thumbnail = null;
                }
                // fullSize is decoded on its own, so a broken thumbnail does not drop the full
                // image, or the reverse; flag 0 is Base64.DEFAULT.
                Object obj9 = map3.get("fullSize");
                String str33 = obj9 instanceof String ? (String) obj9 : null;
                if (str33 != null) {
                    try {
                        bArr = Base64.decode(str33, 0);
                    } catch (IllegalArgumentException e) {
                        bArr = null;
                    }
                }
                PropertyMetadataJson companion = ContactDetail.Companion;
                // Wraps the fromJson of ContactDetail's companion as a one-argument function. It
                // is applied only when metadata is a Map; any other value leaves metadata null.
                FunctionReferenceGroup functionReference = new FunctionReferenceGroup(1, companion, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 25);
                Object obj10 = map3.get("metadata");
                Map map4 = obj10 instanceof Map ? (Map) obj10 : null;
                return new ContactImage(thumbnail, bArr, (ContactDetail) (map4 != null ? functionReference.invoke(map4) : null));
            case 28:
                Map map5 = (Map) obj;
                map5.getClass();
                Object obj11 = map5.get("username");
                // username is mandatory: a missing key throws NullPointerException at getClass,
                // and a non-string value throws ClassCastException at the cast.
                obj11.getClass();
                String str34 = (String) obj11;
                LabelJson companion2 = Label.Companion;
                // The label is read by passing the whole map, not a nested key, to Label's
                // fromJson. Metadata is read from its own key through ContactDetail's fromJson.
                Label fromMap = (Label) BundleUtils.fromMap(map5, new FunctionReferenceGroup(1, companion2, LabelJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/labels/Label;", 0, 28));
                PropertyMetadataJson companion3 = ContactDetail.Companion;
                return new InstantMessenger(str34, fromMap, (ContactDetail) BundleUtils.fromMapKey("metadata", map5, new FunctionReferenceGroup(1, companion3, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 29)));
            default:
                // Any other kind parses an ImportantDate. year stays null unless it is an Integer,
                // while month and day fall back to 1 when missing or not Integers, so {"month": 3}
                // gives month 3, day 1 and no year.
                Map map6 = (Map) obj;
                map6.getClass();
                Object obj12 = map6.get("year");
                if (obj12 instanceof Integer) {
                    obj2 = (Integer) obj12;
                } else {
                    obj2 = null;
                }
                Object obj13 = map6.get("month");
                if (obj13 instanceof Integer) {
                    number = (Integer) obj13;
                } else {
                    number = null;
                }
                // A Long or Double month is not an Integer, so it also falls back to 1.
                int intValue = number != null ? number.intValue() : 1;
                Object obj14 = map6.get("day");
                if (obj14 instanceof Integer) {
                    number2 = (Integer) obj14;
                } else {
                    number2 = null;
                }
                int intValue2 = number2 != null ? number2.intValue() : 1;
                LabelJson companion4 = Label.Companion;
                Label fromMap2 = (Label) BundleUtils.fromMap(map6, new FunctionReferenceGroup(1, companion4, LabelJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/labels/Label;", 0, 16));
                PropertyMetadataJson companion5 = ContactDetail.Companion;
                ContactDetail contactDetail10 = (ContactDetail) BundleUtils.fromMapKey("metadata", map6, new FunctionReferenceGroup(1, companion5, PropertyMetadataJson.class, "fromJson", "fromJson(Ljava/util/Map;)Lco/quis/flutter_contacts/crud/models/properties/PropertyMetadata;", 0, 17));
                Integer valueOf = Integer.valueOf(intValue);
                Integer valueOf2 = Integer.valueOf(intValue2);
                return new ImportantDate((Integer) obj2, valueOf.intValue(), valueOf2.intValue(), fromMap2, contactDetail10);
        }
    }
}
