/*
 * Declares package-private types that the package's other code extends, implements, passes or
 * holds. Most are empty marker interfaces, or base classes whose constructors take arguments and
 * store none of them, so a subclass's super call compiles but no value is kept. A few carry
 * behaviour: NaturalOrder compares through Comparable, OffloadSupport is made through its builder,
 * EnumListProxy rebuilds a list from an enum class when deserialized, SoftKeyboardController and
 * ControllableInsetsListener work with the input method, and UnsafeHolder looks up sun.misc.Unsafe
 * by reflection. The static INSTANCE, NIL, NOT_SET and EMPTY values are each created once, when
 * their class is initialized.
 */
package unnamed;

import java.util.concurrent.Executor;

/*
 * Types that fragments of this package name but no file of the tree holds, each written from what
 * its users need of it: a name to extend, implement, pass or hold, and no members.
 */
interface BaseMarker {}           // AnnotationTypeMarker
interface MarkerBase {}           // ProcessorMarker
interface SourceBase {}           // ReadableSource
interface ProviderBase {}         // ValueProvider
interface ConsumerCallback {}     // ConfigurationListenerRegistry
interface ConfigData {}           // ConfigProvider
interface ResultPayload {}        // ResultListener
interface SuppliedValue {}        // ValueSupplier
interface ProductType {}          // PurchasableProduct
interface TrackFormat {}          // MediaFormatListener
interface PaintStyle {}           // Sampler
interface CoroutineJob {}         // JobHolder
interface InterruptibleJob {}     // OwnerThreadRunnable
/**
 * Extending Executor means an implementation must supply execute(Runnable), and it can be passed
 * wherever an Executor is expected.
 */
interface ExecutorHolder extends Executor {} // ExecutorConfig
interface KeyParameters {}        // ParametersRegistry
interface ObjectKind {}           // ObjectSingleton
interface PlatformClipboard {}    // ClipboardProvider
interface RubyText {}             // TextStyle
abstract class BaseOperation {}   // BaseNoOp
interface ReadOnlyList {}          // AbstractRandomAccessList
interface Item {}                  // IndexedEntry
interface ListenerBase {}          // EventHandler
interface Event {}                 // EventHandler
interface DelegateTarget {}        // ForwardingWrapper
interface LayoutSpec {}            // LayoutFlags
interface SessionValue {}          // SessionState
interface LoadRequest {}           // RequestLoader
interface LoadResult {}            // RequestLoader
interface BaseCallback {}          // BundleCallback
interface ContinuationHandle {}    // BundleCallback
interface SettingsConfig {}        // AppSettings
interface SettingsProvider {}      // AppSettings
interface Continuation2 {}         // ProtoMessage
@interface NoAnnotation {}         // ClassPair
/**
 * A single abstract method, so a lambda or method reference can stand in for it.
 */
interface EventListener { void onEvent(); } // NoOpCallback
abstract class ListBase {}         // AbstractRandomAccessList
abstract class PureSubcomposeSyntheticLayoutNode {} // BaseLayoutNode
abstract class LayoutBase {}       // LayoutFlags
class ListNode {}                  // HeadNode
class StateBase {}                 // SessionState
/**
 * items is a raw List that starts as null until something assigns it, so readers have to check for
 * null.
 */
class ItemList { java.util.List items; } // IndexedEntry
abstract class ArrayBuilder {      // GrowableIntArray
    abstract Object toArray();
    abstract void ensureCapacity(int size);
    abstract int size();
}
/**
 * Implements Map.Entry without declaring any of its methods, so each concrete subclass must
 * provide getKey, getValue and setValue.
 */
abstract class MapEntryBase implements java.util.Map.Entry { // ImmutableEntry
    MapEntryBase(int kind) {}
}
/**
 * The target is dropped, so a subclass that forwards calls has to keep its own reference.
 */
class DelegatingBase {             // ForwardingWrapper
    DelegatingBase(DelegateTarget target) {}
}
/**
 * Message and cause go straight to Exception, so getMessage and getCause return them; being
 * checked, it must be caught or declared.
 */
class BaseException extends Exception { // AppException
    BaseException(String message) { super(message); }
    BaseException(String message, Throwable cause) { super(message, cause); }
}
/**
 * Like RecordBase, ProjectionBuilder, EnumLookup and SampleBuffer below, the constructor ignores
 * its arguments.
 */
