/*
 * Packs many unrelated one-argument callbacks into a single Function1 type. Each instance holds an
 * integer selector and three untyped captures, and invoke casts both the argument and the captures
 * to whatever the chosen branch expects before running it. The branches cover billing and purchase
 * flows (store country, product queries, transaction collection, in-app messages, restore,
 * customer info caching), drawing and graphics-layer setup, focus and drag-and-drop traversal, and
 * cleanup on cancellation. Captures must be supplied in the order a branch reads them, because a
 * mismatch only fails with a ClassCastException when invoke runs. Most branches return Unit, kind
 * 9 returns a TraversalResult, and kind 11 returns a Boolean or null.
 */
package unnamed

import ads_mobile_sdk.AdLogger
import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Canvas
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.InAppMessageParams
import com.google.common.util.concurrent.ListenableFuture
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

// Shared one-argument lambda; `kind` selects which captured body runs.
class LambdaDispatcher : ArityLambda, Function1<Any?, Any?> {
    /**
     * Parameters arrive as first, third, second, kind and are forwarded as kind, first, second,
     * third. The second positional argument therefore lands in field third, and swapping the two
     * at a call site hands a branch the wrong capture.
     */
    constructor(first: Any?, third: Any?, second: Function1<*, *>, kind: Int) :
            this(kind, first, second, third)

