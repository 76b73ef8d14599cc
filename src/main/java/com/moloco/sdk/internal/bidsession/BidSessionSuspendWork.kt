/*
 * Runs one of many suspendable work items, selected by the integer case number fixed at
 * construction, on up to three captured values plus the argument given to invoke. Each call casts
 * the captured slots, and for some cases the argument, to the types that case needs, then
 * delegates to a private helper or directly to the captured object. The class holds no mutable
 * state of its own; shared state lives in the repositories, limiters, relays and ads passed in,
 * guarded by their mutexes or monitors. Case 24 builds a second instance with case 23 and invokes
 * it inside a child coroutine scope.
 */
package com.moloco.sdk.internal.bidsession

import ads_mobile_sdk.AdPresenter
import ads_mobile_sdk.BannerRefresher
import ads_mobile_sdk.CancellationFailure
import ads_mobile_sdk.ConsoleLogLevel
import ads_mobile_sdk.ConsoleLogger
import ads_mobile_sdk.CreateCalendarEventCommand
import ads_mobile_sdk.CuiName
import ads_mobile_sdk.EventRecord
import ads_mobile_sdk.FlagReaders
import ads_mobile_sdk.InternalFailure
import ads_mobile_sdk.JsBridge
import ads_mobile_sdk.JsEngine
import ads_mobile_sdk.JsEvaluation
import ads_mobile_sdk.ObstructionPurpose
import ads_mobile_sdk.OmidSetup
import ads_mobile_sdk.OverlayHostImpl
import ads_mobile_sdk.SdkFailure
import ads_mobile_sdk.SpanClock
import ads_mobile_sdk.SpanConfig
import ads_mobile_sdk.SpanIdGenerator
import ads_mobile_sdk.SpanLimits
import ads_mobile_sdk.SpanSampler
import ads_mobile_sdk.StorePictureCommand
import ads_mobile_sdk.TimeoutFailure
import ads_mobile_sdk.TraceContext
import ads_mobile_sdk.TraceSpan
import android.graphics.Rect
import android.os.StatFs
import android.os.SystemClock
import android.view.View
import com.facebook.internal.b0
import com.moloco.sdk.acm.AcmEvent
import com.moloco.sdk.internal.ErrorResult
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.SuccessResult
import com.moloco.sdk.internal.ilrd.IlrdRepository
import com.moloco.sdk.internal.publisher.AdShowContext
import com.moloco.sdk.internal.publisher.AdStatePredicate
import com.moloco.sdk.internal.publisher.InternalAdShowListener
import com.moloco.sdk.internal.publisher.VastAdShowListener
import com.moloco.sdk.internal.utils.StorageInfo
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdDisplayController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastShowOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdLoadRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.PlaylistItemCollector
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RenderableAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastFullscreenAdImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewStateFlowSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewStateHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewStateTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebAdRendererTask
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.RendererError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.VastRendererError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadComplete
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadFailed
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadInProgress
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidJsCommand
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model.StaticAdData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateRenderParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateWebViewRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PreparedVastAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.json.JSONObject
import unnamed.AdViewHolder
import unnamed.CloseAction
import unnamed.CustomClickListener
import unnamed.CustomClickListenerImpl
import unnamed.AdsLogger
import unnamed.DurationMath
import unnamed.EventContext
import unnamed.EventSink
import unnamed.JsConsoleMessage
import unnamed.JsMessageHandler
import unnamed.JsTarget
import unnamed.MraidBridge
import unnamed.PassThroughError
import unnamed.RateLimiter
import unnamed.RelayBlock
import unnamed.RelayProducer
import unnamed.RelayState
import unnamed.RendererJobsWatcher
import unnamed.SdkTimeoutException
import unnamed.TemplatePlaylistView
import unnamed.VastActivityStarter
import unnamed.VastShowCallback
import unnamed.ViewStateScope
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Suspendable work items selected by [caseId]; [first], [second] and [third]
 * hold the values each work item operates on.
 */
