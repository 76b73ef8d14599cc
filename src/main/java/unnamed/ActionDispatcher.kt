/*
 * Implements a single Function1 whose invoke picks a branch by the tag given at construction, with
 * one branch per tag from 0 to 19 and every other tag falling to a last branch. Each branch casts
 * the captured target and argument, plus the invoke value, to the types it expects. Branches cover
 * consent form errors, navigation dispatch, in-app update launch and reporting, share failures,
 * read-only contact lookups, shutdown bookkeeping, ad renderer events and size tracking, and
 * forwarding to ad SDK helpers. The dispatcher holds no state of its own; each branch reads or
 * writes state on the objects it was given. Tags 1, 2 and 16 onward return what their delegate
 * builds, and the rest return Unit.
 */
package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.IntentSender
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.moloco.sdk.publisher.createAdInfo
import com.unity3d.ads.core.data.datasource.AndroidUnityBootConfigDataSource
import java.util.concurrent.CancellationException

// Runs one of several lambda bodies chosen by tag; target and argument are the captured values.
class ActionDispatcher(
    val tag: Int,
    val target: Any?,
    val argument: Any?
) : Function1<Any?, Any?> {
    /**
     * Casts are unchecked, so a dispatcher built with the wrong types for its tag throws
     * ClassCastException when invoked.
     */
    override fun invoke(value: Any?): Any? {
        when (tag) {
            0 -> {
                val self = target as AdsConsentPlugin
                val call = argument as ResultListener2
                val formError = value as FormError
                // remove returns true only for a listener still registered, so each listener gets
                // at most one failure and a repeat error for it is dropped.
                if (self.detachCallbacks.remove(call)) {
                    call.callback(Result.failure(InspectorEvent("show_form_error", formError.message)))
                }
                return Unit
            }

            1 -> {
                val action = target as String
                val handler = argument as DragState
                val payload = value as String
                // The captured action and handler plus the incoming payload go to the static
                // helper, and its result is returned unchanged.
                return AndroidUnityBootConfigDataSource.a(action, handler, payload)
            }

            2 -> {
                val holder = target as NavigationHolder
                val event = argument as NavigationEvent
                // A direct sink takes priority; the host's owner is used only when no sink is set.
                val directNav = holder.sink
                if (directNav != null) {
                    EventSink.dispatch(directNav, event.handler)
                } else {
                    val spec = holder.host
                    if (spec == null) {
                        // With neither sink nor host there is nowhere to send the event, so the
                        // branch logs and returns null instead of an EventAction.
                        CoroutineLogger.error("Unreachable")
                        return null
                    }

                    val builder = event.dispatcher
                    val handler = builder.createNavigationEventHandler(NavigationHandlerArgs(null, builder))
                    EventSink.dispatch(spec.owner().sink, handler)
                }
                // Both dispatch paths return a new EventAction with tag 2 wrapping the same holder
                // and event.
                return EventAction(2, holder, event)
            }

            3 -> {
                val remover = target as PendingRemover
                val task = argument as Runnable
                // Removing a runnable that already ran or was never posted leaves the handler
                // unchanged.
                remover.handler.removeCallbacks(task)
                return Unit
            }

            4 -> {
                val manager = target as InAppUpdateManager
                val activity = argument as Activity
                val info = value as AppUpdateInfo
                // The flow starts only when availability equals 3 and the manager's update type is
                // 1; any other combination returns Unit without acting.
                if (info.updateAvailability == 3) {
                    val requestCode = manager.updateType
                    if (requestCode != null && requestCode == 1) {
                        try {
                            // A null appUpdateManager skips the launch without any log.
                            if (manager.appUpdateManager != null) {
                                UpdateFlowLauncher.start(info, activity, FlexibleAppUpdateOptions(1))
                            }
                        } catch (e: IntentSender.SendIntentException) {
                            // The send failure is logged and swallowed, so the caller still gets
                            // Unit.
                            Log.e("in_app_update", "Could not start update flow", e)
                        }
                    }
                }
                return Unit
            }

            5 -> {
                val manager = target as InAppUpdateManager
                val callback = argument as UpdateCallback
                val info = value as AppUpdateInfo
                // The info is stored on the manager before replying, so later calls can use the
                // latest result.
                manager.appUpdateInfo = info
                val out = LinkedHashMap<String, Any?>()
                out["updateAvailability"] = info.updateAvailability
                out["immediateAllowed"] = info.immediateUpdateIntent != null
                // A missing precondition key yields an empty list; a present value must be a Set
                // of Ints, or toIntList throws.
                out["immediateAllowedPreconditions"] = info.preconditions["blocking.intent"]?.toIntList().orEmpty()
                out["flexibleAllowed"] = info.flexibleUpdateIntent != null
                out["flexibleAllowedPreconditions"] = info.preconditions["nonblocking.intent"]?.toIntList().orEmpty()
                out["availableVersionCode"] = info.availableVersionCode
                out["installStatus"] = info.installStatus
                out["packageName"] = info.packageName
                out["clientVersionStalenessDays"] = info.clientVersionStalenessDays
                out["updatePriority"] = info.updatePriority
                // LinkedHashMap keeps the reply keys in insertion order.
                callback.success(out)
                return Unit
            }

            6 -> {
                val manager = target as EventCounters
                val callback = argument as UpdateCallback
                (value as Result<*>).onFailure { throwable ->
                    val state = manager.shareState as ShareState
                    // Only a failed Result reaches this block, and success is ignored. The state
                    // is marked completed and its pending request cleared before the error is
                    // reported.
                    state.completed.set(true)
                    state.pendingRequest = null
                    callback.error("Share failed", throwable.message, throwable)
                }
                return Unit
            }

            7 -> {
                val resolver = target as ContentResolver
                val result = argument as LinkedHashSet<String>
                val batch = value as List<String>
                // runCatching swallows any query failure, leaving result unchanged for this batch.
                val th = runCatching {
                    val uri = ContactsContract.Data.CONTENT_URI
                    // one "?" per id; the ids themselves go in as selection args
                    val idClause = batch.joinToString(separator = ",") { "?" }
                    // For batch ["4", "9"] the selection becomes "_id IN (?,?) AND is_read_only =
                    // 1" with the two ids as arguments, so only read-only rows among those ids
                    // come back.
                    val whereClause = "_id IN ($idClause) AND is_read_only = 1"
                    // A null cursor maps to an empty list, and use closes the cursor even if
                    // reading throws.
                    resolver.query(uri, arrayOf("_id"), whereClause, batch.toTypedArray(), null)?.use { cursor ->
                        (if (cursor.moveToFirst()) {
                            buildList {
                                do {
                                    add(getColumnString(cursor, "_id"))
                                } while (cursor.moveToNext())
                            }
                        } else emptyList<String?>()).filterNotNull()
                    } ?: emptyList()
                }
                // result is a set, so an id found in several batches is stored once.
                th.onSuccess { parts -> result.addAll(parts) }
                return Unit
            }

            8 -> {
                val service = target as ResultSink
                val request = argument as ResultListener?
                service.accept(value)
                // The sink always sees the value first; the listener runs only if one was
                // supplied.
                request?.onResult(value)
                return Unit
            }

            9 -> {
                val state = target as ShutdownState
                val error = argument as Throwable?
                val causeOrError = value as Throwable?
                synchronized(state.lock) {
                    // The second throwable is attached to the first only when both exist and it is
                    // not a CancellationException; for example an IOException error with a
                    // CancellationException cause ends with no suppressed entries.
                    if (error != null && causeOrError != null) {
                        var suppressed: Throwable? = causeOrError
                        if (suppressed is CancellationException) {
                            suppressed = null
                        }
                        if (suppressed != null) {
                            error.addSuppressed(suppressed)
                        }
                    }
                    // closeCause and status are set under the lock even when error is null, so a
                    // shutdown without error still ends in ShutDown with a null cause.
                    state.closeCause = error
                    state.status.value = ServiceStatus.ShutDown
                }
                return Unit
            }

            10 -> {
                val receiver = target as MappedValueTarget
                val mapper = argument as ValueMapper
                // The receiver gets only the mapped result, never the raw value.
                val mapped = mapper.apply(value)
                receiver.update(mapped)
                return Unit
            }

            11 -> {
                val publisher = target as com.moloco.sdk.internal.publisher.j
                val callback = argument as com.moloco.sdk.internal.publisher.h
                // The ad info is built from the callback's b value alone; the incoming value is
                // ignored.
                val ad = createAdInfo(callback.b)
                publisher.onRewardedVideoCompleted(ad)
                return Unit
            }

            12 -> {
                val holder = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r
                val callback = argument as com.moloco.sdk.internal.publisher.f1
                when (val event = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d) {
                    // Three event objects set holder.h's value to true, four others call callback
                    // methods, any instance of c passes its a field, and f and d do nothing.
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.e -> holder.h.value = true
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.a -> holder.h.value = true
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.c -> holder.h.value = true
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.g -> callback.a(true)
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.h -> callback.b()
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.b -> callback.a(false)
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a.a -> callback.c()
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c -> callback.a(event.a)
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.d -> Unit
                }
                return Unit
            }

            13 -> {
                val open = target as Function0<Unit>
                val callback = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.j?
                val url = value as String
                // open always runs first; the callback is optional and gets the url afterwards.
                open()
                callback?.a(url)
                return Unit
            }

            14 -> {
                val onSizeChanged = target as Function1<Any?, Unit>
                val state = argument as StateValueHolder
                val size = value as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d
                // The stored value is updated before the listener runs, so a listener reading
                // state sees the new size.
                state.value = size
                onSizeChanged(size)
                return Unit
            }

            15 -> {
                val current = target as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d
                val onSizeChanged = argument as Function1<Any?, Unit>
                val info = value as NodeCoordinates
                val density = current.a
                // Position comes from mapping the local origin, offset 0, to window coordinates,
                // split into x and y.
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g(
                    com.moloco.sdk.internal.publisher.l0.a(PackedOffset.x(info.localToWindow(0L)).toInt()),
                    com.moloco.sdk.internal.publisher.l0.a(PackedOffset.y(info.localToWindow(0L)).toInt())
                )
                // packed size: width in the high 32 bits, height in the low 32 bits
                val height = com.moloco.sdk.internal.publisher.l0.a((info.packedSize() and 0xFFFFFFFFL).toInt())
                // For a packed size of 0x00000140000000F0 the raw ints are width 320 and height
                // 240 before l0.a converts them.
                val width = com.moloco.sdk.internal.publisher.l0.a((info.packedSize() shr 32).toInt())
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h(width, height)
                val nextState = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d(density, position, size)
                // A change is reported only when both dimensions are positive and the new state
                // differs from current, so zero-sized layouts and repeated identical measurements
                // send nothing.
                if (height > 0.0f && width > 0.0f && nextState != current) {
                    onSizeChanged.invoke(nextState)
                }
                return Unit
            }

            16 -> {
                val creator = target as Function2<Context, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.n, View>
                val node = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.n
                val ctx = value as Context
                // Returns the View the creator builds for this context and node.
                return creator.invoke(ctx, node)
            }

            17 -> {
                // This branch and the ones after it forward their three operands unchanged to
                // static a helpers and return what those helpers return.
                val playerAdapter = target as com.inmobi.media.cp
                val listener = argument as com.inmobi.media.yz
                val variant = value as com.inmobi.media.d70
                return com.inmobi.media.cp.a(playerAdapter, listener, variant)
            }

            18 -> {
                val displayState = target as com.inmobi.media.vt
                val status = argument as InMobiAdRequestStatus
                val ad = value as InMobiNative
                // The static a overload is chosen by the argument's type: request status here,
                // meta info or listener in the next branches.
                return com.inmobi.media.vt.a(displayState, status, ad)
            }

            19 -> {
                val displayState = target as com.inmobi.media.vt
                val info = argument as AdMetaInfo
                val ad = value as InMobiNative
                return com.inmobi.media.vt.a(displayState, info, ad)
            }

            else -> {
                val displayState = target as com.inmobi.media.vt
                val callback = argument as com.inmobi.media.se0
                val ad = value as InMobiNative
                return com.inmobi.media.vt.a(displayState, callback, ad)
            }
        }
    }

    /**
     * Expects a Set whose elements are all Ints; any other shape throws ClassCastException.
     */
    private fun Any.toIntList(): List<Int>? {
        return (this as Set<*>).map { it as Int }.toList()
    }
}
