/*
 * Converts application values to and from a tagged byte format. k writes a one-byte tag and then a
 * payload, and f takes that tag byte plus a buffer and rebuilds the value from whatever e returns
 * for the buffer. The final kind field, fixed at construction, picks one of the tag tables for
 * kinds 0 through 15, and both methods switch on it. The same tag byte stands for different types
 * under different kinds, so a value has to be read by a codec built with the same kind that wrote
 * it. Any tag or object a kind does not list, and every value under kinds 2, 8, 10, 13, 15 or any
 * number outside 0 to 15, is handed to the superclass's f or k.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Message codec for custom types. The set of types it reads and writes depends on {@link #kind};
 * enums travel as their raw long value and data classes as a list of their fields.
 */
public final class TaggedValueCodec extends mk6 {
    /**
     * Chooses the tag table used by both f and k. Being final, it is the same for encoding and
     * decoding on one instance, so an instance always reads the tags it writes under its own
     * table.
     */
    public final int kind;

    /**
     * Any int is accepted without a range check. A kind outside 0 to 15 gives a codec that only
     * reaches the default branches, so it adds no custom types and handles only what the
     * superclass handles.
     */
    public TaggedValueCodec(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Receives the tag as a signed byte. Because the stream write in k keeps only the low 8 bits,
     * a tag written as 129 arrives here as -127 (129 - 256), 130 as -126, and so on up to 138 as
     * -118. Within the branch for this.kind, the tag picks a type and the value is rebuilt from
     * the object e returns for the buffer. Tags the branch does not list go to super.f unchanged.
     */
    @Override
    public Object f(byte b, ByteBuffer byteBuffer) {
        // Scratch variable for the enum branches. It holds the object from e cast to Long, or null
        // when e returned null.
        Long rawValue;
        // Scratch variable for the record branches. It holds the object from e only when it is a
        // List and null otherwise, so the branch can end with a single null check.
        Object fields;
        switch (this.kind) {
            case 0:
                // Under kind 0, -127 (written as 129) is PositionKind, sent as its raw number.
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    // A null payload returns null before any lookup. A non-null payload that is
                    // not a Long throws ClassCastException on the cast, so the enum branches are
                    // stricter about payload type than the record branches.
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    // The long is narrowed to int so it can be compared with the int raw field.
                    // For example, a payload of 3L becomes 3 and selects the constant whose raw
                    // equals 3.
                    int raw = (int) rawValue.longValue();
                    // Linear search in declaration order that returns the first constant whose raw
                    // matches. If two constants ever shared a raw value, only the one declared
                    // first could be decoded.
                    for (PositionKind candidate : PositionKind.values()) {
                        if (candidate.raw == raw) {
                            return candidate;
                        }
                    }
                    // A raw number that matches no constant decodes to null instead of throwing,
                    // so a caller cannot tell an unknown value from an absent one.
                    return null;
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (PositionStatus candidate : PositionStatus.values()) {
                        if (candidate.raw == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -125) {
                    Object decoded = e(byteBuffer);
                    // Unlike the enum branches, a payload of the wrong type does not throw here.
                    // Anything that is not a List, null included, leaves fields null, and the
                    // method returns null.
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    // Casting null to List cannot fail, so this cast is harmless before the null
                    // check. The list is only indexed after the check confirms fields is non-null.
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    // The indices must match the array k builds for Position: amount, name, kind,
                    // code, label, status. A list with fewer than six elements throws
                    // IndexOutOfBoundsException here.
                    Object amountItem = list.get(0);
                    // Calling getClass() on a null element throws NullPointerException, so this
                    // line works as a required-field check. All six Position fields are checked
                    // this way before the constructor runs.
                    amountItem.getClass();
                    Double amount = (Double) amountItem;
                    Object nameItem = list.get(1);
                    nameItem.getClass();
                    String name = (String) nameItem;
                    Object kindItem = list.get(2);
                    kindItem.getClass();
                    // The element is cast straight to PositionKind. The list therefore has to hold
                    // an enum object already, not the raw number, and a Long at this index throws
                    // ClassCastException.
                    PositionKind positionKind = (PositionKind) kindItem;
                    Object codeItem = list.get(3);
                    codeItem.getClass();
                    String code = (String) codeItem;
                    Object labelItem = list.get(4);
                    labelItem.getClass();
                    String label = (String) labelItem;
                    Object statusItem = list.get(5);
                    statusItem.getClass();
                    // amount is unboxed to a primitive double for the constructor. status is cast
                    // inline, but only after its own getClass() null check.
                    return new Position(amount.doubleValue(), name, positionKind, code, label, (PositionStatus) statusItem);
                } else {
                    // Every other tag under kind 0 is left to the superclass decoder, with the
                    // buffer not yet touched by this branch.
                    return super.f(b, byteBuffer);
                }
            // Kind 1 covers the notification types. Tags run from -127 to -119 here and are
            // written as 129 to 137 in k.
            case 1:
                // -127 is NotificationImportance, found by a first-match search on its raw field.
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (NotificationImportance candidate : NotificationImportance.values()) {
                        if (candidate.raw == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    // Narrowed to int because ordinal() returns an int. For example, 2L selects
                    // the third declared constant.
                    int raw = (int) rawValue.longValue();
                    // each style is encoded with its ordinal
                    for (NotificationStyle candidate : NotificationStyle.values()) {
                        // Styles are matched on their ordinal, so reordering the constants changes
                        // what is decoded, and a raw value that matches no ordinal gives null.
                        if (candidate.ordinal() == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -125) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object idItem = list.get(0);
                    idItem.getClass();
                    String id = (String) idItem;
                    Object nameItem = list.get(1);
                    nameItem.getClass();
                    String name = (String) nameItem;
                    Object descriptionItem = list.get(2);
                    descriptionItem.getClass();
                    String description = (String) descriptionItem;
                    Object importanceItem = list.get(3);
                    importanceItem.getClass();
                    // Here importance is read as a Long and unboxed to long, not cast to
                    // NotificationImportance. The toList() used when writing must therefore put a
                    // Long at index 3, or this cast throws ClassCastException.
                    return new NotificationChannelInfo(id, name, description, ((Long) importanceItem).longValue());
                } else if (b == -124) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object idItem = list.get(0);
                    idItem.getClass();
                    String id = (String) idItem;
                    // The optional fields skip the getClass() check, so a null element reaches the
                    // constructor as null. An element of the wrong type still throws
                    // ClassCastException.
                    String title = (String) list.get(1);
                    String body = (String) list.get(2);
                    String channelId = (String) list.get(3);
                    Long when = (Long) list.get(4);
                    String icon = (String) list.get(5);
                    // style, intent, sound and trigger are cast to their own types. The list has
                    // to contain objects that were already decoded into those types, not their raw
                    // fields.
                    NotificationStyle style = (NotificationStyle) list.get(6);
                    Object silentItem = list.get(7);
                    silentItem.getClass();
                    // silent is checked for null first because it is unboxed to a primitive
                    // boolean for the constructor.
                    boolean silent = ((Boolean) silentItem).booleanValue();
                    Long timeout = (Long) list.get(8);
                    AndroidNotificationIntent intent = (AndroidNotificationIntent) list.get(9);
                    Object importanceItem = list.get(10);
                    importanceItem.getClass();
                    // The constructor arguments follow list order, indices 0 to 12.
                    // NotificationRequest.toList() on the write side has to emit the fields in
                    // this same order.
                    return new NotificationRequest(id, title, body, channelId, when, icon, style, silent, timeout, intent, (NotificationImportance) importanceItem, (NotificationSound) list.get(11), (NotificationTrigger) list.get(12));
                } else if (b == -123) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    return new NotificationSound((String) list.get(0));
                } else if (b == -122) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object targetItem = list.get(0);
                    targetItem.getClass();
                    TriggerTarget target = (TriggerTarget) targetItem;
                    Object scheduleItem = list.get(1);
                    scheduleItem.getClass();
                    return new NotificationTrigger(target, (TriggerSchedule) scheduleItem);
                } else if (b == -121) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object unitItem = list.get(0);
                    unitItem.getClass();
                    String unit = (String) unitItem;
                    Object intervalItem = list.get(1);
                    intervalItem.getClass();
                    long interval = ((Long) intervalItem).longValue();
                    Object targetItem = list.get(2);
                    targetItem.getClass();
                    return new TriggerSchedule(unit, interval, (TriggerTarget) targetItem);
                } else if (b == -120) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object idItem = list.get(0);
                    idItem.getClass();
                    String id = (String) idItem;
                    Object nameItem = list.get(1);
                    nameItem.getClass();
                    return new TriggerTarget(id, (String) nameItem);
                } else if (b == -119) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object actionItem = list.get(0);
                    actionItem.getClass();
                    String action = (String) actionItem;
                    Object packageNameItem = list.get(1);
                    packageNameItem.getClass();
                    String packageName = (String) packageNameItem;
                    Object flagsItem = list.get(2);
                    flagsItem.getClass();
                    long flags = ((Long) flagsItem).longValue();
                    String data = (String) list.get(3);
                    Map extras = (Map) list.get(4);
                    return new AndroidNotificationIntent(action, packageName, flags, data, extras);
                } else {
                    return super.f(b, byteBuffer);
                }
            // Kind 2 defines no custom types, so every tag goes to the superclass.
            case 2:
                return super.f(b, byteBuffer);
            // Kind 3 covers the sync types: two enums at -127 and -126, then four records at -125
            // to -122.
            case 3:
                // -127 is SyncMode, found by first-match search on raw. No match gives null.
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (SyncMode candidate : SyncMode.values()) {
                        if (candidate.raw == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (SyncState candidate : SyncState.values()) {
                        if (candidate.raw == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -125) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    SyncSession session = (SyncSession) list.get(0);
                    BackupInfo backup = (BackupInfo) list.get(1);
                    Object enabledItem = list.get(2);
                    enabledItem.getClass();
                    boolean enabled = ((Boolean) enabledItem).booleanValue();
                    // added and removed are taken as raw Lists that may be null. Their element
                    // types are not checked here.
                    List added = (List) list.get(3);
                    List removed = (List) list.get(4);
                    UpdateActivity activity = (UpdateActivity) list.get(5);
                    return new SyncReport(session, backup, enabled, added, removed, activity);
                } else if (b == -124) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object idItem = list.get(0);
                    idItem.getClass();
                    String id = (String) idItem;
                    Object nameItem = list.get(1);
                    nameItem.getClass();
                    String name = (String) nameItem;
                    Object filesItem = list.get(2);
                    filesItem.getClass();
                    List files = (List) filesItem;
                    Object foldersItem = list.get(3);
                    foldersItem.getClass();
                    List folders = (List) foldersItem;
                    Object errorsItem = list.get(4);
                    errorsItem.getClass();
                    List errors = (List) errorsItem;
                    Object startedAtItem = list.get(5);
                    startedAtItem.getClass();
                    // The two timestamps and size are unboxed to long. k boxes them with
                    // Long.valueOf, so these indices are expected to hold Long, and an Integer
                    // would throw ClassCastException.
                    long startedAt = ((Long) startedAtItem).longValue();
                    Object finishedAtItem = list.get(6);
                    finishedAtItem.getClass();
                    long finishedAt = ((Long) finishedAtItem).longValue();
                    Object sizeItem = list.get(7);
                    sizeItem.getClass();
                    return new SyncSession(id, name, files, folders, errors, startedAt, finishedAt, ((Long) sizeItem).longValue());
                } else if (b == -123) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object idItem = list.get(0);
                    idItem.getClass();
                    String id = (String) idItem;
                    Object nameItem = list.get(1);
                    nameItem.getClass();
                    return new BackupInfo(id, (String) nameItem);
                } else if (b == -122) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object idItem = list.get(0);
                    idItem.getClass();
                    String id = (String) idItem;
                    String title = (String) list.get(1);
                    String description = (String) list.get(2);
                    String category = (String) list.get(3);
                    String url = (String) list.get(4);
                    Object timestampItem = list.get(5);
                    timestampItem.getClass();
                    long timestamp = ((Long) timestampItem).longValue();
                    String status = (String) list.get(6);
                    List items = (List) list.get(7);
                    return new UpdateActivity(id, title, description, category, url, timestamp, status, items);
                } else {
                    return super.f(b, byteBuffer);
                }
            // Kind 4 has a single record, GdprAction, at tag -127. Every other tag goes to the
            // superclass.
            case 4:
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object nameItem = list.get(0);
                    nameItem.getClass();
                    String name = (String) nameItem;
                    // Only name is required. params comes from index 1 as an unchecked Map and may
                    // be null.
                    return new GdprAction(name, (Map) list.get(1));
                }
                return super.f(b, byteBuffer);
            // Kind 5 holds the app configuration records: FirebaseOptionsHolder at -127 and
            // FirebaseAppInfo at -126.
            case 5:
                // -127 is a list of fourteen Strings. The first four (apiKey, appId, senderId,
                // projectId) are required, and the other ten may be null.
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object apiKeyItem = list.get(0);
                    apiKeyItem.getClass();
                    String apiKey = (String) apiKeyItem;
                    Object appIdItem = list.get(1);
                    appIdItem.getClass();
                    String appId = (String) appIdItem;
                    Object senderIdItem = list.get(2);
                    senderIdItem.getClass();
                    String senderId = (String) senderIdItem;
                    Object projectIdItem = list.get(3);
                    projectIdItem.getClass();
                    String projectId = (String) projectIdItem;
                    String authDomain = (String) list.get(4);
                    String databaseUrl = (String) list.get(5);
                    String storageBucket = (String) list.get(6);
                    String measurementId = (String) list.get(7);
                    String trackingId = (String) list.get(8);
                    String deepLinkScheme = (String) list.get(9);
                    String androidClientId = (String) list.get(10);
                    String iosClientId = (String) list.get(11);
                    String iosBundleId = (String) list.get(12);
                    String appGroupId = (String) list.get(13);
                    // The argument order equals the list order, which equals the array order in k.
                    // A new field has to be added at the same position in all three places.
                    return new FirebaseOptionsHolder(apiKey, appId, senderId, projectId, authDomain, databaseUrl, storageBucket, measurementId, trackingId, deepLinkScheme, androidClientId, iosClientId, iosBundleId, appGroupId);
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object nameItem = list.get(0);
                    nameItem.getClass();
                    String name = (String) nameItem;
                    Object optionsItem = list.get(1);
                    optionsItem.getClass();
                    FirebaseOptionsHolder firebaseOptionsHolder = (FirebaseOptionsHolder) optionsItem;
                    Boolean dataCollectionEnabled = (Boolean) list.get(2);
                    Object constantsItem = list.get(3);
                    constantsItem.getClass();
                    return new FirebaseAppInfo(name, firebaseOptionsHolder, dataCollectionEnabled, (Map) constantsItem);
                } else {
                    return super.f(b, byteBuffer);
                }
            // Kind 6 covers two notification records: a four-field event at -127 and a seven-field
            // payload at -126.
            case 6:
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    // Here only id may be null. title, body and data all pass the getClass()
                    // check.
                    String id = (String) list.get(0);
                    Object titleItem = list.get(1);
                    titleItem.getClass();
                    String title = (String) titleItem;
                    Object bodyItem = list.get(2);
                    bodyItem.getClass();
                    String body = (String) bodyItem;
                    Object dataItem = list.get(3);
                    dataItem.getClass();
                    return new NotificationReceivedEvent(id, title, body, (String) dataItem);
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object idItem = list.get(0);
                    idItem.getClass();
                    String id = (String) idItem;
                    Object titleItem = list.get(1);
                    titleItem.getClass();
                    String title = (String) titleItem;
                    String subtitle = (String) list.get(2);
                    Object silentItem = list.get(3);
                    silentItem.getClass();
                    boolean silent = ((Boolean) silentItem).booleanValue();
                    Object bodyItem = list.get(4);
                    bodyItem.getClass();
                    String body = (String) bodyItem;
                    Object actionsItem = list.get(5);
                    actionsItem.getClass();
                    List actions = (List) actionsItem;
                    Object attachmentsItem = list.get(6);
                    attachmentsItem.getClass();
                    return new NotificationPayload(id, title, subtitle, silent, body, actions, (List) attachmentsItem);
                } else {
                    return super.f(b, byteBuffer);
                }
            // Kind 7 has one record, RemoteConfigSettings, at tag -127.
            case 7:
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object fetchTimeoutItem = list.get(0);
                    fetchTimeoutItem.getClass();
                    long fetchTimeoutSeconds = ((Long) fetchTimeoutItem).longValue();
                    Object fetchIntervalItem = list.get(1);
                    fetchIntervalItem.getClass();
                    // Both values are required and unboxed to long. Index 0 is written from
                    // fetchTimeoutSeconds and index 1 from minimumFetchIntervalSeconds, so
                    // swapping them in k would swap them here.
                    return new RemoteConfigSettings(fetchTimeoutSeconds, ((Long) fetchIntervalItem).longValue());
                }
                return super.f(b, byteBuffer);
            // Kind 8 adds nothing, and every tag is delegated.
            case 8:
                return super.f(b, byteBuffer);
            // Kind 9 covers ActivityType at -127 and two event records at -126 and -125.
            case 9:
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (ActivityType candidate : ActivityType.values()) {
                        if (candidate.raw == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    // -126 is EnableDataActivityEvent. id may be null, and enabled is required and
                    // unboxed to boolean.
                    String id = (String) list.get(0);
                    Object enabledItem = list.get(1);
                    enabledItem.getClass();
                    return new EnableDataActivityEvent(id, ((Boolean) enabledItem).booleanValue());
                } else if (b == -125) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    // -125 is KeepAliveEvent. id may be null, and type must be a non-null,
                    // already-decoded ActivityType, matching the enum object k puts in the list.
                    String id = (String) list.get(0);
                    Object typeItem = list.get(1);
                    typeItem.getClass();
                    return new KeepAliveEvent(id, (ActivityType) typeItem);
                } else {
                    return super.f(b, byteBuffer);
                }
            // Kind 10 defines no custom types.
            case 10:
                return super.f(b, byteBuffer);
            // Kind 11 covers SettingsChangesEvent at -127 and BooleanResult at -126.
            case 11:
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object enabledItem = list.get(0);
                    enabledItem.getClass();
                    boolean enabled = ((Boolean) enabledItem).booleanValue();
                    Object grantedItem = list.get(1);
                    grantedItem.getClass();
                    boolean granted = ((Boolean) grantedItem).booleanValue();
                    Object settingsItem = list.get(2);
                    settingsItem.getClass();
                    // All three fields are required. enabled and granted are unboxed, and settings
                    // is an unchecked Map.
                    return new SettingsChangesEvent(enabled, granted, (Map) settingsItem);
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object valueItem = list.get(0);
                    valueItem.getClass();
                    // The single element is required and unboxed, mirroring k, which builds the
                    // list from the value field alone.
                    return new BooleanResult(((Boolean) valueItem).booleanValue());
                } else {
                    return super.f(b, byteBuffer);
                }
            // Kind 12 is the largest table: three enums at -127 to -125 and seven records at -124
            // to -118. Each enum is matched on a different field.
            case 12:
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (Side candidate : Side.values()) {
                        // Side is matched on index, which is the field k writes for Side. A
                        // payload of 1L selects the Side whose index is 1.
                        if (candidate.index == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -126) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (CaptureSource candidate : CaptureSource.values()) {
                        // CaptureSource is matched on code, the same field k writes for it.
                        if (candidate.code == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -125) {
                    Object decoded = e(byteBuffer);
                    if (decoded == null) {
                        rawValue = null;
                    } else {
                        rawValue = (Long) decoded;
                    }
                    if (rawValue == null) {
                        return null;
                    }
                    int raw = (int) rawValue.longValue();
                    for (ScanningState candidate : ScanningState.values()) {
                        if (candidate.raw == raw) {
                            return candidate;
                        }
                    }
                    return null;
                } else if (b == -124) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object handledItem = list.get(0);
                    handledItem.getClass();
                    boolean handled = ((Boolean) handledItem).booleanValue();
                    Object reportedItem = list.get(1);
                    reportedItem.getClass();
                    boolean reported = ((Boolean) reportedItem).booleanValue();
                    // -124 is ManageErrorEvent. handled and reported are required booleans, and
                    // errorCode is a Long that may be null.
                    Long errorCode = (Long) list.get(2);
                    return new ManageErrorEvent(handled, reported, errorCode);
                } else if (b == -123) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    // -123 is Coordinates. latitude and longitude pass through as Double objects
                    // without a null check, while index 2 is unboxed with longValue(), so time
                    // must be a non-null Long.
                    return new Coordinates((Double) list.get(0), (Double) list.get(1), ((Long) list.get(2)).longValue());
                } else if (b == -122) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object coordinatesItem = list.get(0);
                    coordinatesItem.getClass();
                    // -122 is LocationEvent, which wraps one required Coordinates that must
                    // already be decoded from its own -123 value.
                    return new LocationEvent((Coordinates) coordinatesItem);
                } else if (b == -121) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    // -121 is TimestampEvent, whose only field is passed on as a Long that may be
                    // null.
                    return new TimestampEvent((Long) list.get(0));
                } else if (b == -120) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object sourceItem = list.get(0);
                    sourceItem.getClass();
                    // -120 is CaptureStateChanged. source is required, and side may be null.
                    return new CaptureStateChanged((CaptureSource) sourceItem, (Side) list.get(1));
                } else if (b == -119) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object stateItem = list.get(0);
                    stateItem.getClass();
                    String state = (String) stateItem;
                    // -119 is BluetoothStateChanged. state is required, and the second element,
                    // written from reason, may be null.
                    return new BluetoothStateChanged(state, (String) list.get(1));
                } else if (b == -118) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object stateItem = list.get(0);
                    stateItem.getClass();
                    ScanningState scanningState = (ScanningState) stateItem;
                    BluetoothStateChanged bluetoothState = (BluetoothStateChanged) list.get(1);
                    Object beaconsItem = list.get(2);
                    beaconsItem.getClass();
                    // -118 is BeaconsScanningEvent. It nests a required decoded ScanningState, an
                    // optional decoded BluetoothStateChanged, and a required, unchecked List of
                    // beacons.
                    return new BeaconsScanningEvent(scanningState, bluetoothState, (List) beaconsItem);
                } else {
                    return super.f(b, byteBuffer);
                }
            // Kind 13 defines no custom types.
            case 13:
                return super.f(b, byteBuffer);
            // Kind 14 has one record, ValuePropositionEvent: a required long timestamp followed by
            // required id and name.
            case 14:
                if (b == -127) {
                    Object decoded = e(byteBuffer);
                    if (decoded instanceof List) {
                        fields = decoded;
                    } else {
                        fields = null;
                    }
                    List list = (List) fields;
                    if (fields == null) {
                        return null;
                    }
                    Object timestampItem = list.get(0);
                    timestampItem.getClass();
                    long timestamp = ((Long) timestampItem).longValue();
                    Object idItem = list.get(1);
                    idItem.getClass();
                    String id = (String) idItem;
                    Object nameItem = list.get(2);
                    nameItem.getClass();
                    return new ValuePropositionEvent(timestamp, id, (String) nameItem);
                } else {
                    return super.f(b, byteBuffer);
                }
            case 15:
                return super.f(b, byteBuffer);
            // Kinds outside 0 to 15 behave like the empty kinds and pass every tag to the
            // superclass.
            default:
                return super.f(b, byteBuffer);
        }
    }

    /**
     * Within the current kind, the instanceof checks run top to bottom and the first match writes
     * its tag and then passes the payload back into k. An object that matches none goes to
     * super.k. Tags are written as ints from 129 up, and the stream keeps the low 8 bits, which f
     * reads as -127 and up.
     */
    @Override
    public final void k(ByteArrayOutputStream byteArrayOutputStream, Object obj) {
        // Throws NullPointerException for a null stream before any tag byte is written.
        byteArrayOutputStream.getClass();
        switch (this.kind) {
            case 0:
                // Kind 0 writes PositionKind as 129, PositionStatus as 130 and Position as 131,
                // mirroring f's -127, -126 and -125.
                if (obj instanceof PositionKind) {
                    byteArrayOutputStream.write(129);
                    // The int raw field is widened to long before being passed to k. f casts the
                    // value it reads to Long and narrows it back, so raw 3 leaves as 3L and
                    // returns as 3.
                    k(byteArrayOutputStream, (long) ((PositionKind) obj).raw);
                    return;
                } else if (obj instanceof PositionStatus) {
                    byteArrayOutputStream.write(130);
                    k(byteArrayOutputStream, (long) ((PositionStatus) obj).raw);
                    return;
                } else if (obj instanceof Position) {
                    byteArrayOutputStream.write(131);
                    Position position = (Position) obj;
                    // amount is boxed with Double.valueOf. kind and status are placed in the list
                    // as enum objects, which is what f's casts at indices 2 and 5 expect.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{Double.valueOf(position.amount), position.name, position.kind, position.code, position.label, position.status}));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 1:
                // Kind 1 writes tags 129 to 137 for the notification types, in the same order as
                // f's -127 to -119.
                if (obj instanceof NotificationImportance) {
                    byteArrayOutputStream.write(129);
                    k(byteArrayOutputStream, (long) ((NotificationImportance) obj).raw);
                    return;
                } else if (obj instanceof NotificationStyle) {
                    byteArrayOutputStream.write(130);
                    // each style is encoded with its ordinal
                    k(byteArrayOutputStream, (long) ((NotificationStyle) obj).ordinal());
                    return;
                } else if (obj instanceof NotificationChannelInfo) {
                    byteArrayOutputStream.write(131);
                    // toList() sets the field order here. f reads the result as id, name,
                    // description and a Long importance.
                    k(byteArrayOutputStream, ((NotificationChannelInfo) obj).toList());
                    return;
                } else if (obj instanceof NotificationRequest) {
                    byteArrayOutputStream.write(132);
                    // NotificationRequest.toList() has to produce the thirteen fields in f's
                    // order, from id through trigger.
                    k(byteArrayOutputStream, ((NotificationRequest) obj).toList());
                    return;
                } else if (obj instanceof NotificationSound) {
                    byteArrayOutputStream.write(133);
                    // The sound is written as a list built only from its uri, which f reads back
                    // from index 0.
                    k(byteArrayOutputStream, Results.listOf(((NotificationSound) obj).uri));
                    return;
                } else if (obj instanceof NotificationTrigger) {
                    byteArrayOutputStream.write(134);
                    NotificationTrigger from = (NotificationTrigger) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{from.target, from.schedule}));
                    return;
                } else if (obj instanceof TriggerSchedule) {
                    byteArrayOutputStream.write(135);
                    // TriggerSchedule.toList() has to give unit, a Long interval and the target,
                    // the order f reads for -121.
                    k(byteArrayOutputStream, ((TriggerSchedule) obj).toList());
                    return;
                } else if (obj instanceof TriggerTarget) {
                    byteArrayOutputStream.write(136);
                    TriggerTarget target = (TriggerTarget) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new String[]{target.id, target.name}));
                    return;
                } else if (obj instanceof AndroidNotificationIntent) {
                    byteArrayOutputStream.write(137);
                    // components() has to yield action, packageName, a Long flags, data and
                    // extras, the order f reads for -119.
                    k(byteArrayOutputStream, ((AndroidNotificationIntent) obj).components());
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            // Kind 2 writes everything through the superclass.
            case 2:
                super.k(byteArrayOutputStream, obj);
                return;
            case 3:
                // Kind 3 writes its two enums by their raw field as 129 and 130, then its records
                // as 131 to 134.
                if (obj instanceof SyncMode) {
                    byteArrayOutputStream.write(129);
                    k(byteArrayOutputStream, (long) ((SyncMode) obj).raw);
                    return;
                } else if (obj instanceof SyncState) {
                    byteArrayOutputStream.write(130);
                    k(byteArrayOutputStream, (long) ((SyncState) obj).raw);
                    return;
                } else if (obj instanceof SyncReport) {
                    byteArrayOutputStream.write(131);
                    SyncReport integrates = (SyncReport) obj;
                    // enabled is boxed with Boolean.valueOf. session, backup and activity go in as
                    // objects, as f's casts at indices 0, 1 and 5 expect.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{integrates.session, integrates.backup, Boolean.valueOf(integrates.enabled), integrates.added, integrates.removed, integrates.activity}));
                    return;
                } else if (obj instanceof SyncSession) {
                    byteArrayOutputStream.write(132);
                    SyncSession session = (SyncSession) obj;
                    // startedAt, finishedAt and size are boxed as Long, matching the longValue()
                    // reads in f.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{session.id, session.name, session.files, session.folders, session.errors, Long.valueOf(session.startedAt), Long.valueOf(session.finishedAt), Long.valueOf(session.size)}));
                    return;
                } else if (obj instanceof BackupInfo) {
                    byteArrayOutputStream.write(133);
                    BackupInfo backup = (BackupInfo) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new String[]{backup.id, backup.name}));
                    return;
                } else if (obj instanceof UpdateActivity) {
                    byteArrayOutputStream.write(134);
                    UpdateActivity updateactivity = (UpdateActivity) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{updateactivity.id, updateactivity.title, updateactivity.description, updateactivity.category, updateactivity.url, Long.valueOf(updateactivity.timestamp), updateactivity.status, updateactivity.items}));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 4:
                // Kind 4 writes GdprAction as 129 with name then params. Every other object goes
                // to the superclass.
                if (obj instanceof GdprAction) {
                    byteArrayOutputStream.write(129);
                    GdprAction gdpraction = (GdprAction) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{gdpraction.name, gdpraction.params}));
                    return;
                }
                super.k(byteArrayOutputStream, obj);
                return;
            case 5:
                if (obj instanceof FirebaseOptionsHolder) {
                    byteArrayOutputStream.write(129);
                    FirebaseOptionsHolder firebaseoptions = (FirebaseOptionsHolder) obj;
                    // The fourteen Strings are listed in exactly the order f reads them, with the
                    // four required fields first.
                    k(byteArrayOutputStream, ErrorResults.listOf(new String[]{firebaseoptions.apiKey, firebaseoptions.appId, firebaseoptions.senderId, firebaseoptions.projectId, firebaseoptions.authDomain, firebaseoptions.databaseUrl, firebaseoptions.storageBucket, firebaseoptions.measurementId, firebaseoptions.trackingId, firebaseoptions.deepLinkScheme, firebaseoptions.androidClientId, firebaseoptions.iosClientId, firebaseoptions.iosBundleId, firebaseoptions.appGroupId}));
                    return;
                } else if (obj instanceof FirebaseAppInfo) {
                    byteArrayOutputStream.write(130);
                    FirebaseAppInfo messagingcodec = (FirebaseAppInfo) obj;
                    // options goes in as the FirebaseOptionsHolder object, which f expects at
                    // index 1 as an already-decoded value.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{messagingcodec.name, messagingcodec.options, messagingcodec.dataCollectionEnabled, messagingcodec.constants}));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 6:
                if (obj instanceof NotificationReceivedEvent) {
                    byteArrayOutputStream.write(129);
                    NotificationReceivedEvent androidnotificationrecievedevent = (NotificationReceivedEvent) obj;
                    // The order id, title, body, data matches f's indices 0 to 3 for tag -127
                    // under kind 6.
                    k(byteArrayOutputStream, ErrorResults.listOf(new String[]{androidnotificationrecievedevent.id, androidnotificationrecievedevent.title, androidnotificationrecievedevent.body, androidnotificationrecievedevent.data}));
                    return;
                } else if (obj instanceof NotificationPayload) {
                    byteArrayOutputStream.write(130);
                    NotificationPayload payload = (NotificationPayload) obj;
                    // silent is boxed with Boolean.valueOf, and the seven fields follow f's order
                    // for NotificationPayload.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{payload.id, payload.title, payload.subtitle, Boolean.valueOf(payload.silent), payload.body, payload.actions, payload.attachments}));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 7:
                if (obj instanceof RemoteConfigSettings) {
                    byteArrayOutputStream.write(129);
                    RemoteConfigSettings settings = (RemoteConfigSettings) obj;
                    // Both settings are boxed as Long, the type f unboxes at indices 0 and 1.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Long[]{Long.valueOf(settings.fetchTimeoutSeconds), Long.valueOf(settings.minimumFetchIntervalSeconds)}));
                    return;
                }
                super.k(byteArrayOutputStream, obj);
                return;
            case 8:
                super.k(byteArrayOutputStream, obj);
                return;
            case 9:
                // Kind 9 writes ActivityType by raw as 129, then EnableDataActivityEvent as 130
                // and KeepAliveEvent as 131.
                if (obj instanceof ActivityType) {
                    byteArrayOutputStream.write(129);
                    k(byteArrayOutputStream, (long) ((ActivityType) obj).raw);
                    return;
                } else if (obj instanceof EnableDataActivityEvent) {
                    byteArrayOutputStream.write(130);
                    EnableDataActivityEvent enabledatactivityevent = (EnableDataActivityEvent) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{enabledatactivityevent.id, Boolean.valueOf(enabledatactivityevent.enabled)}));
                    return;
                } else if (obj instanceof KeepAliveEvent) {
                    byteArrayOutputStream.write(131);
                    KeepAliveEvent keepaliveevent = (KeepAliveEvent) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{keepaliveevent.id, keepaliveevent.type}));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 10:
                super.k(byteArrayOutputStream, obj);
                return;
            case 11:
                if (obj instanceof SettingsChangesEvent) {
                    byteArrayOutputStream.write(129);
                    SettingsChangesEvent settingschanyesevent = (SettingsChangesEvent) obj;
                    // enabled and granted are placed in the list as stored. f requires both to be
                    // non-null Booleans at indices 0 and 1.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{settingschanyesevent.enabled, settingschanyesevent.granted, settingschanyesevent.settings}));
                    return;
                } else if (obj instanceof BooleanResult) {
                    byteArrayOutputStream.write(130);
                    // The list is built from value alone, which f reads back as a required boolean
                    // at index 0.
                    k(byteArrayOutputStream, Results.listOf(((BooleanResult) obj).value));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 12:
                // Kind 12 writes each enum by the field f matches it on: Side.index as 129,
                // CaptureSource.code as 130 and ScanningState.raw as 131.
                if (obj instanceof Side) {
                    byteArrayOutputStream.write(129);
                    k(byteArrayOutputStream, (long) ((Side) obj).index);
                    return;
                } else if (obj instanceof CaptureSource) {
                    byteArrayOutputStream.write(130);
                    k(byteArrayOutputStream, (long) ((CaptureSource) obj).code);
                    return;
                } else if (obj instanceof ScanningState) {
                    byteArrayOutputStream.write(131);
                    k(byteArrayOutputStream, (long) ((ScanningState) obj).raw);
                    return;
                } else if (obj instanceof ManageErrorEvent) {
                    byteArrayOutputStream.write(132);
                    ManageErrorEvent managerrorevent = (ManageErrorEvent) obj;
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{managerrorevent.handled, managerrorevent.reported, managerrorevent.errorCode}));
                    return;
                } else if (obj instanceof Coordinates) {
                    byteArrayOutputStream.write(133);
                    Coordinates coordinates = (Coordinates) obj;
                    // time is boxed with Long.valueOf, while latitude and longitude are placed in
                    // the list as stored.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{coordinates.latitude, coordinates.longitude, Long.valueOf(coordinates.time)}));
                    return;
                } else if (obj instanceof LocationEvent) {
                    byteArrayOutputStream.write(134);
                    // Only the coordinates object is written. f requires it and expects an
                    // already-decoded Coordinates at index 0.
                    k(byteArrayOutputStream, Results.listOf(((LocationEvent) obj).coordinates));
                    return;
                } else if (obj instanceof TimestampEvent) {
                    byteArrayOutputStream.write(135);
                    k(byteArrayOutputStream, Results.listOf(((TimestampEvent) obj).timestamp));
                    return;
                } else if (obj instanceof CaptureStateChanged) {
                    byteArrayOutputStream.write(136);
                    CaptureStateChanged capturestatechanged = (CaptureStateChanged) obj;
                    // An Enum array holds both constants. f reads source from index 0 and side
                    // from index 1.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Enum[]{capturestatechanged.source, capturestatechanged.side}));
                    return;
                } else if (obj instanceof BluetoothStateChanged) {
                    byteArrayOutputStream.write(137);
                    BluetoothStateChanged bluetoothstatechanged = (BluetoothStateChanged) obj;
                    // reason fills index 1, which f passes as the second constructor argument and
                    // allows to be null.
                    k(byteArrayOutputStream, ErrorResults.listOf(new String[]{bluetoothstatechanged.state, bluetoothstatechanged.reason}));
                    return;
                } else if (obj instanceof BeaconsScanningEvent) {
                    byteArrayOutputStream.write(138);
                    BeaconsScanningEvent beaconsscanningevent = (BeaconsScanningEvent) obj;
                    // On the reading side, bluetooth may be null, while state and beacons are
                    // required.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{beaconsscanningevent.state, beaconsscanningevent.bluetooth, beaconsscanningevent.beacons}));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 13:
                super.k(byteArrayOutputStream, obj);
                return;
            case 14:
                if (obj instanceof ValuePropositionEvent) {
                    byteArrayOutputStream.write(129);
                    ValuePropositionEvent valuepropositionevent = (ValuePropositionEvent) obj;
                    // timestamp is boxed first, followed by id and name, the order f reads for tag
                    // -127 under kind 14.
                    k(byteArrayOutputStream, ErrorResults.listOf(new Object[]{Long.valueOf(valuepropositionevent.timestamp), valuepropositionevent.id, valuepropositionevent.name}));
                    return;
                } else {
                    super.k(byteArrayOutputStream, obj);
                    return;
                }
            case 15:
                super.k(byteArrayOutputStream, obj);
                return;
            // Unknown kinds write every object through the superclass.
            default:
                super.k(byteArrayOutputStream, obj);
                return;
        }
    }
}