    /**
     * Passes 1 to the ArityLambda constructor, the same count as the single parameter that invoke
     * takes.
     */
    constructor(
        kind: Int,
        first: Any?,
        second: Any?,
        third: Any?,
    ) : super(1) {
        // All four fields are vals assigned once here. The objects they point to can still change,
        // such as the list in kind 5 or the flag in the else branch.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Values 0 to 22 select a branch in invoke. Any other value, including a negative one, falls
     * to the else branch, which cancels a future.
     */
    @JvmField
    val kind: Int

    /**
     * The meaning and type of first, second and third depend entirely on kind. Each branch casts
     * them on every call.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    override fun invoke(p1: Any?): Any? {
        // Every branch casts p1 first, so a wrong argument type fails before any side effect in
        // that branch.
        when (this.kind) {
            0 -> {
                // Kind 0 accepts a nullable error, where null means the billing connection
                // succeeded.
                val error = p1 as PurchasesError?
                val onError = this.second as Function1<Any?, Any?>
                if (error != null) {
                    // On a connection error only the error callback in second is used, and first
                    // and third are never read.
                    LogHolder.logger.error(
                        String.format("Error connecting to billing client to get store country: %s", error),
                        null
                    )
                    onError(error)
                } else {
                    val self = this.first as PurchaseHandler
                    val withClient = self.client
                    val onConnected = this.third as Function1<*, *>
                    // Success goes through BillingQueryCallback, which holds the handler and both
                    // callbacks. Query failure goes through ResultCallback variant 0, which holds
                    // only the error callback.
                    withClient.queryStoreCountry(
                        BillingQueryCallback(self, onConnected, onError),
                        ResultCallback(0, onError)
                    )
                }
                return Unit
            }

            1 -> {
                // This is a non-null cast, so a null argument fails here before any state changes.
                val error = p1 as PurchasesError
                // State is updated with false and the captured date before the error callback
                // runs, so the callback already sees the updated state.
                PurchaseHandler.updateState(this.first as PurchaseHandler, false, this.third as Date?, null)
                (this.second as Function1<Any?, Any?>)(error)
                return Unit
            }

            2 -> {
                val drawContext = p1 as DrawingScope
                val composeView = this.first as ViewHolderLayout
                val layoutNode = this.second as LayoutTreeNode
                val view = this.third as ViewHolderLayout
                // The canvas is fetched even when the view is GONE and nothing gets drawn.
                val canvas = drawContext.drawTarget().canvas()

                // A GONE view skips drawing entirely and leaves isDrawing untouched.
                if (composeView.view.visibility != View.GONE) {
                    // isDrawing is true only while the block runs. There is no finally, so an
                    // exception from draw leaves it true.
                    composeView.isDrawing = true
                    val ownerView = layoutNode.owner
                    // The view is drawn only when the layout node's owner is a ComposeHostView.
                    // Any other owner still toggles isDrawing but draws nothing.
                    if (ownerView is ComposeHostView) {
                        val canvasHolder: Canvas = CanvasFactory.toAndroidCanvas(canvas)
                        ownerView.androidViewsHandler
                        view.draw(canvasHolder)
                    }
                    composeView.isDrawing = false
                }
                return Unit
            }

            3 -> {
                val sc = p1 as ScopeState
                val that = this.first as StateUpdater

                // The scope is attached to the container before its current value is read, so the
                // transform works on the attached state.
                StateSupport.attach(sc, that.container)
                val oldValue = sc.currentValue as MutableStateValue<Any?>
                val newValue = StateUpdater.transform(that, oldValue.value)

                // All writes happen only on a real change. For example, if old is 3 and transform
                // returns 3, neither container changes, onChange does not fire, and the FlagRef
                // stays as it was.
                if (newValue != oldValue.value) {
                    (that.container.state as MutableStateValue<Any?>).value = newValue
                    ((this.second as StateContainer).state as MutableStateValue<Any?>).value = newValue

                    (sc.pending as MutableStateValue<Any?>).value = false
                    // onChange runs after both containers are updated and pending is cleared, so
                    // listeners see the new value. The FlagRef is set only after that.
                    sc.onChange.invoke()
                    (this.third as FlagRef).value = true
                }
                return Unit
            }

            4 -> {
                // True resolves the continuation straight away with SUBS. False queries in-app
                // products for the captured ids instead.
                val isSubscription = p1 as Boolean
                val continuation = this.first as ClosureFunction
                if (isSubscription) {
                    continuation.invoke(ProductType.SUBS)
                } else {
                    val self = this.second as BillingClientWrapper
                    val productIds = this.third as String?
                    val callback = ProductCallbackAdapter(continuation, 0)

                    // The continuation is passed twice: once directly, and once wrapped in a
                    // variant 0 adapter used as the result callback.
                    self.queryForProduct("inapp", productIds, continuation, callback)
                }
                return Unit
            }

            5 -> {
                // Each call appends to the shared list captured in first, which the instance does
                // not own.
                val transaction = p1 as StoreTransaction
                val transactions = this.first as java.util.ArrayList<StoreTransaction>

                transactions.add(transaction)
                // Equality fires only once. For example, with three expected items the listener
                // gets the list on the third call, and a fourth call makes the size 4, which never
                // matches again. An empty expected list never matches at all.
                if (transactions.size == (this.second as List<*>).size) {
                    val listener = (this.third as BillingClientWrapper).purchasesListener()
                    // A null listener means the completed list is dropped silently.
                    listener?.onTransactions(transactions)
                }
                return Unit
            }

            6 -> {
                // ProductIds comes from the argument and is bundled with the callback in third as
                // ClosureFunction variant 10. Second is passed as the other callback.
                val productIds = p1 as List<*>
                (this.first as BillingClientWrapper)
                    .queryForType(
                        "inapp",
                        ClosureFunction(10, this.third as Function1<*, *>, productIds),
                        this.second as Function1<*, *>
                    )
                return Unit
            }

            7 -> {
                // The activity is held weakly, so it may already be gone. The checks run in order:
                // null, finishing, destroyed, no window token. Only the first failing check is
                // logged.
                val billingClient = p1 as BillingClient
                val activity = (this.first as WeakReference<*>).get() as Activity?

                if (activity == null) {
                    val logWeak = LogLevel.DEBUG
                    val logWeak2 = LogHolder.logger
                    // Logging happens only when the configured level orders at or before DEBUG, so
                    // nothing is logged at stricter levels.
                    if (LogConfig.level.compareTo(logWeak) <= 0) {
                        LogWriter.log(logWeak, StringBuilder("[Purchases] - "), logWeak2, "Activity is null, not showing Google Play in-app message.")
                    }
                } else if (activity.isFinishing) {
                    val logWeak3 = LogLevel.DEBUG
                    val logWeak4 = LogHolder.logger
                    if (LogConfig.level.compareTo(logWeak3) <= 0) {
                        LogWriter.log(logWeak3, StringBuilder("[Purchases] - "), logWeak4, "Activity is finishing, not showing Google Play in-app message.")
                    }
                } else if (activity.isDestroyed) {
                    val logWeak5 = LogLevel.DEBUG
                    val logWeak6 = LogHolder.logger
                    if (LogConfig.level.compareTo(logWeak5) <= 0) {
                        LogWriter.log(logWeak5, StringBuilder("[Purchases] - "), logWeak6, "Activity is destroyed, not showing Google Play in-app message.")
                    }
                } else {
                    // window can be null on Android, so the chain below uses safe calls.
                    val window: Window? = activity.window
                    // peekDecorView does not create the decor view, and a null token means the
                    // activity is not attached to a window yet.
                    val windowToken = window?.peekDecorView()?.windowToken

                    if (windowToken == null) {
                        val logLevel = LogLevel.DEBUG
                        val logger = LogHolder.logger
                        if (LogConfig.level.compareTo(logLevel) <= 0) {
                            LogWriter.log(logLevel, StringBuilder("[Purchases] - "), logger, "Activity is not attached to a window, not showing Google Play in-app message.")
                        }
                    } else {
                        // RuntimeExceptions from the billing call are logged and swallowed, so the
                        // callback still returns Unit.
                        try {
                            billingClient.showInAppMessages(
                                activity,
                                this.second as InAppMessageParams,
                                ActivityCallback(this.third as InAppMessageListener, 4)
                            )
                        } catch (e: RuntimeException) {
                            LogHolder.logger.error(
                                String.format("Error showing Google Play in-app message: %s", e),
                                e
                            )
                        }
                    }
                }
                return Unit
            }

            8 -> {
                // The incoming error is only type-checked. The callback carries the error captured
                // in third, not p1.
                p1 as PurchasesError
                (this.first as ConsentPrefs)
                    .dispatch(
                        ErrorResultCallback(
                            this.second as Function1<*, *>,
                            this.third as PurchasesError,
                            0
                        )
                    )
                return Unit
            }

            9 -> {
                // Kind 9 acts as a tree-traversal visitor. Any node that misses leaves the
                // traversal going.
                val v = p1 as ValueProvider
                var isZero: TraversalResult = TraversalResult.ContinueTraversal

                // This cast assumes every visited value is a DropTargetNode and fails on any other
                // ValueProvider.
                val dragAndDropNode = v as DropTargetNode
                val that = this.second as DropTargetNode
                val nodes =
                    ((NodeUtils.requireOwner(that) as ComposeHostView).dragAndDropManager as DropManager).nodes

                // Only nodes registered with the owner's drop manager are considered. An
                // unregistered node that would pass the hit test is still skipped.
                if (nodes.contains(dragAndDropNode)) {
                    val dragEvent = this.third as DragTarget

                    // On the first hit, the node becomes the drag target and traversal is
                    // cancelled, so later nodes are never tested.
                    if (Continuations.hitTest(dragAndDropNode, NodeProvider.positionOf(dragEvent))) {
                        (this.first as DragState).target = v
                        isZero = TraversalResult.CancelTraversal
                    }
                }

                return isZero
            }

            10 -> {
                val gs = p1 as LayerScope
                val scale = this.second as AnimatedFloatState?
                val alpha = this.first as AnimatedFloatState?
                gs.setAlpha(if (alpha != null) (alpha.value as Number).toFloat() else 1.0f)
                // One scale value drives both axes, so scaling is always uniform here.
                gs.setScaleX(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                gs.setScaleY(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                val origin = this.third as AnimatedFloatState?
                val packedOrigin: Long
                // With no origin state the layer pivots on PivotOrigin.CENTER. Otherwise it uses
                // the packed value read from the animated state.
                if (origin != null) {
                    packedOrigin = (origin.value as PivotOrigin).packedValue
                } else {
                    packedOrigin = PivotOrigin.CENTER
                }
                gs.setOrigin(packedOrigin)
                return Unit
            }

            11 -> {
                // A target equal to first returns false without calling the predicate.
                val target = p1 as FocusTarget?
                var found = false
                if (target != this.first as FocusTarget?) {
                    // Landing on the focus root is reported and returns null rather than false, so
                    // the caller can tell it apart from a miss.
                    if (target == (this.third as FocusManager).root as FocusTarget?) {
                        CoroutineLogger.report("Focus search landed at the root.")
                        return null
                    }
                    // For any other target the result comes from the predicate in second, which
                    // must return a Boolean or the cast fails.
                    found = (this.second as Function1<Any?, Any?>).invoke(target) as Boolean
                }
                return found
            }

            12 -> {
                val adSizeOptions = p1 as List<*>
                // The scope is cast to AdInitParams, and the task bundles the size map, the
                // options from p1, and the mapping as TaskBlock variant 22.
                val scope = (this.first as StateStore).scope as AdInitParams
                val sizes = this.second as LinkedHashMap<*, *>
                val mapping = this.third as ResponseCodeMapping
                AdInitParams.launch(scope, TaskBlock(22, sizes, adSizeOptions, mapping))
                return Unit
            }

            13 -> {
                val customerInfo = p1 as CustomerInfoWrapper
                // The primary entry, when present, is sent to the entry listener before the state
                // store emits EmptyValue.
                val primary = customerInfo.snapshot.primary
                if (primary != null) {
                    (this.first as PurchasesInternalHolder).entryListener.onEntry(primary)
                }

                (this.first as PurchasesInternalHolder).stateStore.emit(EmptyValue.INSTANCE)

                // The cache monitor guards the snapshot, timestamps, generated value and saved
                // user id together, so readers locking the cache never see a partial update.
                val cache = (this.first as PurchasesInternalHolder).cache
                val snapshot = customerInfo.snapshot
                val userId = this.third as String?
                synchronized(cache) {
                    val entry = cache.entry as CachedEntry
                    // The snapshot and timestamp are replaced together under the lock.
                    entry.data = snapshot
                    entry.timestamp = Date()
                    // A null user id leaves the stored preference unchanged rather than clearing
                    // it.
                    if (userId != null) {
                        val prefs = cache.store as PrefsStore
                        // The preferences lock is taken while holding the cache lock. Any code
                        // that locks these two in the reverse order risks deadlock.
                        synchronized(prefs) {
                            (prefs.preferences as SharedPreferences).edit()
                                .putString((prefs.keyProvider as LazyValue).value as String, userId)
                                .apply()
                        }
                    }
                    // Cache.entry is read again and its timestamp is overwritten with a second,
                    // later Date.
                    val refreshed = cache.entry as CachedEntry
                    val date = Date()
                    refreshed.timestamp = date
                    // A fresh generated value replaces cache.value on every call. requireNonNull
                    // throws if the char array is null.
                    cache.value = String(Objects.requireNonNull((cache.source as IdGenerator).generate().toCharArray()))
                }

                val holder = this.first as PurchasesInternalHolder
                // Delivery to the callback in second runs on the holder's executor after the cache
                // update, so it observes the new snapshot.
                holder.executor.execute(TaskRunnable(9, holder, this.second as Function1<*, *>, customerInfo))
                val owner = this.first as PurchasesInternalHolder
                // A follow-up task (variant 23) is launched with the info, the holder and the
                // primary entry, which may be null.
                AdInitParams.launch(owner.scope, TaskBlock(23, customerInfo, owner, primary))
                return Unit
            }

            14 -> {
                val canvasScope = p1 as ArcDrawer
                val density = this.third as LayoutDensity
                val dashState = this.first as ArrowState
                // Reversed selects drawAlternate. Both paths draw from 0 to the state's length,
                // converted from layout units to pixels.
                val reversed = dashState.reversed
                val paint = this.second as PaintStyle
                if (reversed) {
                    ArcDrawer.drawAlternate(canvasScope, paint, density.toPx(0.0f), density.toPx(dashState.length))
                } else {
                    ArcDrawer.draw(canvasScope, paint, density.toPx(0.0f), density.toPx(dashState.length))
                }
                return Unit
            }

            15 -> {
                val canvasScope = p1 as ArcDrawer
                val density = this.third as LayoutDensity
                val dashState = this.first as FillState
                // Kind 15 differs from kind 14 only in drawing between the state's start and end
                // instead of from 0.
                val reversed = dashState.reversed
                val paint = this.second as PaintStyle
                if (reversed) {
                    ArcDrawer.drawAlternate(
                        canvasScope,
                        paint,
                        density.toPx(dashState.start),
                        density.toPx(dashState.end)
                    )
                } else {
                    ArcDrawer.draw(
                        canvasScope,
                        paint,
                        density.toPx(dashState.start),
                        density.toPx(dashState.end)
                    )
                }
                return Unit
            }

            16 -> {
                val canvasScope = p1 as ArcDrawer
                val density = this.second as LayoutDensity
                val dashState = this.third as BorderState
                val padding = dashState.padding
                // The horizontal inset follows layout direction. Ltr uses left padding, and any
                // other direction uses right padding.
                val horizontalPadding =
                    if (density.layoutDirection == LayoutDir.Ltr) padding.left else padding.right
                val verticalPadding = dashState.padding.top
                val paint = this.first as PaintStyle
                // Kind 16 always uses draw and never drawAlternate, with the top padding as the
                // second value.
                ArcDrawer.draw(
                    canvasScope,
                    paint,
                    density.toPx(horizontalPadding),
                    density.toPx(verticalPadding)
                )
                return Unit
            }

            17 -> {
                val customerInfo = p1 as CustomerInfo
                ((this.first as ConsentLoader).updater as FocusManager)
                    .update(customerInfo, this.third as String?)
                (this.second as Function1<Any?, Any?>).invoke(customerInfo)
                return Unit
            }

            18 -> {
                val subList = p1 as List<*>
                val callback = this.second as SubscriptionCallback
                val fetcher = this.first as OfferingsFetcher
                // With no transactions to restore, a message is logged and the customer info is
                // fetched instead.
                if (subList.isEmpty()) {
                    val logCategory = LogCategory.DEBUG
                    // The message is built lazily and only evaluated inside a branch that logs.
                    // Filtered-out levels therefore never build the string.
                    val logMessage = LazyLogMessage(logCategory, 24)
                    // The table maps the category to a case. A value outside 1 to 14 logs nothing
                    // and still falls through to the fetch. Cases 2, 6, 12 and 14 log errors
                    // without any level check.
                    when (LogCategoryMapping.order[logCategory.ordinal]) {
                        1 -> {
                            val logTrace = LogLevel.DEBUG
                            val logWarn2 = LogHolder.logger
                            if (LogConfig.level.compareTo(logTrace) <= 0) {
                                val logPrefix = LogPrefixBuilder.build(logTrace, StringBuilder("[Purchases] - "))
                                val logMessage15 = logMessage()
                                logWarn2.debug(logPrefix, logMessage15 as String)
                            }
                        }

                        2 -> {
                            LogHolder.logger
                                .error(logMessage() as String, null)
                        }

                        3 -> {
                            val logError = LogLevel.WARN
                            val logWarn = LogHolder.logger
                            if (LogConfig.level.compareTo(logError) <= 0) {
                                logWarn.warn(LogPrefixBuilder.build(logError, StringBuilder("[Purchases] - ")), logMessage() as String)
                            }
                        }

                        4 -> {
                            val logVerbose = LogLevel.INFO
                            val logWarn3 = LogHolder.logger
                            if (LogConfig.level.compareTo(logVerbose) <= 0) {
                                logWarn3.info(LogPrefixBuilder.build(logVerbose, StringBuilder("[Purchases] - ")), logMessage() as String)
                            }
                        }

                        5 -> {
                            val logInfo = LogLevel.DEBUG
                            val logWarn5 = LogHolder.logger
                            if (LogConfig.level.compareTo(logInfo) <= 0) {
                                val logAssert = LogPrefixBuilder.build(logInfo, StringBuilder("[Purchases] - "))
                                val logMessage16 = logMessage()
                                logWarn5.debug(logAssert, logMessage16 as String)
                            }
                        }

                        6 -> {
                            LogHolder.logger
                                .error(logMessage() as String, null)
                        }

                        7 -> {
                            val logDebug = LogLevel.INFO
                            val logWarn3 = LogHolder.logger
                            if (LogConfig.level.compareTo(logDebug) <= 0) {
                                logWarn3.info(LogPrefixBuilder.build(logDebug, StringBuilder("[Purchases] - ")), logMessage() as String)
                            }
                        }

                        8 -> {
                            val logVerbose = LogLevel.DEBUG
                            val logWarn4 = LogHolder.logger
                            if (LogConfig.level.compareTo(logVerbose) <= 0) {
                                val logInfo = LogPrefixBuilder.build(logVerbose, StringBuilder("[Purchases] - "))
                                val logMessage17 = logMessage()
                                logWarn4.debug(logInfo, logMessage17 as String)
                            }
                        }

                        9 -> {
                            val logAssert = LogLevel.DEBUG
                            val logWarn6 = LogHolder.logger
                            if (LogConfig.level.compareTo(logAssert) <= 0) {
                                val logWtf = LogPrefixBuilder.build(logAssert, StringBuilder("[Purchases] - "))
                                val logMessage18 = logMessage()
                                logWarn6.debug(logWtf, logMessage18 as String)
                            }
                        }

                        10 -> {
                            val logOther = LogLevel.WARN
                            val logWarn5 = LogHolder.logger
                            if (LogConfig.level.compareTo(logOther) <= 0) {
                                logWarn5.warn(LogPrefixBuilder.build(logOther, StringBuilder("[Purchases] - ")), logMessage() as String)
                            }
                        }

                        11 -> {
                            val logWarn = LogLevel.WARN
                            val logWarn7 = LogHolder.logger
                            if (LogConfig.level.compareTo(logWarn) <= 0) {
                                logWarn7.warn(LogPrefixBuilder.build(logWarn, StringBuilder("[Purchases] - ")), logMessage() as String)
                            }
                        }

                        12 -> {
                            LogHolder.logger
                                .error(logMessage() as String, null)
                        }

                        13 -> {
                            val logError = LogLevel.WARN
                            val logWarn8 = LogHolder.logger
                            if (LogConfig.level.compareTo(logError) <= 0) {
                                logWarn8.warn(LogPrefixBuilder.build(logError, StringBuilder("[Purchases] - ")), logMessage() as String)
                            }
                        }

                        14 -> {
                            LogHolder.logger
                                .error(logMessage() as String, null)
                        }
                    }
                    // CACHED_OR_FETCHED is used with the current user id, config flag and state,
                    // and the callback receives the outcome.
                    val policy = FetchPolicy.CACHED_OR_FETCHED
                    val userId = fetcher.accountSource.currentUserId()
                    fetcher.infoFetcher.retrieve(
                        userId,
                        policy,
                        fetcher.configHolder.current().flag,
                        fetcher.currentState(),
                        false,
                        callback
                    )
                } else {
                    // Transactions are sorted by ComparatorKind 17 before processing. Each restore
                    // call gets the whole sorted list, so both receipt callbacks can relate one
                    // transaction to the rest.
                    val sortedWith = subList.sortedWith(ComparatorKind(17))
                    val d = this.third as String?
                    for (s in sortedWith) {
                        // Each transaction is posted as a RESTORE. Variants 0 and 1 of
                        // ReceiptCallback are the two outcome paths for that transaction.
                        fetcher.postHelper.handleTransaction(s as StoreTransaction, null, null, true, d, RestoreSource.RESTORE, false,
                            ReceiptCallback(sortedWith, s, fetcher, callback, 0),
                            ReceiptCallback(sortedWith, s, fetcher, callback, 1)
                        )
                    }
                }
                return Unit
            }

            19 -> {
                val error = p1 as PurchasesError
                // Kinds 19 and 20 both close the request with the captured date before invoking
                // the callback. Kind 19 passes the error, and kind 20 passes null for the error
                // and the info to the callback.
                CustomerInfoCache.finishRequest(
                    this.first as CustomerInfoCache,
                    error,
                    this.second as Date?
                )
                (this.third as ResultCallback2).invoke(error)
                return Unit
            }

            20 -> {
                val customerInfo = p1 as CustomerInfo
                CustomerInfoCache.finishRequest(
                    this.first as CustomerInfoCache,
                    null,
                    this.second as Date?
                )
                (this.third as ResultCallback2).invoke(customerInfo)
                return Unit
            }

            21 -> {
                // The argument, which may be null, is ignored, and only the listener removal
                // matters.
                p1 as Throwable?
                val vto = this.second as ViewTreeObserver
                val listener = this.third as ViewTreeObserver.OnPreDrawListener
                // Calling remove on a dead ViewTreeObserver throws, so the view's current observer
                // is used instead once the captured one is no longer alive.
                if (vto.isAlive) vto.removeOnPreDrawListener(listener)
                else (this.first as ViewHolder).view.viewTreeObserver
                    .removeOnPreDrawListener(listener)

                return Unit
            }

            22 -> {
                val purchaseResult = p1 as RedeemResult
                val callback = this.third as PurchaseCallback
                val redirectingToAppurl = this.first as CustomerInfoCache
                // Both outcomes deliver the result to the callback. Only a success resets the
                // source, saves and updates the customer info first.
                if (purchaseResult is RedeemSuccess) {
                    val logError = LogLevel.DEBUG
                    val logAssert = LogHolder.logger
                    if (LogConfig.level.compareTo(logError) <= 0) {
                        LogWriter.log(logError, StringBuilder("[Purchases] - "), logAssert, "Successfully redeemed web purchase. Updating customer info.")
                    }
                    (redirectingToAppurl.source as ActivityRef).reset()
                    val updater = redirectingToAppurl.value as FocusManager
                    val customerInfo = purchaseResult.customerInfo
                    val userId = this.second as String?
                    (updater.store as PrefsStore).save(customerInfo, userId)
                    updater.update(customerInfo, userId)
                    CustomerInfoCache.deliverResult(redirectingToAppurl, callback, purchaseResult)
                } else {
                    LogHolder.logger
                        .error("Error redeeming web purchase: $purchaseResult", null)
                    CustomerInfoCache.deliverResult(redirectingToAppurl, callback, purchaseResult)
                }
                return Unit
            }

            else -> {
                // The argument is ignored, and the AtomicBoolean captured in first decides whether
                // cleanup runs.
                p1 as Throwable?
                val already = this.first as AtomicBoolean
                // compareAndSet lets only the first of any repeated or concurrent calls cancel the
                // future and close the engine.
                if (already.compareAndSet(false, true)) {
                    (this.second as ListenableFuture<*>).cancel(true)
                    try {
                        (this.third as ScriptEngine).close()
                    } catch (error: Throwable) {
                        // A failure while closing is logged and not rethrown, so cancellation
                        // still completes.
                        AdLogger.logError("Failed to close isolate on cancellation", error)
                    }
                }
                return Unit
            }
        }
    }
}
