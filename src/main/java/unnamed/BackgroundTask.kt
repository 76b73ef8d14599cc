/*
 * Packs one deferred job into a Runnable whose kind number picks what run does with the two
 * untyped fields and the long value. Kind 0 keeps a lifecycle session current, and kind 1 writes
 * an event to the log store. Kind 2 passes a duration to analytics and reports to a completion
 * source, kind 3 starts a background Flutter engine on a registered Dart callback, and kind 4
 * records a message timestamp. The remaining kinds forward a renderer event to a player's
 * analytics and listeners. The secondary constructors only reorder their arguments into the
 * primary one, so the casts in run rely on that order.
 */
package unnamed

import android.content.Context
import android.os.Trace
import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.FlutterCallbackInformation
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

/**
 * run casts first and second per kind, so fields of the wrong types for a kind fail with a
 * ClassCastException when run executes, not at construction.
 */
class BackgroundTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val longValue: Long,
    @JvmField val kind: Int
) : Runnable{
    
    // constructor 0
    constructor(
        context: Context,
        name: String,
        time: Long) : this(name, context, time, 0)
    // constructor 1
    constructor(
        ctx : ExceptionContext,
        time : Long,
        evt : String)
            : this(evt, ctx, time, 1)
    // constructor 2
    constructor(
        conn: AnalyticsBridge,
        time : Long,
        src : TaskCompletionSource<Any?>)
            : this(conn, src, time, 2)
    // constructor 4
    constructor(
        tracker: MessageTracker,
        key: String?,
        time: Long) : this(key, tracker, time, 4)

    override fun run() {
        when (kind) {
            0 -> {
                val ts = longValue
                val name = first as String
                val ctx = second as Context
                // Reads the last event time before anything changes, so the gap below is measured
                // against the previous event, not this one.
                val session = LifecycleTracker.currentSession
                val sessionTs = if (session != null) session.lastEventTime else null
                // With no session, a new one starts at ts and the start is logged. If a session
                // exists but has no last event time, both checks are skipped and only its last
                // event time is set below.
                if (LifecycleTracker.currentSession == null) {
                    LifecycleTracker.currentSession = SessionInfo(ts, null)
                    AppServices.logSessionStart(ctx, name, LifecycleTracker.appId)
                } else if (sessionTs != null) {
                    // The gap is in milliseconds because the timeout is multiplied by 1000. With
                    // the default of 60, a gap of 90000 exceeds 60000 and rolls over to a new
                    // session, a gap of 5000 only counts an interruption, and a gap of 800 changes
                    // nothing.
                    val embeddedTs = ts - sessionTs
                    val aVar = LifecycleTracker.tag
                    // Session timeout in seconds, 60 when no app settings are available
                    val interval = com.facebook.internal.z.b(com.facebook.u.b())?.b ?: 60
                    if (embeddedTs > (interval * 1000)) {
                        AppServices.logSessionEnd(name, LifecycleTracker.currentSession, LifecycleTracker.appId)
                        AppServices.logSessionStart(ctx, name, LifecycleTracker.appId)
                        LifecycleTracker.currentSession = SessionInfo(ts, null)
                    } else if (embeddedTs > 1000) {
                        LifecycleTracker.currentSession?.interruptionCount =
                                if (LifecycleTracker.currentSession != null) LifecycleTracker.currentSession!!.interruptionCount + 1 else 0
                    }
                }

                // Runs on every path, so the current session, new or kept, has ts as its last
                // event time before it is saved.
                LifecycleTracker.currentSession?.lastEventTime = ts
                LifecycleTracker.currentSession?.save()
            }
            1 -> {
                val ec = second as ExceptionContext
                val time = longValue
                val evt = first as String
                val ctrl = ec.controller
                val handler = ctrl.exceptionHandler
                // The event is written only when no exception handler exists or its handling flag
                // is clear, so nothing is logged while that flag is set.
                if (handler == null || !handler.handling.get()) {
                    val logger = ctrl.logManager
                    (logger.store as LogStore).writeLog(time, evt)
                }
            }
            2 -> {
                val conn = first as AnalyticsBridge
                val time = longValue
                @Suppress("UNCHECKED_CAST")
                val src = second as TaskCompletionSource<Any?>
                // An exception from reaching the analytics instance or scheduling the duration
                // setter is caught and handed to src, so it never escapes run.
                try {
                    val ins = conn.analytics
                    val appInstanceId = ins.a
                    appInstanceId.c(DurationSetter(appInstanceId, time))
                    src.b(null)
                } catch (ex: Exception) {
                    src.a(ex)
                }
            }
            3 -> {
                val holder = first as StateHolder
                val executor = second as EngineLoader
                val callbackHandle = longValue
                val mBundlePath = executor.appInfo.bundlePath as String
                val sAssetManager = AppContextHolder.context!!.assets
                // The engine is built only while the holder's started flag reads false; this
                // branch reads that flag but never sets it.
                if (!(holder.started as AtomicBoolean).get()) {
                    Log.i("FLTFireBGExecutor", "Creating background FlutterEngine instance.")
                    holder.engine = BackgroundEngine(
                        AppContextHolder.context, null
                        , io.flutter.plugin.platform.c(), true, false
                    )
                    val callbackInfo =
                        FlutterCallbackInformation.lookupCallbackInformation(callbackHandle)
                    // Without callback information for the handle, the engine stays created but no
                    // channel is attached and no Dart code runs.
                    if (callbackInfo == null) {
                        Log.e("FLTFireBGExecutor", "Failed to find registered callback")
                    } else {
                        val dartExecutor = (holder.engine as BackgroundEngine).dartExecutor
                        val channel =
                                BackgroundChannel(dartExecutor, "plugins.flutter.io/firebase_messaging_background")
                        // The channel is stored on the holder and given it as handler before any
                        // Dart code runs, so messages from the callback have a receiver.
                        holder.channel = channel
                        channel.setHandler(holder)
                        val dartCallback =
                            CallbackSpec(sAssetManager, mBundlePath, callbackInfo)
                        if (dartExecutor.isRunning) {
                            Log.w(
                                "DartExecutor",
                                "Attempted to run a DartExecutor that is already running."
                            )
                        } else {
                            Tracing.beginSection("DartExecutor#executeDartCallback")
                            try {
                                Objects.toString(dartCallback)
                                (dartExecutor.flutterJni as FlutterJNI).runBundleAndSnapshotFromLibrary(
                                    mBundlePath,
                                    callbackInfo.callbackName,
                                    callbackInfo.callbackLibraryPath,
                                    sAssetManager, null, dartExecutor.engineId
                                )
                                // Set only after the bundle call returns, so a failed start leaves
                                // the executor marked as not running.
                                dartExecutor.isRunning = true
                            } catch(e:Throwable) {
                                // On failure the trace section is still closed. An error from
                                // closing it is attached as suppressed, so the original throwable
                                // is the one rethrown.
                                try {
                                    Trace.endSection()
                                } catch (suppressed: Throwable) {
                                    e.addSuppressed(suppressed)
                                }
                                throw e
                            }
                            Trace.endSection()
                        }
                    }
                }
            }
            4 -> {
                val coordinator = second as MessageTracker
                val messageId = first as String?
                val startedAt = longValue
                if (coordinator.enabled) {
                    // A null message id only produces a log call with no arguments; nothing is
                    // stored.
                    if (messageId == null) {
                        val logger = Logging.tree
                        LogTree.logArgs(arrayOfNulls<Any>(0))
                    } else {
                        // A repeated message id overwrites its earlier start time before the map
                        // is flushed.
                        coordinator.timestamps[messageId] = startedAt
                        coordinator.flush()
                    }
                }
            }
            5 -> {
                val decodeResult = first as RendererEventRelay
                val format = second
                val presentationTimeUs = longValue
                val output = decodeResult.listener
                val q = PlatformUtil.sdkInt
                val player = output.player
                val loader = player.analytics
                val event = loader.generateEventStamp()
                loader.dispatch(
                    event, 26, EventNotifier(
                        event, format, presentationTimeUs, 2
                    )
                )
                // Listeners are told only when the format object is the very one the player holds
                // as video output, compared by identity.
                if (player.videoOutput === format) {
                    player.listeners.sendEvent(26, ListenerEvent(25))
                }
            }
            else -> {
                // Mirrors kind 5 with the legacy relay, but the notifier gets variant 3 and
                // listeners are reached through queueEvent rather than sendEvent.
                val decodeResult = first as LegacyRendererEventRelay
                val outputBuffer = second
                val bufferIndex = longValue
                val output = decodeResult.listener
                val q = LegacyPlatformUtil.sdkInt
                val player = output.player
                val loader = player.analytics
                val event = loader.generateEventStamp()
                loader.dispatch(
                    event, 26, EventNotifier(
                        event, outputBuffer, bufferIndex, 3
                    )
                )
                if (player.videoOutput === outputBuffer) {
                    player.listeners.queueEvent(26, ListenerEvent(26))
                }
            }
        }
    }
}
