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
