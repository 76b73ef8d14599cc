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
interface EventListener { void onEvent(); } // NoOpCallback
abstract class ListBase {}         // AbstractRandomAccessList
abstract class PureSubcomposeSyntheticLayoutNode {} // BaseLayoutNode
abstract class LayoutBase {}       // LayoutFlags
class ListNode {}                  // HeadNode
class StateBase {}                 // SessionState
class ItemList { java.util.List items; } // IndexedEntry
abstract class ArrayBuilder {      // GrowableIntArray
    abstract Object toArray();
    abstract void ensureCapacity(int size);
    abstract int size();
}
abstract class MapEntryBase implements java.util.Map.Entry { // ImmutableEntry
    MapEntryBase(int kind) {}
}
class DelegatingBase {             // ForwardingWrapper
    DelegatingBase(DelegateTarget target) {}
}
class BaseException extends Exception { // AppException
    BaseException(String message) { super(message); }
    BaseException(String message, Throwable cause) { super(message, cause); }
}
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
class PlaybackTimerSnapshot {      // PlaybackTimer
    PlaybackTimerSnapshot(PlaybackTimer timer) {}
}
final class UuidValue {            // UuidPair
    static final UuidValue NIL = new UuidValue(0, 0);
    final long mostSignificantBits;
    final long leastSignificantBits;
    UuidValue(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }
}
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
enum IdentifierType { APPSFLYER_ID, AIRSHIP_CHANNEL_ID } // AppsFlyerIdInfo, AirshipChannelIdentifier
class AttributeIdentifier {        // AirshipChannelIdentifier
    AttributeIdentifier(IdentifierType type, int index) {}
}
class IdentifierEntry {            // AppsFlyerIdInfo
    IdentifierEntry(IdentifierType type, int index) {}
}
final class BufferNode {           // ReadOnlyArrayIterator
    static final BufferNode EMPTY = new BufferNode(new Object[0]);
    final Object[] buffer;
    BufferNode(Object[] buffer) { this.buffer = buffer; }
}
interface Consumer { void invoke(Object obj); } // OwnerInvoker
class SettingsOwner { Object settings; }           // OwnerInvoker
interface SettingsTarget { void apply(Object settings); } // OwnerInvoker
interface SourceBuffer {}          // ByteSource
interface DataSink {}              // ByteSource
class SourceException extends Exception {} // ByteSource
interface DataSourceConfig {}      // SegmentedStream
interface SourceInfo {}            // SegmentedStream
class SeekableSource {             // SegmentedStream
    SeekableSource(DataSourceConfig config, SourceInfo info, long first, long second, long third, long fourth, long fifth, int extra) {}
}
interface ReleasableCallback { void release(); } // PlaybackCallback
interface FrameSource {}           // PlaybackCallback
interface FrameInfo {}             // PlaybackCallback
interface FlowSink { Object emit(Object obj, Continuation2 continuation); } // MessageSink
interface EventTarget {}           // MessageSink
interface ColorSpaceModel {}       // IdentityOffset
abstract class ColorTransformBase { // IdentityOffset
    ColorTransformBase(ColorSpaceModel source, ColorSpaceModel destination, int kind) {}
    abstract long apply(long value);
}
interface Policy {}                // CachePolicy
class PolicyCreator {              // CachePolicy
    PolicyCreator(int kind) {}
}