@Suppress("UNCHECKED_CAST")
class BidSessionSuspendWork(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val caseId: Int,
) {
    /**
     * Leaves first null, so it fits only cases that never read first or read it as nullable; a
     * case that casts first to a non-null type, such as 23, would throw at that cast.
     */
    constructor(second: Any?, third: Any?, caseId: Int) : this(null, second, third, caseId)

    /**
     * Leaves first and second null; the default case then sees a null ad and returns null, and
     * cases 20 to 22 pass the nulls on to their close action.
     */
    constructor(third: Any?, caseId: Int) : this(null, null, third, caseId)

    /**
     * Always builds case 2, so invoke routes to dispatchCustomClick with these three values in
     * order.
     */
    constructor(listenerName: String, listener: CustomClickListener, assetName: String) :
        this(listenerName, listener, assetName, 2)

    /**
     * Only cases 9, 13, 15, 16, 20, 21, 22 and 24 read arg; the rest ignore it. Most cases return
     * Unit. Case 8 returns the refresh pair, and the default case returns the resolved ad. A slot
     * holding the wrong type fails with ClassCastException at its cast, but generic casts such as
     * Map or FlowCollector are unchecked until use.
     */
    suspend operator fun invoke(arg: Any?): Any? {
        return when (caseId) {
            0 -> persistBidSession(third as BidSessionRepository)
            1 -> evaluateScript(first as JsEngine, second as JsTarget, third as String)
            2 -> dispatchCustomClick(first as String, second as CustomClickListener, third as String)
            3 -> reportConsoleMessage(first as JsEngine, second as JsConsoleMessage, third as RateLimiter)
            4 -> initOmidTraced(third as OmidSetup)
            5 -> (first as EventSink).send(second as EventRecord, third as EventContext)
            6 -> (first as StorePictureCommand).runner.run(second as JsBridge, third as String, "storePicture")
            7 -> registerMeasurement(first as AdPresenter, second as AdViewHolder, third as WeakReference<*>)
            8 -> refreshBannerTraced(third as BannerRefresher)
            // The message payload arrives as arg and must be a Map, while second is the handler
            // and third the bridge.
            9 -> (second as JsMessageHandler).handle(third as JsBridge, arg as Map<*, *>)
            10 -> (first as CreateCalendarEventCommand).runner.run(
                second as JsBridge,
                third as String,
                "createCalendarEvent",
            )
            11 -> flushIlrd(third as IlrdRepository)
            12 -> notifyAdShowAndHide(
                first as AdDisplayController,
                second as InternalAdShowListener?,
                third as AdShowContext,
            )
            // The scope given as arg becomes the parent of the four renderer jobs, so cancelling
            // it stops them all.
            13 -> startRenderer(arg as CoroutineScope, second as WebAdRenderer, third as b0)
            14 -> showVastAd(first as VastFullscreenAdImpl, second as VastAdShowListener, third as VastShowOptions)
            15 -> emitVisibility(arg as FlowCollector<Boolean>, third as View)
            16 -> trackViewState(arg as ViewStateScope, second as View, third as ViewStateTracker)
            17 -> completeMraidCall(second as SuccessResult, third as MraidBridge)
            18 -> loadStaticAd(first as StaticAdRenderer, second as String, third as StaticAdData)
            19 -> collectPlaylistEvents(
                first as TemplateWebViewRenderer,
                second as TemplatePlaylistView,
                third as TemplateRenderParams,
            )
            // Cases 20 to 22 differ only in the close action code passed with second and third;
            // awaitClose suspends until the producer channel closes or the scope is cancelled,
            // then runs that action once.
            20 -> (arg as ProducerScope<*>).awaitClose(CloseAction(5, second, third) as () -> Unit)
            21 -> (arg as ProducerScope<*>).awaitClose(CloseAction(7, second, third) as () -> Unit)
            22 -> (arg as ProducerScope<*>).awaitClose(CloseAction(8, second, third) as () -> Unit)
            23 -> restartRelay(first as RelayState, second, third)
            24 -> {
                // Runs the relay restart (case 23) in a child scope of the producer.
                coroutineScope { BidSessionSuspendWork(second, arg, third, 23).invoke(this) }
                // Discards what case 23 returned so case 24 always yields Unit. The nested
                // instance maps this second to relay, this arg to producer and this third to
                // block; the child scope passed as its arg is ignored by case 23.
                Unit
            }
            else -> resolveRenderable(second as RenderableAd?, third as AdLoadRequest)
        }
    }

    /** Serializes the current bid session and stores it while holding the repository lock. */
    private suspend fun persistBidSession(repository: BidSessionRepository) {
        // Holding the repository mutex keeps this write from interleaving with other code that
        // locks the same mutex; when currentSession is null nothing is written and the stored
        // value stays as it was.
        repository.mutex.withLock {
            try {
                val session = repository.currentSession()
                if (session != null) {
                    val json = Json.encodeToString(BidSession.serializer(), session)
                    repository.dataStore.write("bid_session_store", json)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Serialization and store failures are only logged, so the caller returns normally
                // and cannot tell the write failed.
                MolocoLogger.error("BidSessionRepository", "Error persisting bid session", e)
            }
        }
    }

    private suspend fun evaluateScript(engine: JsEngine, target: JsTarget, script: String) {
        engine.evaluate(target, JsEvaluation(script, false), 0)
    }

    private suspend fun dispatchCustomClick(
        listenerName: String,
        listener: CustomClickListener,
        assetName: String,
    ) {
        // Logs before calling; the cast means any listener that is not a CustomClickListenerImpl
        // fails with ClassCastException after the log line.
        AdsLogger.logJoined("Invoking function [onCustomClick] asynchronously on listener [", listenerName, "]", null)
        (listener as CustomClickListenerImpl).onCustomClick(assetName)
    }

    /** Logs a JS console message and, when enabled, reports it at most 10 times per limiter window. */
    private suspend fun reportConsoleMessage(engine: JsEngine, message: JsConsoleMessage, limiter: RateLimiter) {
        // With no gate, or a closed one, the message is neither logged nor reported.
        val gate = engine.consoleGate ?: return
        if (!gate.isOpen()) return

        // Maps raw level codes: 2 is DEBUG, 8 ERROR, 16 WARNING, and any other code, for example
        // 4, is INFO.
        val level = when (message.level) {
            2 -> ConsoleLogLevel.DEBUG
            8 -> ConsoleLogLevel.ERROR
            16 -> ConsoleLogLevel.WARNING
            else -> ConsoleLogLevel.INFO
        }
        val flags = engine.config.flags
        // The flag defaults to true when unset. When on, the message is logged and may be
        // reported; when off, the else branch only logs it.
        if (flags.get("gads:js_engine_report_console_errors:enabled", true, FlagReaders.booleanReader) as Boolean) {
            val reporter = engine.errorReporter
            val text = ConsoleLogger.logMessage(message.message, message.lineNumber, message.sourceId, level)
            // Levels below ConsoleLogger.reportLevel are logged but never reach the limiter or
            // reporter.
            if (level >= ConsoleLogger.reportLevel) {
                // Locking the limiter object makes concurrent callers share one window and one
                // count.
                synchronized(limiter) {
                    val now = SystemClock.elapsedRealtime()
                    val windowStart = limiter.windowStart
                    // Starts a new window on first use or once the window has fully elapsed; for a
                    // window of 60000 ms started at 1000, a message at 61000 resets the count to
                    // 0.
                    if (windowStart == null || now - windowStart >= DurationMath.toMillis(limiter.window)) {
                        limiter.windowStart = now
                        limiter.count = 0
                    }
                    val count = limiter.count
                    // Counts 0 through 9 pass, so at most 10 reports per window; the eleventh
                    // returns from the whole function, skipping the report after the lock.
                    if (count >= 10) return
                    limiter.count = count + 1
                }
                // Runs after the synchronized block ends, so the reporter is called without the
                // limiter's monitor held.
                reporter.report(text, Exception(text))
            }
        } else {
            ConsoleLogger.logMessage(message.message, message.lineNumber, message.sourceId, level)
        }
    }

    private suspend fun initOmidTraced(setup: OmidSetup) {
        val tracer = setup.tracer
        val name = CuiName.CUI_NAME_SDKINIT_INIT_OMID
        val attributes = emptyList<String>()
        val config = SpanConfig(SpanSampler(), SpanLimits(), SpanIdGenerator(), SpanClock())
        // With no active span a root span is started from the setup's tracer with a fresh config;
        // otherwise a span is started through TraceContext, which gets the empty attribute list
        // either way.
        val span = if (TraceContext.current().activeSpan == null) {
            tracer.startSpan(name, attributes, config)
        } else {
            TraceContext.startSpan(name, attributes, true)
        }
        span.runTraced { setup.initOmid() }
    }

    private suspend fun refreshBannerTraced(refresher: BannerRefresher): Pair<*, *> {
        val tracer = refresher.tracer
        val name = CuiName.CUI_NAME_ADREQUEST
        // These attributes are used only when starting a root span; under an active span the child
        // gets an empty list.
        val attributes = listOf(refresher.adFormat.toString(), "BANNER_AD_REFRESH")
        val config = refresher.spanConfig
        val span = if (TraceContext.current().activeSpan != null) {
            TraceContext.startSpan(name, emptyList(), true)
        } else {
            tracer.startSpan(name, attributes, config)
        }
        // The refresh result must be a Pair or the cast throws, and that error is then wrapped by
        // runTraced.
        return span.runTraced { refresher.loadRefresh() as Pair<*, *> }
    }

    /** Runs [block] inside this span, recording failures and wrapping them into SDK errors. */
    private inline fun <T> TraceSpan.runTraced(block: () -> T): T = use {
        try {
            block()
        } catch (e: Throwable) {
            // Every throwable is recorded on the span first, including ones that are rethrown
            // unchanged.
            recordException(e)
            if (e is PassThroughError) throw e
            // Timeouts and cancellations are recorded but do not mark the span failed; all other
            // errors except PassThroughError do.
            if (e !is SdkTimeoutException && e !is CancellationException) {
                markFailed(e)
            }
            // Translation order: timeout to TimeoutFailure, cancellation to CancellationFailure,
            // an existing SdkFailure unchanged, and anything else wrapped in InternalFailure.
            if (e is SdkTimeoutException) throw TimeoutFailure(e)
            if (e is CancellationException) throw CancellationFailure(e)
            if (e is SdkFailure) throw e
            throw InternalFailure(e)
        }
    }

    private suspend fun registerMeasurement(presenter: AdPresenter, adView: AdViewHolder, hostRef: WeakReference<*>) {
        val session = presenter.measurement
        // The ad view is registered even when the overlay host is gone; only the obstruction
        // depends on it.
        session.registerAdView(adView)
        // The weak reference may already be cleared, giving null and skipping the obstruction.
        val host = hostRef.get() as OverlayHostImpl?
        if (host != null) {
            val container = host.overlayContainer()
            if (container != null) {
                session.addObstruction(container, ObstructionPurpose.OTHER)
            }
        }
    }

    private suspend fun flushIlrd(repository: IlrdRepository) {
        // Flushing under the mutex keeps it from running alongside other code holding the same
        // lock.
        repository.mutex.withLock {
            repository.flushPending()
        }
    }

    /** Waits for the ad to be shown and then hidden, notifying [listener] at each step. */
    private suspend fun notifyAdShowAndHide(
        controller: AdDisplayController,
        listener: InternalAdShowListener?,
        context: AdShowContext,
    ) {
        val adUnitId = context.adUnitId
        // first suspends until a display state matches this predicate; the second wait starts a
        // new collection and suspends for the next matching state, so both waits happen even when
        // listener is null.
        controller.displayState().first(AdStatePredicate(2, null, 2) as suspend (Any?) -> Boolean)
        listener?.onAdShowSuccess(createAdInfo(adUnitId), null)
        controller.displayState().first(AdStatePredicate(2, null, 3) as suspend (Any?) -> Boolean)
        listener?.onAdHidden(createAdInfo(adUnitId))
    }

    private suspend fun startRenderer(scope: CoroutineScope, renderer: WebAdRenderer, loader: b0) {
        // Launches four renderer tasks with indices 0 to 3 as children of the given scope; they
        // run concurrently with the collection below.
        val jobs = listOf(
            scope.launch(block = WebAdRendererTask(renderer, loader, null, 0) as suspend CoroutineScope.() -> Unit),
            scope.launch(block = WebAdRendererTask(renderer, loader, null, 1) as suspend CoroutineScope.() -> Unit),
            scope.launch(block = WebAdRendererTask(renderer, loader, null, 2) as suspend CoroutineScope.() -> Unit),
            scope.launch(block = WebAdRendererTask(renderer, loader, null, 3) as suspend CoroutineScope.() -> Unit),
        )
        // collectLatest cancels an unfinished watcher call when a newer event arrives; this
        // suspends for as long as the events flow stays open.
        renderer.session.events.collectLatest(
            RendererJobsWatcher(jobs, renderer, null, 21) as suspend (Any?) -> Unit,
        )
    }

    private suspend fun showVastAd(
        ad: VastFullscreenAdImpl,
        listener: VastAdShowListener,
        options: VastShowOptions,
    ) {
        val isShowing = ad.isShowing
        val acmRecorder = ad.acmRecorder
        val context = ad.context
        val loader = ad.loader
        // The when must cover both result kinds. An error is reported and the function returns
        // before the try block, so isShowing is not reset on that path or on the missing-file
        // path.
        val prepared = when (val result = loader.result) {
            is ErrorResult -> {
                listener.onShowError(result.value as RendererError)
                return
            }
            is SuccessResult -> result.value as PreparedVastAd
        }

        // A missing media file leads to gathering storage, download and cache diagnostics, logging
        // and recording them, and then reporting an error without starting the activity.
        if (!prepared.media.file.exists()) {
            MolocoLogger.info("VastFullscreenAdImpl", "VAST ad media file does not exist")
            val mediaFile = prepared.media.file
            val cacheDir = context.cacheDir
            val storageInfo = try {
                // Queries the filesystem holding the cache directory's parent, or the directory
                // itself when it has no parent; any failure gives null info and so a null storage
                // bucket.
                val stat = StatFs(cacheDir.parent ?: cacheDir.absolutePath)
                StorageInfo(stat.availableBytes, stat.totalBytes)
            } catch (e: Exception) {
                null
            }
            // Used share example: total 200, available 50 gives 150 * 100 / 200 = 75, so "high";
            // below 50 is "low", below 75 "medium", and a zero total gives null.
            val storageBucketAtShow = storageInfo?.let { info ->
                val usedPercentage = if (info.totalBytes > 0L) {
                    ((info.totalBytes - info.availableBytes) * 100L / info.totalBytes).toInt()
                } else {
                    null
                }
                usedPercentage?.let { percentage ->
                    when {
                        percentage < 50 -> "low"
                        percentage < 75 -> "medium"
                        else -> "high"
                    }
                }
            }
            val externalCacheDir = context.externalCacheDir
            val mediaPath = mediaFile.absolutePath
            // The external cache is checked first and both tests are substring matches on the
            // absolute path; a file in neither location gives null.
            val cacheLocationType = when {
                externalCacheDir != null && mediaPath.contains(externalCacheDir.absolutePath) -> "external"
                mediaPath.contains(context.cacheDir.absolutePath) -> "internal"
                else -> null
            }
            val parentFile = mediaFile.parentFile

            // Example: 30 of 90 bytes downloaded gives 33, so "0-33"; integer division turns 199
            // of 200 into 99, so "67-99"; "100" needs a complete download or equal byte counts,
            // and a failed download or zero total gives null.
            val downloadPercentage = ((loader.result as? SuccessResult)?.value as PreparedVastAd?)?.let { loaded ->
                when (val status = loader.assetManager.mediaStreamer.getStatus(loaded.media.url)) {
                    is DownloadComplete -> 100
                    is DownloadInProgress -> {
                        val progress = status.progress
                        if (progress.totalBytes > 0L) {
                            (progress.downloadedBytes * 100L / progress.totalBytes).toInt()
                        } else {
                            null
                        }
                    }
                    is DownloadFailed -> null
                }
            }
            val downloadBucketAtShow = downloadPercentage?.let { percentage ->
                when {
                    percentage <= 33 -> "0-33"
                    percentage <= 66 -> "34-66"
                    percentage < 100 -> "67-99"
                    else -> "100"
                }
            }

            MolocoLogger.info(
                "VastFullscreenAdImpl",
                """
                    ACM Event: vast_show_file_not_exists
                    - storage_bucket_at_show: $storageBucketAtShow
                    - storage_bucket_at_load: ${loader.storageBucketAtLoad}
                    - download_bucket_at_show: $downloadBucketAtShow
                    - cache_location_type: $cacheLocationType
                    - cache_dir_exists: ${parentFile != null && parentFile.exists()}
                """.trimIndent(),
            )

            // The load timer, when present, is recorded before the diagnostic event.
            loader.loadTimer?.let { acmRecorder.recordTimer(it) }

            val event = AcmEvent("vast_show_file_not_exists")
            // cache_dir_exists is always set; the other keys are added only when their value is
            // non-null.
            event.put("cache_dir_exists", (parentFile != null && parentFile.exists()).toString())
            storageBucketAtShow?.let { bucket -> event.put("storage_bucket_at_show", bucket) }
            loader.storageBucketAtLoad?.let { bucket -> event.put("storage_bucket_at_load", bucket) }
            downloadBucketAtShow?.let { bucket -> event.put("download_bucket_at_show", bucket) }
            cacheLocationType?.let { type -> event.put("cache_location_type", type) }
            acmRecorder.record(event)

            listener.onShowError(VastRendererError.VAST_AD_EXOPLAYER_SET_MEDIA_FILE_NOT_EXISTS_ERROR)
            return
        }

        // The finally block resets isShowing after the activity start returns, throws or is
        // cancelled.
        try {
            val onClose: () -> Unit = ad::onClose
            val rendererListener = ad.rendererListener
            val adUnitId = ad.adConfig.adUnitId
            val recorder = ad.acmRecorder
            val showCallback = VastShowCallback(12, ad, listener)
            // These shared VastActivity fields are assigned before the start runs, so whatever
            // reads them sees this ad's listener, close handler and recorder.
            VastActivity.rendererListener = rendererListener
            VastActivity.onClose = onClose
            VastActivity.acmRecorder = recorder
            // The activity start runs on the main dispatcher, and this call suspends until it
            // finishes.
            withContext(
                Dispatchers.Main,
                VastActivityStarter(prepared, options, showCallback, context, adUnitId, null, 21)
                    as suspend CoroutineScope.() -> Any?,
            )
        } finally {
            isShowing.value = false
        }
    }

    /** Emits whether [view] is visible on screen every 500 ms. */
    private suspend fun emitVisibility(collector: FlowCollector<Boolean>, view: View): Nothing {
        // One Rect is reused on every pass. The result is true only when the view is shown and
        // getGlobalVisibleRect reports some visible area.
        val rect = Rect(0, 0, 0, 0)
        // The loop never returns normally; it ends only when the collector's coroutine is
        // cancelled or emit throws.
        while (true) {
            collector.emit(view.isShown && view.getGlobalVisibleRect(rect))
            delay(500L)
        }
    }

    private suspend fun trackViewState(scope: ViewStateScope, view: View, tracker: ViewStateTracker) {
        // distinctUntilChanged drops repeated equal states, and collectLatest cancels an
        // unfinished handler call when a different state arrives.
        val states = callbackFlow(
            ViewStateFlowSource(view, null, 0) as suspend ProducerScope<Any?>.() -> Unit,
        ).distinctUntilChanged()
        states.collectLatest(ViewStateHandler(view, scope, tracker, null) as suspend (Any?) -> Unit)
    }

    private suspend fun completeMraidCall(result: SuccessResult, bridge: MraidBridge) {
        val command = result.value as MraidJsCommand
        (bridge.commandEvents as MutableSharedFlow<Any?>).emit(command)
        // JSONObject.quote turns the command into a quoted, escaped string literal; for a command
        // open the script becomes mraidbridge.nativeCallComplete("open").
        bridge.evaluateJs("mraidbridge.nativeCallComplete(" + JSONObject.quote(command.command) + ")")
    }

    private suspend fun loadStaticAd(renderer: StaticAdRenderer, markup: String, data: StaticAdData) {
        renderer.contentLoader.load(markup, data, renderer.webViewHost, renderer.events)
    }

    private suspend fun collectPlaylistEvents(
        renderer: TemplateWebViewRenderer,
        view: TemplatePlaylistView,
        params: TemplateRenderParams,
    ) {
        try {
            // collect suspends until the flow completes; an Exception from it or the collector is
            // logged at info level and not rethrown.
            renderer.playlist.itemDisplayEvents.collect(PlaylistItemCollector(1, renderer, view, params))
        } catch (e: Exception) {
            MolocoLogger.info("TemplateWebView", "Error collecting playlist item displaying events", e)
        }
    }

    /** Resets the relay state and runs its producer block again. */
    private suspend fun restartRelay(relay: RelayState, producer: Any?, block: Any?) {
        // Pending items and both flags are reset before the producer runs again, so the new run
        // starts from an empty, inactive relay.
        relay.pending.clear()
        relay.isActive = false
        relay.isCompleted = false
        (producer as RelayProducer).runSending(RelayBlock(relay, block, null, 1))
    }

    /** Loads the renderable for [ad]; falls back to [ad] itself on any error. */
    private suspend fun resolveRenderable(ad: RenderableAd?, request: AdLoadRequest): RenderableAd? {
        // A null ad returns null at once without touching the loader.
        if (ad == null) return null
        return try {
            val adLoader = request.adLoader
            // The creative id is null when the bid or its ext is missing, and the call still goes
            // ahead with null.
            val creativeId = request.bid?.ext?.creativeId
            adLoader.e(ad, creativeId) as RenderableAd
        } catch (e: Exception) {
            // Any Exception, including a failed cast of the loader's result, returns the input ad
            // unchanged.
            ad
        }
    }
}
