/*
 * Packs many unrelated small callbacks into one class: each instance keeps a kind code and two
 * captured values, and invoke casts its single argument and both captures to the types that kind
 * expects, then runs just that behaviour. The behaviours cover billing work (failing queued error
 * callbacks, confirming Amazon fulfilment, launching a Google billing flow and logging failed
 * responses, picking an offering for a placement, building result maps for a sender) and UI or
 * system helpers (component callbacks, frame callbacks, drawing, focus search, touch dispatch,
 * file watching). No state is shared between instances; each one only touches the objects it
 * captured. If a kind does not match the types of its captures or argument, the failure is a
 * ClassCastException when invoke runs, not when the instance is built. Most kinds return Unit;
 * kinds 2 and 3 return a CallbacksRegistration and kind 22 returns a Boolean.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.CancellationSignal
import android.view.MotionEvent
import android.view.View
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import java.io.File
import java.util.Date
import kotlin.collections.CollectionsKt

// Shared one-argument callback; [kind] selects which behaviour runs.
class ClosureFunction(

    val kind: Int,

    val first: Any?,

    val second: Any?,
) :
    BaseLambda(1), Function1<Any?, Any?> {
    /**
     * Every cast here is unchecked against kind, so the creator of the instance must pair each
     * kind code with the right captures. Any kind outside 0 to 28, including negative values,
     * falls to the last branch and is treated as a CustomerInfo callback.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            // Kind 0 fails every callback queued under the captured key in the cache, passing each
            // one the incoming error.
            0 -> {
                val error: PurchasesError = input as PurchasesError
                val cache: CacheEntry = first as CacheEntry
                val key = second as List<*>

                // The list is removed from pendingCallbacks while the cache lock is held, so a
                // second error for the same key finds nothing and each callback runs at most once.
                // The callbacks themselves run after the lock is released.
                val callbacks = synchronized(cache) {
                    val pending = synchronized(cache) {
                        cache.pendingCallbacks as LinkedHashMap<Any?, Any?>
                    }
                    // If nothing is queued under the key, remove returns null and no callback
                    // runs.
                    pending.remove(key) as List<*>?
                }
                if (callbacks != null) {
                    for (pair in callbacks) {
                        // Each queued element is a Pair; only its second part, the error callback,
                        // is used here.
                        val callback = (pair as Pair<*, *>).second as Function1<PurchasesError, Any?>
                        callback.invoke(error)
                    }
                }
                return Unit
            }
            // Kind 1: a null error means the operation succeeded, so Amazon is told the purchase
            // was FULFILLED using the e value of the captured transaction; a non-null error is
            // only logged and no fulfilment is sent.
            1 -> {
                val purchasesError = input as PurchasesError?
                if (purchasesError == null) {
                    val purchase = second as StoreTransaction
                    val akaPurchaseId = purchase.e
                    PurchasingService.notifyFulfillment(akaPurchaseId, FulfillmentResult.FULFILLED)
                } else {
                    ErrorLogger.logError(purchasesError)
                }
                return Unit
            }
            // Kinds 2 and 3 register on the application context, not on the context that was
            // passed in. The returned CallbacksRegistration carries code 0 or 1, the original
            // context and the callbacks object.
            2 -> {
                val context = first as Context
                val applicationContext = context.applicationContext
                val callbacks = second as ContextComponentCallbacks
                applicationContext.registerComponentCallbacks(callbacks)
                return CallbacksRegistration(
                    0,
                    context,
                    callbacks
                )
            }
            3 -> {
                val context = first as Context
                val applicationContext = context.applicationContext
                val callbacks = second as ApplicationComponentCallbacks
                applicationContext.registerComponentCallbacks(callbacks)
                return CallbacksRegistration(
                    1,
                    context,
                    callbacks
                )
            }
            // Kind 4 removes the handle from the queue while holding queue.lock, which keeps the
            // removal serialized with other code that holds that lock.
            4 -> {
                val queue = first as FrameCallbackQueue
                val handle = second as FrameCallbackHandle
                synchronized(queue.lock) {
                    queue.pendingCallbacks.remove(handle)
                }
                return Unit
            }
            // Kind 5 takes the handle off the clock's Choreographer so that its frame callback is
            // not run.
            5 -> {
                val clock = first as ChoreographerFrameClock
                val handle = second as FrameCallbackHandle
                clock.choreographer.removeFrameCallback(handle)
                return Unit
            }
            // Kind 6 combines the incoming snapshot with the captured one, input first, and stores
            // the result in the holder.
            6 -> {
                (first as MutableHolder).update((input as ValueSnapshot).combine(second as ValueSnapshot))
                return Unit
            }
            // Kind 7 passes the incoming string and the g value of the captured transaction to the
            // wrapper's handler.
            7 -> {
                (first as BillingClientWrapper).handler.handle(
                    input as String,
                    (second as StoreTransaction).g
                )
                return Unit
            }
            // Kind 8 takes the product type as its argument, converts the captured Purchase with
            // the four remaining options left null, and hands the result to the dispatcher.
            8 -> {
                (first as LambdaDispatcher).invoke(
                    PurchaseMapper.toStoreTransaction(
                        second as Purchase,
                        input as ProductType,
                        null,
                        null,
                        null,
                        null
                    )
                )
                return Unit
            }
            // Kind 9 is run with a ready BillingClient. It starts the purchase screen on the
            // captured Activity and only logs when the result is not OK.
            9 -> {
                val client = input as BillingClient
                val billingResult = client.launchBillingFlow(first as Activity, second as BillingFlowParams)

                if (billingResult != null) {
                    // A response code of 0 is BillingClient's OK code, so success and a null
                    // result both skip the logging below.
                    if (billingResult.responseCode != 0) {
                        // The intent is always GOOGLE_ERROR, so every call takes the same branch
                        // of the switch, namely the one that SWITCH_MAP assigns to GOOGLE_ERROR's
                        // ordinal.
                        val intent: ResponseCode = ResponseCode.GOOGLE_ERROR
                        // Builds the log text only when a branch actually logs it.
                        val message = LogMessageSupplier(intent, billingResult, 0)
                        // A mapped value of 0, or any value not listed below, falls to the empty
                        // else branch and nothing is logged.
                        when (LogCategoryMap.SWITCH_MAP[intent.ordinal]) {
                            // Debug, info and warn branches log only when LogConfig.minLevel is at
                            // or below their level. With minLevel INFO, debug is dropped and info
                            // and warn are written.
                            1 -> {
                                val debug: LogLevel = LogLevel.DEBUG
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(debug) <= 0) {
                                    logHandler.debug(LogMessageBuilder.prefixed(
                                        debug,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            2 -> {
                                // Error branches skip the minLevel check, so they always reach the
                                // handler.
                                BillingLogger.handler.error(message.invoke() as String, null)
                            }
                            3 -> {
                                // Every non-error branch builds the same "[Purchases] - " prefix,
                                // tagged with its own level.
                                val warn: LogLevel = LogLevel.WARN
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(warn) <= 0) {
                                    logHandler.warn(LogMessageBuilder.prefixed(
                                        warn,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            4 -> {
                                val info: LogLevel = LogLevel.INFO
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(info) <= 0) {
                                    logHandler.info(LogMessageBuilder.prefixed(
                                        info,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            5 -> {
                                val debug: LogLevel = LogLevel.DEBUG
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(debug) <= 0) {
                                    logHandler.debug(LogMessageBuilder.prefixed(
                                        debug,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            6 -> {
                                BillingLogger.handler.error(message.invoke() as String, null)
                            }
                            7 -> {
                                val info: LogLevel = LogLevel.INFO
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(info) <= 0) {
                                    logHandler.info(LogMessageBuilder.prefixed(
                                        info,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            8 -> {
                                val debug: LogLevel = LogLevel.DEBUG
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(debug) <= 0) {
                                    logHandler.debug(
                                        LogMessageBuilder.prefixed(debug, StringBuilder("[Purchases] - ")),
                                        message.invoke() as String
                                    )
                                }
                            }
                            9 -> {
                                val debug: LogLevel = LogLevel.DEBUG
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(debug) <= 0) {
                                    logHandler.debug(LogMessageBuilder.prefixed(
                                        debug,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            10 -> {
                                val warn: LogLevel = LogLevel.WARN
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(warn) <= 0) {
                                    logHandler.warn(LogMessageBuilder.prefixed(
                                        warn,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            11 -> {
                                val warn: LogLevel = LogLevel.WARN
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(warn) <= 0) {
                                    logHandler.warn(LogMessageBuilder.prefixed(
                                        warn,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            12 -> {
                                BillingLogger.handler.error(message.invoke() as String, null)
                            }
                            13 -> {
                                val warn: LogLevel = LogLevel.WARN
                                val logHandler = BillingLogger.handler
                                if (LogConfig.minLevel.compareTo(warn) <= 0) {
                                    logHandler.warn(LogMessageBuilder.prefixed(
                                        warn,
                                        StringBuilder("[Purchases] - ")
                                    ), message.invoke() as String)
                                }
                            }
                            // Branches 2, 6, 12 and 14 behave the same way and log at error level.
                            14 -> {
                                BillingLogger.handler.error(message.invoke() as String, null)
                            }
                            else -> {
                            }
                        }
                    }

                }
                return Unit
            }
            // Kind 10 passes the callback the result of S applied to the incoming list and the
            // captured list, which may be null.
            10 -> {
                val list = input as List<Any?>
                val callback = first as Function1<Any?, Any?>
                val extra = second as List<Any?>?
                callback.invoke(CollectionsKt.S(list as Iterable<Any?>, extra as Collection<Any?>?))
                return Unit
            }
            // Kind 11 reports whether any transaction in the map has an e value equal to the
            // token. An empty map gives false, and a null token matches only a transaction whose e
            // is null.
            11 -> {
                val map = input as Map<*, *>
                val callback = first as Function1<Boolean, Any?>
                val token = second as String?
                val found = map.values.any {
                    (it as StoreTransaction).e == token
                }
                callback.invoke(found)
                return Unit
            }
            // Kind 12 places the captured item at the position currently held in the node state.
            12 -> {
                LayoutPlacer.placeAt(input as LayoutPlacer, first as PlaceableItem, (second as LayoutNodeState).position)
                return Unit
            }
            // Kind 13 logs the stored user id at debug level; a null id is printed as "null". The
            // handle is completed with Unit whether or not the log line was written.
            13 -> {
                val userId = second as String?
                val debug: LogLevel = LogLevel.DEBUG
                val logHandler = BillingLogger.handler
                if (LogConfig.minLevel.compareTo(debug) <= 0) {
                    logHandler.debug(LogMessageBuilder.prefixed(debug, StringBuilder("[Purchases] - ")), "Block store: User ID: $userId stored in Block store.")
                }
                ErrorLogger.complete(first as CompletionHandle, Unit)
                return Unit
            }
            // Kinds 14 and 15 draw the existing content first, so the path is painted over it
            // rather than under it.
            14 -> {
                val scope = input as CanvasScope
                scope.drawContent()
                PathPainter.paint(scope, (first as PathHolder).path, second as PaintStyle, 0.0f, null, 60)
                return Unit
            }
            15 -> {
                val scope = input as CanvasScope
                scope.drawContent()
                PathPainter.paint(scope, first as FillPath, second as PaintStyle, 0.0f, null, 60)
                return Unit
            }
            // Kind 16 resolves the offering for a placement. With offeringIdsByPlacement =
            // {"home": "a"} and fallback "b", the placement "home" gets offering a. The placement
            // "other" is not in the map, so it gets offering b. If "home" mapped to an id that
            // findOffering cannot find, it would get nothing.
            16 -> {
                val offerings = input as OfferingsData
                val placementId = first as String
                val placements = offerings.placements
                val offering: OfferingData?
                if (placements != null) {
                    val idsByPlacement = placements.offeringIdsByPlacement
                    val offeringId = idsByPlacement[placementId] as String?
                    var match: OfferingData? = if (offeringId != null) offerings.findOffering(offeringId) else null
                    val fallbackId = placements.fallbackOfferingId
                    val fallback: OfferingData? = if (fallbackId != null) offerings.findOffering(fallbackId) else null
                    // containsKey is true even when the placement maps to a null id, and that is
                    // what blocks the fallback.
                    val containsKey = idsByPlacement.containsKey(placementId)
                    // A placement listed without an offering id gets no fallback.
                    if (match == null) {
                        match = if (containsKey) null else fallback
                    }
                    offering = if (match != null) {
                        // A matched offering is passed, together with the placement id and the
                        // offerings' targeting, through com.revenuecat.purchases.a.a before it is
                        // returned.
                        com.revenuecat.purchases.a.a(match, placementId, offerings.targeting)
                    } else {
                        null
                    }
                } else {
                    // Without placement data there is no offering at all; a fallback needs
                    // placements to be present.
                    offering = null
                }
                val request = second as OfferingRequest
                // A found offering is delivered through a coroutine on the default app scope. When
                // nothing is found, onResult(null) is called at once on the current thread.
                if (offering != null) {
                    val resultCallback = OfferingResultCallback(request, 1)
                    CoroutineLauncher.launch(AppScopes.defaultScope, null, SuspendTask(resultCallback, offering, null, 18), 3)
                } else {
                    request.callback.onResult(null)
                }
                return Unit
            }
            // Kind 17 sends a map with the productIdentifier, the customerInfo and a nested
            // transaction map. Reading element 0 of b requires b to be non-empty, or the indexing
            // throws.
            17 -> {
                val customerInfo = input as Map<*, *>
                val sender = first as ResultSender
                val transaction: StoreTransaction = second as StoreTransaction
                val pair = Pair(
                    "productIdentifier",
                    transaction.b[0]
                )
                val pair2 = Pair("customerInfo", customerInfo)
                val akaPurchaseId: String? = transaction.a
                val purchaseTime: Long = transaction.d
                val purchaseToken: String? = transaction.e
                var transactionId: String? = null
                // transactionIdentifier is the a value when it is present. Otherwise it is the e
                // value, but only for AMAZON_PURCHASE; any other purchase type leaves it null.
                if (akaPurchaseId == null) {
                    if (transaction.l == StorePurchaseType.AMAZON_PURCHASE) {
                        transactionId = purchaseToken
                    }
                } else {
                    transactionId = akaPurchaseId
                }
                val pairs1: Array<Pair<String, Any?>?> = arrayOfNulls(7)
                pairs1[0] = Pair("transactionIdentifier", transactionId)
                pairs1[1] = Pair("productIdentifier", CollectionsKt.I(transaction.b))
                pairs1[2] = Pair("purchaseDateMillis", purchaseTime)
                pairs1[3] = Pair("purchaseDate", DateFormatter.formatIso(Date(purchaseTime)))
                pairs1[4] = Pair("purchaseToken", purchaseToken)
                pairs1[5] = Pair("originalJson", transaction.i.toString())
                pairs1[6] = Pair("signature", transaction.h)

                val map1 = MapBuilder.mapOfPairs(*pairs1)
                val pairs: Array<Pair<String, Any?>?> = arrayOfNulls(3)
                pairs[0] = pair
                pairs[1] = pair2
                pairs[2] = Pair("transaction", map1)

                // The outer map is built with mapOfPairs, while kind 18 uses mutableMapOfPairs.
                sender.send(MapBuilder.mapOfPairs(*pairs))
                return Unit
            }
            // Kind 18 sends the name of the captured outcome together with the customer info map.
            18 -> {
                val pairs: Array<Pair<String, Any?>?> = arrayOfNulls(2)
                val customerInfo = input as Map<*, *>
                val sender = first as ResultSender
                val resultName = ResultFormatter.nameOf(second as PurchaseOutcome)
                pairs[0] = Pair("result", resultName)
                pairs[1] = Pair("customerInfo", customerInfo)

                sender.send(MapBuilder.mutableMapOfPairs(*pairs))
                return Unit
            }
            // Kind 19 cancels the signal first and then the pending result, with a null argument.
            19 -> {
                val cancellationSignal = first as CancellationSignal
                cancellationSignal.cancel()
                (second as PendingResult).cancel(null)
                return Unit
            }
            // Kind 20 marks the entry failed while holding the store's own monitor, so the change
            // is serialized with other code that locks the store.
            20 -> {
                val store = first as DiskLruStore
                val entry = second as StoreEntry
                synchronized(store) {
                    entry.markFailed()
                }
                return Unit
            }
            // Kind 21 gives the callback the incoming sequence wrapped in a TransformingSequence
            // whose transform is built from the captured StateRef.
            21 -> {
                val sequence = input as Sequence<Any?>
                val callback = first as Function1<Any?, Any?>
                val transform = SequenceTransform(second as StateRef, 1)
                callback.invoke(TransformingSequence(sequence, transform))
                return Unit
            }
            // Kind 22 checks whether the view that the input view's next-focus-forward id leads to
            // is exactly the captured second view.
            22 -> {
                var view = input as View
                val root = first as View
                val matcher = FocusIdMatcher(
                    view.nextFocusForwardId,
                    1
                )
                var skippedChild: View? = null
                var found: View? = null
                // Search upwards through the parents until the target is found or the root is reached.
                while (true) {
                    val resultView: View? = ViewFinder.findInSubtree(view, matcher, skippedChild)
                    // The climb stops at the root, or when the parent is not a View; at that point
                    // the result stays null.
                    if (resultView == null && view !== root) {
                        val parent = view.parent
                        if (parent is View) {
                            skippedChild = view
                            view = parent
                            continue
                        }
                    } else {
                        found = resultView
                    }
                    // Identity is compared, not equality; when no view is found, the result is
                    // true only if the captured view is null.
                    return found === second as View?
                }
            }
            // Kind 23 removes the captured registration from the registry.
            23 -> {
                val registry = first as ListenerRegistry
                registry.unregister(second as Registration)
                return Unit
            }
            // Kind 24 signals the channel when the reported file name equals the captured File's
            // name. Only the name is compared, not the directory, and a null name never matches.
            24 -> {
                val fileName = input as String?

                val name = (first as File).name
                if (fileName == name) {
                    ChannelSender.offer(second as EventChannel, Unit)
                }
                return Unit
            }
            // Kind 25 hands the error and the captured callback to the router's handleError.
            25 -> {
                PurchaseErrorRouter.handleError(first as PurchaseErrorRouter, input as PurchasesError, second as Function1<Any?, Any?>)
                return Unit
            }
            // Kind 26 logs the error first, then notifies the request's optional listener, and
            // then always calls the captured callback, in that order.
            26 -> {
                val error = input as PurchasesError
                BillingLogger.handler.error(
                    String.format(
                        "Error computing offline CustomerInfo. Will return original error. Creation error: %s",
                        error
                    ), null
                )
                val listener = (first as OfflineRequest).listener as ErrorListener?
                if (listener != null) {
                    listener.onError(error)
                }
                (second as ErrorCallback).invoke(error)
                return Unit
            }
            27 -> {
                val event = input as MotionEvent
                val interceptor = second as TouchInterceptor
                // actionMasked 0 is MotionEvent.ACTION_DOWN. Only the down event decides, from the
                // interceptor's result, whether the gesture is dispatched, and that decision is
                // stored in the StateRef.
                if (event.actionMasked == 0) {
                    val stateRef = first as StateRef
                    val onTouchEvent: TouchCallback = interceptor.onTouchEvent
                    stateRef.state = if (onTouchEvent.invoke(event) as Boolean) DispatchState.Dispatching else DispatchState.NotDispatching
                } else {
                    // For later events of the gesture the interceptor still runs, but its result
                    // is ignored and the stored state is kept.
                    val onTouchEvent: TouchCallback = interceptor.onTouchEvent
                    onTouchEvent.invoke(event)
                }
                return Unit
            }
            // Kind 28 gives the optional callback the captured error wrapped in ErrorResult; a
            // null callback does nothing.
            28 -> {
                input as PurchasesError
                val callback = first as Function1<Any?, Any?>?
                if (callback != null) {
                    callback.invoke(ErrorResult(second as PurchasesError))
                }
                return Unit
            }
            else -> {
                // Every other kind calls the optional two-argument callback with the captured
                // transaction, which may be null, and the incoming customer info.
                val info = input as CustomerInfo
                val callback = first as Function2<Any?, Any?, Any?>?
                if (callback != null) {
                    callback.invoke(second as StoreTransaction?, info)
                }
                return Unit
            }
        }
    }
}