class ErrorBase {                  // TextResult
    ErrorBase(String message, int code) {}
}
class RecordBase {                 // DefaultRecord
    RecordBase(int kind) {}
}
class ProjectionBuilder {          // CaptureSource
    ProjectionBuilder(int kind) {}
}
class EnumLookup {                 // Side
    EnumLookup(int kind) {}
}
class SampleBuffer {               // SampleTimes
    SampleBuffer(int kind) {}
}
/**
 * Takes a timer but reads nothing from it, so the snapshot captures no values.
 */
class PlaybackTimerSnapshot {      // PlaybackTimer
    PlaybackTimerSnapshot(PlaybackTimer timer) {}
}
/**
 * Both longs are final, so a value never changes; with no equals or hashCode override, two
 * instances with the same bits are still unequal under equals.
 */
final class UuidValue {            // UuidPair
    static final UuidValue NIL = new UuidValue(0, 0);
    final long mostSignificantBits;
    final long leastSignificantBits;
    UuidValue(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }
}
/**
 * INSTANCE is made when the class is first initialized; the class has no fields of its own.
 */
final class ConstantsHolderCompanion { // ConstantsHolder
    static final ConstantsHolderCompanion INSTANCE = new ConstantsHolderCompanion();
}
final class DefaultsProvider {     // DefaultsHolder
    static final DefaultsProvider INSTANCE = new DefaultsProvider();
}
interface TextAnnotation {}        // VerbatimTtsAnnotation
interface ReadOnlyMarker {}        // ReadOnlyArrayIterator
interface FrameLifecycleState {}   // ViewEligibilityChecker
interface AdFormatConfig {}        // ViewEligibilityChecker
class BaseState {}                 // NewInstanceFactory
/**
 * AttributeIdentifier and IdentifierEntry each take one of these constants plus an index, and keep
 * neither.
 */
enum IdentifierType { APPSFLYER_ID, AIRSHIP_CHANNEL_ID } // AppsFlyerIdInfo, AirshipChannelIdentifier
class AttributeIdentifier {        // AirshipChannelIdentifier
    AttributeIdentifier(IdentifierType type, int index) {}
}
class IdentifierEntry {            // AppsFlyerIdInfo
    IdentifierEntry(IdentifierType type, int index) {}
}
/**
 * The array is held as given, without a copy, so later writes to the caller's array show through
 * buffer; EMPTY shares a single zero-length array.
 */
final class BufferNode {           // ReadOnlyArrayIterator
    static final BufferNode EMPTY = new BufferNode(new Object[0]);
    final Object[] buffer;
    BufferNode(Object[] buffer) { this.buffer = buffer; }
}
/**
 * Not java.util.function.Consumer; its one method is invoke, and it returns nothing.
 */
interface Consumer { void invoke(Object obj); } // OwnerInvoker
class SettingsOwner { Object settings; }           // OwnerInvoker
interface SettingsTarget { void apply(Object settings); } // OwnerInvoker
interface SourceBuffer {}          // ByteSource
interface DataSink {}              // ByteSource
class SourceException extends Exception {} // ByteSource
interface DataSourceConfig {}      // SegmentedStream
interface SourceInfo {}            // SegmentedStream
class SeekableSource {             // SegmentedStream
    /**
     * None of the eight arguments is stored.
     */
    SeekableSource(DataSourceConfig config, SourceInfo info, long first, long second, long third, long fourth, long fifth, int extra) {}
}
interface ReleasableCallback { void release(); } // PlaybackCallback
interface FrameSource {}           // PlaybackCallback
interface FrameInfo {}             // PlaybackCallback
/**
 * emit takes the value and a Continuation2 and returns an Object, whose meaning is left to each
 * implementation.
 */
interface FlowSink { Object emit(Object obj, Continuation2 continuation); } // MessageSink
interface EventTarget {}           // MessageSink
interface ColorSpaceModel {}       // IdentityOffset
/**
 * The source model, destination model and kind are all dropped; apply maps one long to another as
 * the subclass defines.
 */
