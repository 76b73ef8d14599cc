/*
 * Runs one of many suspendable blocks through a single coroutine class: caseId picks the block,
 * first and second carry its captured inputs, and state records where a suspended block must pick
 * up again. invoke builds a fresh instance through create and starts it with invokeSuspend, which
 * branches on caseId and then on state. Most blocks follow one pattern: at state 0 they read their
 * captures, set state to the next resume point and call a suspending function, returning the
 * COROUTINE_SUSPENDED marker if that call suspends; on resume they re-enter at the saved state.
 * Block 0 builds the metrics runtime and holds initMutex while applying a pending config; other
 * blocks record count or timer metrics, forward calls to handlers, or collect flows.
 */
package com.moloco.sdk.acm

import ads_mobile_sdk.`as`
import ads_mobile_sdk.b40
import ads_mobile_sdk.b44
import ads_mobile_sdk.br
import ads_mobile_sdk.bw
import ads_mobile_sdk.d3
import ads_mobile_sdk.f11
import ads_mobile_sdk.f84
import ads_mobile_sdk.ff3
import ads_mobile_sdk.gu1
import ads_mobile_sdk.h32
import ads_mobile_sdk.h51
import ads_mobile_sdk.i11
import ads_mobile_sdk.ia1
import ads_mobile_sdk.ki2
import ads_mobile_sdk.kl2
import ads_mobile_sdk.ks1
import ads_mobile_sdk.m11
import ads_mobile_sdk.m64
import ads_mobile_sdk.ms1
import ads_mobile_sdk.nh1
import ads_mobile_sdk.oq0
import ads_mobile_sdk.p71
import ads_mobile_sdk.pm1
import ads_mobile_sdk.q11
import ads_mobile_sdk.r51
import ads_mobile_sdk.ra
import ads_mobile_sdk.s41
import ads_mobile_sdk.su1
import ads_mobile_sdk.tm
import ads_mobile_sdk.ty0
import ads_mobile_sdk.uh3
import ads_mobile_sdk.ux0
import ads_mobile_sdk.v31
import ads_mobile_sdk.vb2
import ads_mobile_sdk.w11
import ads_mobile_sdk.xk1
import ads_mobile_sdk.xz1
import ads_mobile_sdk.ys
import ads_mobile_sdk.yy0
import ads_mobile_sdk.z8
import ads_mobile_sdk.zn

import android.net.Uri
import android.view.View
import android.webkit.ConsoleMessage

import com.facebook.internal.b0
import com.moloco.sdk.acm.db.MetricType
import com.moloco.sdk.acm.db.MetricsDb
import com.moloco.sdk.acm.eventprocessing.MetricsRequestProcessor
import com.moloco.sdk.acm.eventprocessing.RequestScheduler
import com.moloco.sdk.acm.recorder.MetricsTimer
import com.moloco.sdk.acm.services.ApplicationLifecycleObserver
import com.moloco.sdk.acm.services.MetricsLogger
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.IlrdTask
import com.moloco.sdk.internal.publisher.AdStateCollector
import com.moloco.sdk.internal.publisher.AdStateObserver
import com.moloco.sdk.internal.publisher.PublisherTaskExecutor
import com.moloco.sdk.internal.services.bidtoken.BidTokenDefaults
import com.moloco.sdk.internal.services.bidtoken.BidTokenFetcher
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdEventCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdEventCollector
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.RewardedCountdownTimer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.MetricTagMapper

import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

import unnamed.bu3
import unnamed.cb5
import unnamed.dh1
import unnamed.er
import unnamed.f08
import unnamed.gx1
import unnamed.h88
import unnamed.hl6
import unnamed.jb5
import unnamed.je8
import unnamed.jl6
import unnamed.jx1
import unnamed.nj2
import unnamed.o96
import unnamed.od0
import unnamed.oj4
import unnamed.p38
import unnamed.pj
import unnamed.qa
import unnamed.qn3
import unnamed.rt6
import unnamed.ry7
import unnamed.t81
import unnamed.up1
import unnamed.vd3
import unnamed.xb5
import unnamed.xm3
import unnamed.y91
import unnamed.yb0
import unnamed.yg8