abstract class ColorTransformBase { // IdentityOffset
    ColorTransformBase(ColorSpaceModel source, ColorSpaceModel destination, int kind) {}
    abstract long apply(long value);
}
interface Policy {}                // CachePolicy
class PolicyCreator {              // CachePolicy
    PolicyCreator(int kind) {}
}
interface ConfigContainer {}       // ConfigFieldHolder
interface ConfigValue {}           // ConfigFieldHolder
interface ConfigSupplier {}        // ConfigFieldHolder
enum BackendErrorKind {            // BackendErrorMapping
    BackendStoreProblem, BackendCannotTransferPurchase, BackendInvalidReceiptToken, BackendInvalidPlayStoreCredentials,
    BackendInvalidAuthToken, BackendInvalidAPIKey, BackendInvalidPaymentModeOrIntroPriceNotProvided,
    BackendProductIdForGoogleReceiptNotProvided, BackendEmptyAppUserId, BackendInvalidAppUserId, BackendPlayStoreQuotaExceeded,
    BackendPlayStoreInvalidPackageName, BackendInvalidPlatform, BackendPlayStoreGenericError, BackendUserIneligibleForPromoOffer,
    BackendInvalidSubscriberAttributes, BackendInvalidSubscriberAttributesBody, BackendInvalidAppStoreSharedSecret,
    BackendInvalidAppleSubscriptionKey, BackendBadRequest, BackendInternalServerError, BackendRequestAlreadyInProgress,
    BackendSubscriberAttributesAreBeingUpdated, BackendPaymentNotComplete, BackendCouldNotCreateAlias, BackendProductIDsMalformed,
    BackendInvalidWebRedemptionToken, BackendPurchaseBelongsToOtherUser, BackendExpiredWebRedemptionToken
}
/**
 * timeUs is final, so withTimeUs cannot change this record's time and has to hand back another
 * object when the time differs.
 */
abstract class VersionedRecord {   // TimedSeekPoint
    final long timeUs;
    VersionedRecord(long timeUs) { this.timeUs = timeUs; }
    abstract void copyFrom(VersionedRecord other);
    abstract VersionedRecord withTimeUs(long timeUs);
}
/**
 * Each instance gets its own LinkedHashMap, which keeps entries in insertion order; the map is raw
 * and mutable although the field is final.
 */
abstract class CreationExtras {    // CopiedLinkedMap
    final java.util.LinkedHashMap a = new java.util.LinkedHashMap();
}
/**
 * A single shared instance, so anything put into INSTANCE.a is seen by every holder of INSTANCE.
 */
final class EmptyCreationExtras extends CreationExtras { // CopiedLinkedMap
    static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();
}
interface CacheKeyType {}          // CacheKey
interface MediaVariations {}       // CacheKey
class StateUtils {}                // MessageAdapter
interface RawResponse {}           // MessageAdapter
final class OffloadSupport {       // AudioOffloadHelper
    /**
     * Built from a fresh builder whose booleans default to false, so both flags of UNSUPPORTED are
     * false.
     */
    static final OffloadSupport UNSUPPORTED = new OffloadSupportBuilder().build();
    final boolean formatSupported;
    final boolean gaplessSupported;
    OffloadSupport(boolean formatSupported, boolean gaplessSupported) {
        this.formatSupported = formatSupported;
        this.gaplessSupported = gaplessSupported;
    }
}
/**
 * The fields are set directly, and build copies their current values, so changing the builder
 * afterwards does not affect objects it already made.
 */
final class OffloadSupportBuilder { // AudioOffloadHelper
    boolean formatSupported;
    boolean gaplessSupported;
    OffloadSupport build() { return new OffloadSupport(formatSupported, gaplessSupported); }
}
/**
 * As a Gson TypeAdapter<Object>, a subclass must implement write(JsonWriter, Object) and
 * read(JsonReader).
 */
abstract class JsonValueAdapter extends com.google.gson.TypeAdapter<Object> {} // UriTypeAdapter
/**
 * JsonParseException is unchecked, so this wrapper can be thrown from read without being declared.
 */
class InvalidJsonValueException extends com.google.gson.JsonParseException { // UriTypeAdapter
    InvalidJsonValueException(Throwable cause) { super(cause); }
}
/**
 * Implements the raw Comparator; compare and reverse are left to subclasses.
 */
abstract class OrderingBase implements java.util.Comparator { // ReverseNaturalOrdering
    OrderingBase(int kind) {}
    abstract OrderingBase reverse();
}
final class NaturalOrder extends OrderingBase { // ReverseNaturalOrdering
    static final NaturalOrder INSTANCE = new NaturalOrder();
    NaturalOrder() { super(0); }
    /**
     * reverse returns the shared ReverseNaturalOrdering.INSTANCE, not a new object.
     */
    @Override OrderingBase reverse() { return ReverseNaturalOrdering.INSTANCE; }
    /**
     * Casts left to Comparable and calls compareTo: compare(2, 5) returns a negative number. A
     * null left throws NullPointerException, and a left value that is not Comparable throws
     * ClassCastException.
     */
    @Override public int compare(Object left, Object right) { return ((Comparable) left).compareTo(right); }
}
final class PcmFormat {            // BaseAudioProcessor
    /**
     * There is no equals override, so a test against NOT_SET is a test of identity with this one
     * object.
     */
    static final PcmFormat NOT_SET = new PcmFormat();
}
class PcmFormatException extends Exception {} // BaseAudioProcessor
interface PcmProcessor {           // BaseAudioProcessor
    /**
     * Interface fields are implicitly public static final, so every implementer shares this
     * direct, zero-capacity buffer in native byte order; nothing can be written into it.
     */
    java.nio.ByteBuffer EMPTY_BUFFER = java.nio.ByteBuffer.allocateDirect(0).order(java.nio.ByteOrder.nativeOrder());
    /**
     * The exception is checked, so callers of configure must catch PcmFormatException or declare
     * it.
     */
    PcmFormat configure(PcmFormat format) throws PcmFormatException;
    boolean isActive();
    void queueEndOfStream();
    java.nio.ByteBuffer getOutput();
    boolean isEnded();
    void flush();
    void reset();
}
final class AudioFormat2 {         // BaseAudioProcessor2
    static final AudioFormat2 NOT_SET = new AudioFormat2();
}
class AudioProcessingException extends Exception {} // BaseAudioProcessor2
interface AudioProcessor {         // BaseAudioProcessor2
    /**
     * Built the same way as PcmProcessor's EMPTY_BUFFER, but it is a separate object.
     */
    java.nio.ByteBuffer EMPTY_BUFFER = java.nio.ByteBuffer.allocateDirect(0).order(java.nio.ByteOrder.nativeOrder());
    AudioFormat2 configure(AudioFormat2 format) throws AudioProcessingException;
    boolean isActive();
    void queueEndOfStream();
    java.nio.ByteBuffer getOutput();
    boolean isEnded();
    void flush();
    void reset();
}
/**
 * Every constructor keeps reason; the int-only one leaves message and cause null, and the third
 * takes its arguments in message, cause, reason order.
 */