/**
 * Several suspend blocks sharing one class; [caseId] selects the block and [state] is its resume point.
 */
class SuspendDispatcher(
    @JvmField var first: Any?,
    @JvmField val second: Any?,
    completion: t81?,
    @JvmField val caseId: Int
) : rt6(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the running block: 0 before the first run, then the label set just before
     * each suspending call. Any value a block does not expect takes its last branch, which passes
     * the resume-before-invoke message to yb0.r and returns null.
     */
    @JvmField
    var state: Int = 0

    /**
     * Builds an instance with no first capture. create uses it for blocks 0 and 15, which fill
     * first themselves while running (0 stores the mutex, 15 the loader), and for 25, 27, 28 and
     * the default block, which then set first to the value passed to create.
     */
    constructor(second: Any?, completion: t81?, caseId: Int) : this(null, second, completion, caseId)

    /**
     * Used for block 10: the handler goes into first and the target into second, the same order in
     * which block 10 casts them back.
     */
    constructor(target: xb5, handler: f84, completion: t81?) : this(handler, target, completion, 10)

    /**
     * Copies the captures into a new instance for a new run and keeps caseId, so the same block
     * runs again. Blocks 1 to 24 and 26 copy both captures; 25, 27 and 28 copy second and take
     * value as first, so value becomes the block's argument. Any caseId above 28 becomes 29, which
     * reaches the default branch; for example, caseId 40 yields an instance with caseId 29 and
     * first set to value.
     */
    override fun create(value: Any?, completion: t81): t81 = when (caseId) {
        0, 15 -> SuspendDispatcher(second, completion, caseId)
        25, 27, 28 -> SuspendDispatcher(second, completion, caseId).also { it.first = value }
        in 1..24, 26 -> SuspendDispatcher(first, second, completion, caseId)
        else -> SuspendDispatcher(second, completion, 29).also { it.first = value }
    }

    /**
     * Casts p2 to the completion and builds a fresh instance through create(p1, ...), so the new
     * instance starts at state 0 and the receiver's own state is never advanced by invoke.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val task = create(p1, p2 as t81) as SuspendDispatcher
        return when (caseId) {
            // these blocks never complete normally, so the caller always sees a suspension
            24, 27 -> {
                // The return value of this run is discarded; for block 27 even a normal null
                // return is replaced by the marker on the next line.
                task.invokeSuspend(Unit)
                y91.COROUTINE_SUSPENDED
            }
            else -> task.invokeSuspend(Unit)
        }
    }

    /**
     * Re-entered with the previous step's result each time a suspended call resumes; caseId picks
     * the block and state the point inside it. Every block passes result to er.Q before reading
     * it, on the first run and on each resume.
     */
    override fun invokeSuspend(result: Any?): Any? = when (caseId) {
        0 -> {
            // Only second is read as input; first is reused below to hold initMutex across
            // suspensions, so the mutex is still at hand when the block resumes at state 1 or 2.
            val context = (second as InitializationParams).context
            val suspended = y91.COROUTINE_SUSPENDED
            // States 0, 1 and 2 are the only valid entry points: 0 is the first run, 1 resumes
            // after e is called on the mutex, and 2 resumes after updateConfig returns while the
            // mutex is held.
            if (state == 0) {
                er.Q(result)
            } else if (state != 1 && state != 2) {
                yb0.r("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                val mutex: oj4
                // Resuming after updateConfig: the mutex is still held, so a throw from er.Q must
                // release it with g(null) before leaving.
                if (state == 2) {
                    mutex = first as oj4
                    try {
                        er.Q(result)
                    } catch (e: Throwable) {
                        mutex.g(null)
                        throw e
                    }
                } else {
                    if (state == 0) {
                        // Builds the runtime in dependency order: first the request scheduler,
                        // then the lifecycle tracker from the processor, scope and context holder,
                        // then the recorder from the dao, clock, scheduler and tracker. The later
                        // steps read back the ClientMetricsRuntime fields the earlier ones just
                        // assigned, so reordering these lines would pass unset values.
                        val dao = MetricsDb.getInstance(context).metricsDao()
                        val clock = com.facebook.b(15)
                        val requestProcessor = MetricsRequestProcessor(ClientMetricsRuntime.opsConfig, context)
                        val opsConfig = ClientMetricsRuntime.opsConfig
                        val scope = ClientMetricsRuntime.scope
                        ClientMetricsRuntime.requestScheduler = RequestScheduler(requestProcessor, opsConfig, scope)
                        val appContextHolder = b0(context, 15)
                        val lifecycle = cb5.i.f
                        val lifecycleObserver = ApplicationLifecycleObserver(requestProcessor, scope, appContextHolder)
                        ClientMetricsRuntime.applicationLifecycleTracker = com.facebook.login.h(lifecycle, lifecycleObserver)
                        val scheduler = ClientMetricsRuntime.requestScheduler
                        val tracker = ClientMetricsRuntime.applicationLifecycleTracker
                        ClientMetricsRuntime.metricsRecorder = com.facebook.login.h(dao, clock, scheduler, tracker)
                        // Set to INITIALIZED before the mutex is taken and before any pending
                        // config is applied; the catch blocks below set it back to UNINITIALIZED
                        // if a later step throws an IllegalStateException or other Exception.
                        ClientMetricsRuntime.initializationState.set(InitializationState.INITIALIZED)
                        mutex = ClientMetricsRuntime.initMutex
                        // The mutex is saved in first and state is set to 1 before calling e, so a
                        // resume at state 1 can take the mutex back from first.
                        first = mutex
                        state = 1
                        if (mutex.e(this) == suspended) return suspended
                    } else {
                        mutex = first as oj4
                        er.Q(result)
                    }
                    try {
                        // Runs while the mutex is held. pendingConfig is cleared before
                        // updateConfig is called, so the same config is applied at most once here
                        // even if updateConfig suspends; when it is null the block goes straight
                        // to releasing the mutex.
                        val pending = ClientMetricsRuntime.pendingConfig
                        if (pending != null) {
                            ClientMetricsRuntime.pendingConfig = null
                            MetricsLogger.debug("AndroidClientMetrics", "Updating config with pending config")
                            first = mutex
                            state = 2
                            if (ClientMetricsRuntime.updateConfig(pending, this) == suspended) return suspended
                        }
                    } catch (e: Throwable) {
                        // A failure while the mutex is held releases it before rethrowing to the
                        // outer catch blocks.
                        mutex.g(null)
                        throw e
                    }
                }
                // The mutex is released first, so the follow-up AcmSuspendLambda passed to ry7.F
                // with the runtime scope is handed over outside the lock.
                mutex.g(null)
                ry7.F(ClientMetricsRuntime.scope, null, AcmSuspendLambda(2, null), 3)
            } catch (e: IllegalStateException) {
                MetricsLogger.error("MetricsDb", "Unable to create metrics db", e)
                ClientMetricsRuntime.initializationState.set(InitializationState.UNINITIALIZED)
            } catch (e: Exception) {
                MetricsLogger.error("AndroidClientMetrics", "Initialization error", e)
                ClientMetricsRuntime.initializationState.set(InitializationState.UNINITIALIZED)
            }
            Unit
        }
        // At state 0 the value of od0.p is returned directly, so a suspension from it passes
        // straight to the caller; on resume at state 1 the result is handed back unchanged.
        1 -> when (state) {
            0 -> {
                er.Q(result)
                val engine = first as ff3
                val flag = second as AtomicBoolean
                // The shared AtomicBoolean from second is wrapped with bw before being passed to
                // d3 along with the engine from first.
                val callback = bw(flag, 13)
                state = 1
                od0.p(d3(engine, null, callback), this)
            }
            1 -> {
                er.Q(result)
                result
            }
            else -> {
                yb0.r("call to 'resume' before 'invoke' with coroutine")
                null
            }
        }
        // Passes second, a fixed message and a method name to xz1.a and returns Unit once that
        // finishes, either at once or after a resume at state 1.
        2 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val target = second as s41
                    state = 1
                    if (xz1.a(target, "setOrientationProperties is only valid for fullscreen or expanded webviews.",
                            "setOrientationProperties", this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        3 -> {
            // Forwards a web console message only when the check from nh1.a reports true.
            val message = second as ConsoleMessage
            val suspended = y91.COROUTINE_SUSPENDED
            val enabled: Any?
            when (state) {
                0 -> {
                    er.Q(result)
                    // If the checker b on first is null, the block ends with Unit and nothing is
                    // logged.
                    val checker = (first as v31).b ?: return Unit
                    state = 1
                    enabled = nh1.a(checker, this)
                    if (enabled == suspended) return suspended
                }
                1 -> {
                    er.Q(result)
                    // On resume the Boolean from nh1.a arrives as result.
                    enabled = result
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            if (enabled as Boolean) {
                val level = message.messageLevel()
                // A null message level gives index -1, which, like any index other than 1, 2 or 3,
                // falls to INFO; for example index 2 maps to WARNING.
                val index = if (level == null) -1 else je8.`$SwitchMap$android$webkit$ConsoleMessage$MessageLevel`[level.ordinal]
                val logLevel = when (index) {
                    1 -> ks1.ERROR
                    2 -> ks1.WARNING
                    3 -> ks1.DEBUG
                    else -> ks1.INFO
                }
                // Passes the message text, line number, source id and the chosen level to ms1.a.
                ms1.a(message.message(), message.lineNumber(), message.sourceId(), logLevel)
            }
            Unit
        }
        4 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            val outcome: Any?
            when (state) {
                0 -> {
                    er.Q(result)
                    // su1.a derives a request from first; a null request ends the block with null
                    // rather than Unit, and ra.a is never called.
                    val request = su1.a(first as xm3) ?: return null
                    val handler = second as ra
                    state = 1
                    outcome = ra.a(handler, request, this)
                    if (outcome == suspended) return suspended
                }
                1 -> {
                    er.Q(result)
                    outcome = result
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // Returns whatever ra.a produced, from either the direct call or the resume at state
            // 1.
            outcome
        }
        5 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val target = first as s41
                    val request = second as qn3
                    state = 1
                    // Passes the request from second and a fixed method name string to target.b;
                    // the block returns Unit once that finishes.
                    if (target.b(request, "google.afma.nativeAds.renderVideo", this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        // Two steps in order: warm up the engine held in first, then shut down the engine held in
        // second. Each step catches and logs its own Exception, so a warm-up failure still lets
        // the shutdown run, and a shutdown failure still ends with Unit.
        6 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    try {
                        val engine: oq0 = first as m64
                        state = 1
                        if (engine.c(this) == suspended) return suspended
                    } catch (e: Exception) {
                        f11.c("Failed to warm up the WebView engine after falling back from JavaScriptSandbox engine.", e)
                    }
                }
                1 -> {
                    try {
                        // Resume after the warm-up; a failure raised through er.Q is logged the
                        // same way and the shutdown below still runs.
                        er.Q(result)
                    } catch (e: Exception) {
                        f11.c("Failed to warm up the WebView engine after falling back from JavaScriptSandbox engine.", e)
                    }
                }
                2 -> {
                    try {
                        // State 2 is the resume after the shutdown call, so the block ends here
                        // without repeating it.
                        er.Q(result)
                    } catch (e: Exception) {
                        f11.c("Failed to shut down the JavaScriptSandbox engine.", e)
                    }
                    return Unit
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            try {
                val sandbox = second as ff3
                // state is set to 2 before the call so a resume skips both the warm-up and the
                // shutdown.
                state = 2
                if (ff3.f(sandbox, this) == suspended) return suspended
            } catch (e: Exception) {
                f11.c("Failed to shut down the JavaScriptSandbox engine.", e)
            }
            Unit
        }
        // Waits a configurable delay, then hands the request in second to the snapshotter held in
        // storage.g.
        7 -> {
            val storage = first as ux0
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val settings = storage.i.s
                    // Sixty seconds, wrapped in gx1, is passed as the default to settings.a for
                    // the delay key; the gx1 that comes back is unwrapped with .a to give the
                    // delay for f08.F.
                    val defaultDelay = vd3.Y(60, jx1.SECONDS)
                    val delay = (settings.a("gads:h5_local_storage_snapshot_delay_sec", gx1(defaultDelay), `as`.`a$10`) as gx1).a
                    state = 1
                    if (f08.F(delay, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                2 -> {
                    er.Q(result)
                    // Resume after the snapshot call ends the block; state 1 instead falls through
                    // to make that call.
                    return Unit
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val snapshotter = storage.g
            val request = second as qn3
            state = 2
            if (p71.a(snapshotter, request, this) == suspended) return suspended
            Unit
        }
        8 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            val mediaUrl: Any?
            when (state) {
                0 -> {
                    er.Q(result)
                    val source = first as r51
                    state = 1
                    mediaUrl = source.e.r(this)
                    if (mediaUrl == suspended) return suspended
                }
                1 -> {
                    er.Q(result)
                    mediaUrl = result
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // A null media URL from source.e.r throws w11 wrapping an m11 with INTERNAL_ERROR;
            // otherwise the URL is stored under the mediaUrl key in the r of second.
            val url = mediaUrl as String?
                ?: throw w11(m11("Immersive video media data does not exist.", pm1.INTERNAL_ERROR))
            (second as h32).r.putString("mediaUrl", url)
            Unit
        }
        9 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    // Reads the handler a from first and passes second to it as the target.
                    val handler = (first as vb2).a
                    val target = second as s41
                    state = 1
                    if (handler.a(target, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        10 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    // The casts match the four-argument order set by the secondary constructor:
                    // handler in first, target in second.
                    val handler = first as f84
                    val target = second as xb5
                    state = 1
                    if (handler.a(target, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        11 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            val found: Any?
            when (state) {
                0 -> {
                    er.Q(result)
                    val provider = first as up1
                    state = 1
                    found = provider.e0(this)
                    if (found == suspended) return suspended
                }
                1 -> {
                    er.Q(result)
                    found = result
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // A null result from e0, or a null from b(), skips the update; otherwise holder.v is
            // set to h from second.
            val holder = (found as s41?)?.b()
            if (holder != null) {
                holder.v = (second as ki2).h
            }
            Unit
        }
        12 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val source = (first as zn).b
                    val request = second as tm
                    state = 1
                    // The value held in source.a is read with get() and cast to dh1 on the first
                    // run, and the request is wrapped by br with id 19 before being passed to it.
                    if ((source.a.get() as dh1).a(br(request, null, 19), this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        13 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val handler = first as ys
                    val request = second as b44
                    state = 1
                    // Passes the request in second to ys.a along with the handler in first; the
                    // block returns Unit once that finishes.
                    if (ys.a(handler, request, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        14 -> {
            // Hands a URL string to a handler as a parsed Uri; an Exception thrown at once or on
            // resume is logged with the URL, and the block still returns Unit.
            val url = second as String
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    try {
                        // The cast chain through b0.d to p38 sits inside the try, so a
                        // ClassCastException here is logged with the URL rather than thrown.
                        val handler: gu1 = (first as b0).d as p38
                        val uri = Uri.parse(url)
                        state = 1
                        if (handler.b(uri, null, this) == suspended) return suspended
                    } catch (e: Exception) {
                        f11.a("Failed to process GMSG url: ".plus(url), e)
                    }
                }
                1 -> {
                    try {
                        er.Q(result)
                    } catch (e: Exception) {
                        f11.a("Failed to process GMSG url: ".plus(url), e)
                    }
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        // Two suspending steps: fetcher.b loads an outcome, then, if it is a q11, the value it
        // holds is handed to loader.a. first keeps the loader across the first suspension and is
        // cleared before the second.
        15 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            val loader: kl2
            val loaded: Any?
            when (state) {
                0 -> {
                    er.Q(result)
                    val source = second as xk1
                    loader = source.g
                    val fetcher = source.f
                    first = loader
                    state = 1
                    loaded = fetcher.b(this)
                    if (loaded == suspended) return suspended
                }
                1 -> {
                    loader = first as kl2
                    er.Q(result)
                    loaded = result
                }
                2 -> {
                    er.Q(result)
                    return result
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val outcome = loaded as yg8
            // An i11 outcome is returned as is and the loader is never called.
            if (outcome is i11) {
                outcome
            } else {
                val value = (outcome as q11).b as uh3
                first = null
                state = 2
                // The result of loader.a is the block's result, whether returned here directly or
                // arriving at state 2 and returned by that branch.
                loader.a(value, this)
            }
        }
        16 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val handler = (first as yy0).H
                    val timer = second as RewardedCountdownTimer
                    state = 1
                    // Passes the timer from second and CLOSE_AD to the handler H taken from first.
                    if (handler.a(timer, ty0.CLOSE_AD, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        17 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            val response: Any?
            when (state) {
                0 -> {
                    er.Q(result)
                    val client = (first as z8).d
                    // Building the URL throws MalformedURLException for a malformed string; it is
                    // not caught here, so it propagates out of the block.
                    val url = URL(second as String)
                    state = 1
                    response = client.a(url, this)
                    if (response == suspended) return suspended
                }
                1 -> {
                    er.Q(result)
                    response = result
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val outcome = response as yg8
            if (outcome is q11) {
                outcome.b as ia1
            }
            Unit
        }
        18 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val handler = (first as yy0).H
                    val view = second as View
                    state = 1
                    // Passes the view in second to the handler H taken from first.
                    if (handler.a(view, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        19 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    // first carries both the handler a and its target b; second is the string
                    // argument passed alongside them.
                    val holder = first as h51
                    val handler = holder.a
                    val target = holder.b
                    val argument = second as String
                    state = 1
                    if (handler.a(target, argument, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        20 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val storage = (first as b40).e
                    val request: xm3 = second as qn3
                    state = 1
                    // The request is converted with toString() and passed with a fixed key to
                    // storage.c.
                    if (storage.c("google.afma.sdkConstants.deleteEoidFromStorage", request.toString(), this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        21 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val recorder = first as com.facebook.login.h
                    val event = second as CountEvent
                    val name = event.name
                    val type = MetricType.COUNT
                    val value = event.value
                    // Each event tag is converted with MetricTagMapper.toDbTag before recording,
                    // keeping the order of event.tags.
                    val tags = event.tags.map { MetricTagMapper.toDbTag(it) }
                    state = 1
                    // Records under the event's own name with MetricType.COUNT and the event's
                    // value.
                    if (com.facebook.login.h.h(recorder, name, type, value, tags, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        22 -> {
            val event = first as TimerEvent
            val suspended = y91.COROUTINE_SUSPENDED
            if (state == 0) {
                er.Q(result)
                val elapsed = event.elapsedTime
                val eventTags = event.tags
                val recorder = second as com.facebook.login.h
                val name = event.name
                // Only a positive elapsed time is recorded under the event name; zero or negative
                // is recorded under the name prefixed with negative_time_. Example: name load with
                // elapsedTime 0 is recorded as negative_time_load with value 0.
                if (elapsed > 0L) {
                    val type = MetricType.TIMER
                    val tags = eventTags.map { MetricTagMapper.toDbTag(it) }
                    state = 1
                    if (com.facebook.login.h.h(recorder, name, type, elapsed, tags, this) == suspended) return suspended
                } else {
                    val negativeName = "negative_time_".plus(name)
                    val type = MetricType.TIMER
                    val time = event.elapsedTime
                    val tags = eventTags.map { MetricTagMapper.toDbTag(it) }
                    // The prefixed path uses its own resume point, 2, but both resume points end
                    // the same way below.
                    state = 2
                    if (com.facebook.login.h.h(recorder, negativeName, type, time, tags, this) == suspended) return suspended
                }
            } else {
                // Either resume point ends the block with Unit after er.Q; any other state returns
                // null.
                if (state != 1 && state != 2) {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                er.Q(result)
            }
            Unit
        }
        23 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    // Logs the task name before running second as a suspend function with this
                    // instance as its continuation.
                    MolocoLogger.info("IlrdScheduler", "Task ${(first as IlrdTask).name} invoked")
                    val block = second as Function1<Any?, Any?>
                    state = 1
                    if (block.invoke(this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        24 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    // Collects the flow in first into an AdStateCollector wrapping the observer;
                    // the value returned by collect is not checked, and the branch yields the
                    // suspension marker.
                    val flow = first as o96
                    val observer = second as AdStateObserver
                    val collector = AdStateCollector(observer, 0)
                    state = 1
                    flow.collect(collector, this)
                    suspended
                }
                1 -> {
                    er.Q(result)
                    // A resume at state 1 calls h88.c() and returns null.
                    h88.c()
                    null
                }
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    null
                }
            }
        }
        // The executor runs the block from first, which came from create's value; its result,
        // suspension marker included, is returned directly, and a resumed result at state 1 is
        // passed through.
        25 -> when (state) {
            0 -> {
                er.Q(result)
                val block = first as Function1<Any?, Any?>
                val executor = second as PublisherTaskExecutor
                state = 1
                executor.execute(block, this)
            }
            1 -> {
                er.Q(result)
                result
            }
            else -> {
                yb0.r("call to 'resume' before 'invoke' with coroutine")
                null
            }
        }
        26 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    BidTokenFetcher.log("[Thread: ${Thread.currentThread().name}] Fetching token from server")
                    val fetcher = first as BidTokenFetcher
                    val timer = second as MetricsTimer
                    val config = BidTokenDefaults.requestConfig
                    state = 1
                    // fetch is given the timer, the request config from BidTokenDefaults and two
                    // true flags; the finish log below is written only after it completes,
                    // directly or by resume.
                    if (fetcher.fetch(timer, config, true, true, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            BidTokenFetcher.log("[Thread: ${Thread.currentThread().name}] Finished fetching token from server")
            Unit
        }
        27 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    // first holds the flow given through create and second the target that
                    // AdEventCollector wraps.
                    val flow: nj2 = first as hl6
                    val target = second as jb5
                    val collector = AdEventCollector(target, 0)
                    state = 1
                    if (flow.collect(collector, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // Reached only if collection returns, directly or at state 1; then h88.c() runs and
            // the block returns null.
            h88.c()
            null
        }
        28 -> {
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val target = first as jb5
                    val flow = (second as com.facebook.login.h).c_3 as jl6
                    // Uses the three-argument constructor so the target lands in second; when this
                    // object is invoked, create puts the invoke argument in first, which block 27
                    // casts to hl6 and collects.
                    val block = SuspendDispatcher(target, null, 27)
                    state = 1
                    if (f08.B(flow, block, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
        else -> {
            // Any caseId not matched above; create maps such ids to 29, so this block reads the
            // scope from first and the producer from second.
            val producer = second as bu3
            val suspended = y91.COROUTINE_SUSPENDED
            when (state) {
                0 -> {
                    er.Q(result)
                    val scope = first as jb5
                    val callback = AdEventCallback(scope, 0)
                    // The callback is registered with producer.a before the wait, and qa is built
                    // from the same producer and callback before being passed to pj.e with the
                    // scope.
                    producer.a(callback)
                    val onClose = qa(20, producer, callback)
                    state = 1
                    if (pj.e(scope, onClose, this) == suspended) return suspended
                }
                1 -> er.Q(result)
                else -> {
                    yb0.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            Unit
        }
    }
}