class DataSourceIoException extends java.io.IOException { // HttpDataSourceException
    final int reason;
    DataSourceIoException(int reason) { this.reason = reason; }
    DataSourceIoException(int reason, Throwable cause) { super(cause); this.reason = reason; }
    DataSourceIoException(String message, Throwable cause, int reason) { super(message, cause); this.reason = reason; }
}
final class CleartextNotPermittedException extends HttpDataSourceException { // HttpDataSourceException
    /**
     * Passes errorCode, cause and message to the superclass in that order.
     */
    CleartextNotPermittedException(int errorCode, java.io.IOException cause, String message) { super(errorCode, cause, message); }
}
enum DayOfWeek {                   // CalendarUtils
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;
    /**
     * Arrays.asList over values() gives a fixed-size list in declaration order (MONDAY at 0,
     * SUNDAY at 6); set works, while add and remove throw UnsupportedOperationException.
     */
    static final java.util.List ALL_VALUES = java.util.Arrays.asList(values());
}
enum MonthOfYear {                 // CalendarUtils
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;
    /**
     * Index equals ordinal, so MARCH is at 2 and DECEMBER at 11; the list has the same fixed-size
     * rules as DayOfWeek's.
     */
    static final java.util.List ALL_VALUES = java.util.Arrays.asList(values());
}
final class DateTime {             // CalendarUtils
    final int seconds, minutes, hours, dayOfMonth, dayOfYear, year;
    final DayOfWeek dayOfWeek;
    final MonthOfYear month;
    final long timestamp;
    /**
     * The parameters do not follow the field order: dayOfWeek comes after hours, month after
     * dayOfYear, and timestamp comes last.
     */
    DateTime(int seconds, int minutes, int hours, DayOfWeek dayOfWeek, int dayOfMonth, int dayOfYear, MonthOfYear month, int year, long timestamp) {
        this.seconds = seconds; this.minutes = minutes; this.hours = hours; this.dayOfWeek = dayOfWeek; this.dayOfMonth = dayOfMonth;
        this.dayOfYear = dayOfYear; this.month = month; this.year = year; this.timestamp = timestamp;
    }
}
interface MenuItemProvider {       // MenuHostHelper
    boolean onItemSelected(android.view.MenuItem item);
}
final class DelegatingMenuProvider implements MenuItemProvider { // MenuHostHelper
    final MenuItemProvider host;
    DelegatingMenuProvider(MenuItemProvider host) { this.host = host; }
    /**
     * Forwards to host; a null host makes this throw NullPointerException.
     */
    @Override public boolean onItemSelected(android.view.MenuItem item) { return host.onItemSelected(item); }
}
final class ProviderLifecycleBinding { // MenuHostHelper
    final android.arch.lifecycle.Lifecycle lifecycle;
    /**
     * observer is not final, so it can be replaced while lifecycle stays fixed.
     */
    android.arch.lifecycle.LifecycleObserver observer;
    ProviderLifecycleBinding(android.arch.lifecycle.Lifecycle lifecycle, android.arch.lifecycle.LifecycleObserver observer) {
        this.lifecycle = lifecycle;
        this.observer = observer;
    }
}
final class EnumListProxy implements java.io.Serializable { // EnumList
    private final Class elementClass;
    /**
     * Stores only the enum class, taken from the array's component type: a DayOfWeek[] gives
     * DayOfWeek.class.
     */
    EnumListProxy(Enum[] entries) { this.elementClass = entries.getClass().getComponentType(); }
    /**
     * Java serialization calls readResolve after reading and uses the EnumList it returns, built
     * from every constant of the stored class in declaration order.
     */
    private Object readResolve() { return new EnumList((Enum[]) elementClass.getEnumConstants()); }
}
class SoftKeyboardController {     // ImeInsetsController: the keyboard through InputMethodManager alone
    private final android.view.View view;
    SoftKeyboardController(android.view.View view) { this.view = view; }
    /**
     * Checks view for null before input() dereferences it; the window token passed here is null
     * while the view is detached.
     */
    void hideIme() {
        if (view != null) input().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    void showIme() {
        if (view != null) input().showSoftInput(view, 0);
    }
    private android.view.inputmethod.InputMethodManager input() {
        return (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    }
}
final class ControllableInsetsListener implements android.view.WindowInsetsController.OnControllableInsetsChangedListener { // ImeInsetsController
    private final java.util.concurrent.atomic.AtomicBoolean imeControllable;
    ControllableInsetsListener(java.util.concurrent.atomic.AtomicBoolean imeControllable) { this.imeControllable = imeControllable; }
    @Override public void onControllableInsetsChanged(android.view.WindowInsetsController controller, int typeMask) {
        // WindowInsetsController and Type.ime exist from API level 30. The flag becomes true only
        // when the ime bit is in typeMask, and being atomic it lets other threads read the latest
        // value.
        imeControllable.set((typeMask & android.view.WindowInsets.Type.ime()) != 0);
    }
}
final class UnsafeHolder {         // FileChannelAccess
    static final UnsafeHolder memory = create();
    /**
     * false when create returned null, so callers must check supported before calling fieldOffset
     * on memory.
     */
    static final boolean supported = memory != null;
    private final sun.misc.Unsafe unsafe;
    private UnsafeHolder(sun.misc.Unsafe unsafe) { this.unsafe = unsafe; }
    long fieldOffset(java.lang.reflect.Field field) { return unsafe.objectFieldOffset(field); }
    private static UnsafeHolder create() {
        try {
            // Reads the private static field theUnsafe; field.get(null) works because the field is
            // static.
            java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return new UnsafeHolder((sun.misc.Unsafe) field.get(null));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
/**
 * ByteSequence and ByteSlice have the same shape but are unrelated types, so neither can be
 * assigned to the other.
 */
interface ByteSequence {            // ByteSequenceIterator
    int size();
    byte byteAt(int index);
}
interface ByteSlice {               // ByteSequenceIterator
    int size();
    byte byteAt(int index);
}
final class IteratorErrors {        // ByteSequenceIterator
    /**
     * Always throws; being void, it still needs a return or throw after the call to satisfy the
     * compiler.
     */
    static void throwNoSuchElement() { throw new java.util.NoSuchElementException(); }
}
