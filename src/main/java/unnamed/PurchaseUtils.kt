/*
 * Gathers unrelated static helpers in the companion object of an abstract base class whose
 * instance members are left to subclasses. The largest path is startPurchase. It validates add-on
 * products, then either starts a plain purchase, or registers a per-product callback under a lock
 * and looks up the old subscription in purchase history before replacing it. Its rejections reach
 * the caller through callbacks, not exceptions. The other helpers cover product and storefront
 * queries, structural equality and hashing that treat -0.0 and NaN alike, drawable-to-bitmap
 * rendering, HTTP cacheability rules, serialization and HTTP body helpers, lifecycle waiting and
 * contact-data operations. The only mutable shared state is sharedSessionRepository, which
 * flushSharedSession resolves on first use.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextPaint

import androidx.media3.common.Metadata

import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreReplacementMode

import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Date

import kotlin.math.roundToInt

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class PurchaseUtils {

    /**
     * Requires inputBuffer.data to be non-null (the !! throws otherwise). The buffer must also sit
     * at position 0, be array-backed and have array offset 0, all checked through
     * SharedUtils.checkArgument before the two-argument overload runs.
     */
    open fun decode(inputBuffer: MetadataBuffer): Metadata? {
        val buffer = inputBuffer.data!!
        SharedUtils.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return decode(inputBuffer, buffer)
    }

    abstract fun partialIsValidUtf8(bytes: ByteArray, index: Int, limit: Int): Int

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setActive(active: Boolean)

    abstract fun reset()

    abstract fun setMode(mode: Int)

    /**
     * Reached from the one-argument decode only after its buffer checks pass, so implementations
     * receive the same ByteBuffer already known to start at index 0 of its backing array.
     */
    abstract fun decode(inputBuffer: MetadataBuffer, buffer: ByteBuffer): Metadata?

    @Throws(InvalidProtobufException::class)
    abstract fun decodeUtf8(bytes: ByteArray, index: Int, size: Int): String

    abstract fun encodeUtf8(text: String, out: ByteArray, offset: Int, length: Int): Int

    abstract fun setLevel(level: Int)

    companion object {
        // Lateinit, so reading it before flushSharedSession has assigned it throws
        // UninitializedPropertyAccessException; the code below reads it only after its
        // isInitialized check.
        lateinit var sharedSessionRepository: SharedSessionRepository

        // Attributes read from a <vector> element
        @JvmField
        val VECTOR_DRAWABLE_ATTRS = intArrayOf(
            android.R.attr.name, android.R.attr.tint, android.R.attr.height,
            android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight
        )

        // Attributes read from a <group> element
        @JvmField
        val GROUP_ATTRS = intArrayOf(
            android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
            android.R.attr.translateY
        )

        // Attributes read from a <path> element
        @JvmField
        val PATH_ATTRS = intArrayOf(
            android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha, android.R.attr.fillType
        )

        // Attributes read from a <clip-path> element
        @JvmField
        val CLIP_PATH_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.pathData)

        @JvmField
        val DEFAULT_CONFIG = IndexedConfig(4, false)

        // Has zero length, so it can be shared freely: no element can ever be written into it.
        @JvmField
        val EMPTY_STACK_TRACE = arrayOf<StackTraceElement>()

        @JvmField
        val DEFAULT_FUNCTION = IndexedFunction(22)

        @JvmField
        val DEFAULT_ACTION = IndexedAction(22)

        @JvmStatic
        fun flushSharedSession() {
            // Any exception is swallowed, including one from the registry lookup or the casts. A
            // failed lookup leaves the property uninitialized, so the next call tries again.
            try {
                // The registry lookup runs only until one succeeds; later calls reuse the stored
                // repository.
                if (!::sharedSessionRepository.isInitialized) {
                    sharedSessionRepository =
                        (AppRegistry.getInstance().get(SessionsComponent::class.java) as SessionsComponentImpl)
                            .sharedSessionRepositoryProvider.get() as SharedSessionRepository
                }
                // Flushing is skipped while the repository reports itself inactive, so the call is
                // a no-op in that state.
                if (sharedSessionRepository.isActive) {
                    sharedSessionRepository.flush()
                }
            } catch (ignored: Exception) {
                // failures are ignored
            }
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun parseKeyset(keyset: String): KeysetData? {
            // The keyset string is encoded with KeysetJsonReader.CHARSET and read from memory.
            // Only IOException is intercepted, so GeneralSecurityException and other exceptions
            // from parsing propagate unchanged.
            return try {
                KeysetData.parse(KeysetJsonReader(ByteArrayInputStream(keyset.toByteArray(KeysetJsonReader.CHARSET))))
            } catch (ex: IOException) {
                // The IOException itself is dropped and only the fixed message is handed to
                // Failures.throwGeneralSecurity. The null below is returned only if that call
                // returns normally.
                Failures.throwGeneralSecurity("Parse keyset failed")
                null
            }
        }

        // Two stages, in this order: add-on validation, then dispatch. With an oldProductId the
        // request takes the replacement path (history lookup, then ReplaceProductAction). Without
        // one it goes straight to orchestrator.purchase.
        @JvmStatic
        fun startPurchase(
            purchases: com.revenuecat.purchases.e,
            purchaseRequest: PurchaseRequest,
            callback: PurchaseLambda,
            error: PurchaseLambda
        ) {
            // Both lambdas are wrapped once here. Every later outcome, including validation
            // failures, is delivered through this object or a wrapper around it.
            val callbacks = LambdaPurchaseCallback(error, callback)
            val orchestrator = purchases.a
            val product = purchaseRequest.product
            // False for non-Play products and for a null or empty add-on list, and in that case
            // validation is skipped entirely.
            val hasAddOns = (product as? PlayStoreProduct)?.addOnProducts?.isNotEmpty() ?: false

            // Multi-line purchases are only checked when add-ons are present
            val validation: Outcome = if (hasAddOns) {
                val addOnValidation: Outcome = run validate@{
                    if (product !is PlayStoreProduct &&
                        (product as? PlayStoreProduct)?.addOnProducts?.isNotEmpty() == true
                    ) {
                        val purchasesError = PurchasesError(
                            PurchaseErrorCode.PurchaseInvalidError,
                            "Add-ons are currently only supported for Google subscriptions."
                        )
                        ErrorLogging.logError(purchasesError)
                        return@validate OutcomeFailure(purchasesError)
                    }
                    val baseProduct = (product as? PlayStoreProduct) ?: return@validate OutcomeSuccess(Unit)
                    val addOns = baseProduct.addOnProducts ?: return@validate OutcomeSuccess(Unit)
                    if (addOns.isEmpty()) {
                        val message = LogMessage(LogCategory.DEBUG, 9)
                        val level = LogLevel.DEBUG
                        val handler = LogConfig.handler
                        // This DEBUG level check is repeated for every log call in the method. The
                        // message lambda is invoked only when DEBUG is at or above
                        // LogSettings.minimumLevel, so the string is never built otherwise.
                        if (LogSettings.minimumLevel.compareTo(level) <= 0) {
                            handler.debug(
                                LogFormat.appendLevel(level, StringBuilder("[Purchases] - ")),
                                message.invoke() as String
                            )
                        }
                        return@validate OutcomeSuccess(Unit)
                    }
                    // 49 add-ons plus the base make 50 products and pass. A 50th add-on (51
                    // products) is rejected before any per-item checks.
                    if (addOns.size > 49) {
                        val purchasesError = PurchasesError(
                            PurchaseErrorCode.PurchaseInvalidError,
                            "Multi-line purchases cannot contain more than 50 products (1 base + 49 add-ons)."
                        )
                        ErrorLogging.logError(purchasesError)
                        return@validate OutcomeFailure(purchasesError)
                    }
                    // The set is seeded with the base id, so an add-on that repeats the base is
                    // also a duplicate. Example: base "pro" with add-ons ["x", "pro"] fails on
                    // "pro".
                    val seenProductIds = LinkedHashSet<String>()
                    seenProductIds.add(baseProduct.productId)
                    for (addOn in addOns) {
                        if (addOn !is PlayStoreProduct) {
                            val purchasesError = PurchasesError(
                                PurchaseErrorCode.PurchaseInvalidError,
                                "Add-ons are currently only supported for Google subscriptions."
                            )
                            ErrorLogging.logError(purchasesError)
                            return@validate OutcomeFailure(purchasesError)
                        }
                        val addOnId = addOn.productId
                        if (seenProductIds.contains(addOnId)) {
                            val purchasesError = PurchasesError(
                                PurchaseErrorCode.PurchaseInvalidError,
                                "Multi-line purchases cannot contain multiple purchases for the same product. Multiple instances for the product $addOnId were provided."
                            )
                            ErrorLogging.logError(purchasesError)
                            return@validate OutcomeFailure(purchasesError)
                        }
                        seenProductIds.add(addOnId)
                    }
                    // Periods are compared only when the base has one. Add-ons without a period
                    // are dropped by mapNotNull rather than rejected. Example: base "P1M" with an
                    // add-on "P1Y" fails; an add-on with a null period passes.
                    val basePeriod = baseProduct.period?.iso8601
                    if (basePeriod != null) {
                        val addOnPeriods = addOns.filterIsInstance<PlayStoreProduct>().mapNotNull { it.period }
                        if (addOnPeriods.any { it.iso8601 != basePeriod }) {
                            val purchasesError = PurchasesError(
                                PurchaseErrorCode.PurchaseInvalidError,
                                "All items in a multi-line purchase must have the same billing period."
                            )
                            ErrorLogging.logError(purchasesError)
                            return@validate OutcomeFailure(purchasesError)
                        }
                    }
                    OutcomeSuccess(Unit)
                }
                // Only a failure is kept as is; any success collapses to a plain
                // OutcomeSuccess(Unit).
                if (addOnValidation is OutcomeFailure) addOnValidation else OutcomeSuccess(Unit)
            } else {
                OutcomeSuccess(Unit)
            }

            // A rejected request is handed to the orchestrator as a task carrying the failure, and
            // the return keeps any purchase or history lookup from starting.
            if (validation is OutcomeFailure) {
                orchestrator.dispatch(PurchaseErrorTask(15, callbacks, validation))
                return
            }

            val oldProductId = purchaseRequest.oldProductId
            if (oldProductId != null) {
                run upgrade@{
                    val activity = purchaseRequest.activity
                    val presentedOfferingContext = purchaseRequest.presentedOfferingContext
                    val replacementMode = purchaseRequest.replacementMode
                    val isPersonalizedPrice = purchaseRequest.isPersonalizedPrice
                    // Tracking runs before the type and store checks below, so attempts those
                    // checks reject are still recorded as started.
                    orchestrator.trackPurchaseStarted(product.productId, product.type)
                    val startTime = Date()
                    // Timing is added only when a diagnostics tracker exists; otherwise the plain
                    // callbacks are used for every result below.
                    val purchaseCallback: PurchaseCallback = if (orchestrator.diagnosticsTracker == null) {
                        callbacks
                    } else {
                        TimedPurchaseCallback(orchestrator, product, startTime, callbacks)
                    }
                    // Replacement applies only to subscriptions. Any other type is reported as
                    // PurchaseNotAllowedError and the block exits without touching state.
                    if (product.type != StoreProductType.SUBS) {
                        val purchasesError = PurchasesError(
                            PurchaseErrorCode.PurchaseNotAllowedError,
                            "UpgradeInfo passed to purchase for non-sub product type. No upgrade will occur. Consider using non-upgrade purchase flows for this product."
                        )
                        ErrorLogging.logError(purchasesError)
                        orchestrator.dispatchError(purchaseCallback, purchasesError)
                        return@upgrade
                    }
                    val addOnProducts = (product as? PlayStoreProduct)?.addOnProducts
                    // Add-ons are accepted on this path only when the configured store is the Play
                    // Store.
                    if (addOnProducts != null && addOnProducts.isNotEmpty() &&
                        orchestrator.appConfig.store != StoreType.PLAY_STORE
                    ) {
                        val purchasesError = PurchasesError(
                            PurchaseErrorCode.PurchaseInvalidError,
                            "Making a purchase with add-ons is only supported on the Play Store."
                        )
                        ErrorLogging.logError(purchasesError)
                        orchestrator.dispatchError(purchaseCallback, purchasesError)
                        return@upgrade
                    }

                    val startMessage = PurchaseStartedMessage(
                        LogCategory.PURCHASE, product, presentedOfferingContext, oldProductId, replacementMode
                    )
                    val startLevel = LogLevel.DEBUG
                    val startHandler = LogConfig.handler
                    if (LogSettings.minimumLevel.compareTo(startLevel) <= 0) {
                        startHandler.debug(
                            LogFormat.appendLevel(startLevel, StringBuilder("[Purchases] - ")),
                            startMessage.invoke() as String
                        )
                    }

                    // Holding the orchestrator's monitor makes the check for an existing callback
                    // and its registration one step relative to other code that synchronizes on
                    // the same object. Two concurrent calls for the same product cannot both
                    // register.
                    val appUserId: String? = synchronized(orchestrator) {
                        // Only a warning: purchases continue when finishTransactions is off.
                        if (!orchestrator.appConfig.finishTransactions) {
                            val message = ConfigWarningMessage(LogCategory.WARNING, 21)
                            val level = LogLevel.WARN
                            val handler = LogConfig.handler
                            if (LogSettings.minimumLevel.compareTo(level) <= 0) {
                                handler.warn("[Purchases] - " + level.name, message.invoke() as String)
                            }
                        }
                        // A callback already stored under the product id means a purchase is in
                        // flight. The block then yields null, which leads to
                        // OperationAlreadyInProgressError below.
                        if (!orchestrator.stateProvider.state.purchaseCallbacksByProductId.containsKey(product.productId)) {
                            // Example: a DEFERRED change on the Play Store with oldProductId
                            // "premium:monthly" logs a warning and uses key "premium". Any other
                            // mode or store uses the new product's id as the key.
                            val callbackKey = if (replacementMode == StoreReplacementMode.DEFERRED &&
                                orchestrator.appConfig.store == StoreType.PLAY_STORE
                            ) {
                                if (oldProductId.contains(":")) {
                                    val level = LogLevel.WARN
                                    val handler = LogConfig.handler
                                    if (LogSettings.minimumLevel.compareTo(level) <= 0) {
                                        handler.warn(
                                            "[Purchases] - " + level.name,
                                            String.format(
                                                "Passing a basePlanId in oldProductId (%s) during a DEFERRED product change is not recommended. The basePlanId will be stripped automatically.",
                                                oldProductId
                                            )
                                        )
                                    }
                                }
                                oldProductId.substringBefore(":")
                            } else {
                                product.productId
                            }
                            val callbacksByProductId = mapOf(callbackKey to purchaseCallback)
                            // The map + map sum builds a new map in which the new entry replaces
                            // any existing value under the same key. The state is replaced as a
                            // whole through copyWith, not mutated.
                            orchestrator.setState(
                                PurchasesState.copyWith(
                                    orchestrator.stateProvider.state,
                                    null,
                                    orchestrator.stateProvider.state.purchaseCallbacksByProductId + callbacksByProductId,
                                    false,
                                    29
                                )
                            )
                            // The current user id is read while still holding the lock and becomes
                            // the block's result.
                            orchestrator.identityManager.currentAppUserId
                        } else {
                            null
                        }
                    }

                    // Non-null means this call registered its callback and should continue. Null
                    // sends every pending callback the in-progress error.
                    if (appUserId != null) {
                        val subsType = StoreProductType.SUBS
                        // On a type mismatch here the purchase state is reset first, then every
                        // pending callback gets the same error.
                        if (product.type != subsType) {
                            val purchasesError = PurchasesError(
                                PurchaseErrorCode.PurchaseNotAllowedError,
                                "UpgradeInfo passed to purchase for non-sub product type. No upgrade will occur. Consider using non-upgrade purchase flows for this product."
                            )
                            ErrorLogging.logError(purchasesError)
                            orchestrator.resetPurchaseState()
                            for (pendingCallback in orchestrator.pendingPurchaseCallbacks()) {
                                orchestrator.dispatchError(pendingCallback, purchasesError)
                            }
                        } else {
                            // The ref holds the id actually used for the history lookup and is
                            // also handed to ReplaceProductAction, so both see the same value.
                            // Example: "premium:monthly" becomes "premium" with a warning;
                            // "premium" is used as given.
                            val oldProductIdRef = ValueRef(0)
                            oldProductIdRef.value = oldProductId
                            if (oldProductId.contains(":")) {
                                oldProductIdRef.value = oldProductId.substringBefore(":")
                                val level = LogLevel.WARN
                                val handler = LogConfig.handler
                                if (LogSettings.minimumLevel.compareTo(level) <= 0) {
                                    handler.warn(
                                        LogFormat.appendLevel(level, StringBuilder("[Purchases] - ")),
                                        "Using incorrect oldProductId: $oldProductId. The productId should not contain the basePlanId. Using productId: ${oldProductIdRef.value as String}."
                                    )
                                }
                            }
                            // The lookup is scoped to the user id and to subscriptions.
                            // ReplaceProductAction carries everything needed to continue the
                            // replacement, and BillingCallback wraps purchaseCallback so errors
                            // reach the same, possibly timed, callback.
                            orchestrator.billing.findPurchaseInHistory(
                                appUserId,
                                subsType,
                                oldProductIdRef.value as String,
                                ReplaceProductAction(
                                    orchestrator, activity, appUserId, product, replacementMode,
                                    presentedOfferingContext, isPersonalizedPrice, oldProductIdRef
                                ),
                                BillingCallback(3, orchestrator, purchaseCallback)
                            )
                        }
                    } else {
                        // No message is supplied, and the error goes to every pending purchase
                        // callback, not only to this call's callbacks.
                        val purchasesError = PurchasesError(PurchaseErrorCode.OperationAlreadyInProgressError, null)
                        ErrorLogging.logError(purchasesError)
                        for (pendingCallback in orchestrator.pendingPurchaseCallbacks()) {
                            orchestrator.dispatchError(pendingCallback, purchasesError)
                        }
                    }
                }
            } else {
                // The plain path passes the untimed callbacks and skips the local type, store and
                // lock checks.
                orchestrator.purchase(
                    purchaseRequest.activity,
                    purchaseRequest.product,
                    purchaseRequest.presentedOfferingContext,
                    purchaseRequest.isPersonalizedPrice,
                    callbacks
                )
            }
        }

        @JvmStatic
        fun requireDataId(metadata: ContactDetail?, action: String): String? {
            // Normalizes through Long parsing. "007" becomes "7", while "12a", " 12" or a missing
            // dataId all fail parsing and take the error branch.
            val dataId = metadata?.dataId?.toLongOrNull()?.toString()
            return if (dataId != null) {
                dataId
            } else {
                // The action name is embedded in the message, for example "Cannot update phone
                // without dataId in metadata". The null below is returned only if the helper
                // returns normally.
                ThrowHelper.throwIllegalState("Cannot update $action without dataId in metadata")
                null
            }
        }

        @JvmStatic
        fun visitAncestors(node: ModifierLocalNode) {
            // Only attached nodes have a parent chain to walk, so an unattached node is reported
            // before the search starts.
            if (!node.node.isAttached) {
                ComposeErrors.throwIllegalState("visitAncestors called on an unattached node")
            }
            // The search starts at the node just above this one inside its own layout node, then
            // moves up through ancestor layout nodes.
            var child: ModifierNode? = node.node.parent
            var parent: LayoutTreeNode? = SharedUtils.requireLayoutNode(node)
            var found: ModifierNode? = null
            // Walk up the tree looking for the nearest ancestor of the same node type
            search@ while (true) {
                // Clearing found on every pass means it can be non-null after the loop only
                // through break@search.
                found = null
                if (parent == null) {
                    break
                }
                // A layout node whose aggregate child kind set lacks the 0x400 bit holds no
                // matching node, so its whole modifier chain is skipped.
                if ((parent.nodes.head.aggregateChildKindSet and 0x400) != 0) {
                    while (child != null) {
                        if ((child.kindSet and 0x400) != 0) {
                            found = child
                            var scope: NodeVector? = null
                            // Depth-first expansion. A DelegatingModifierNode with exactly one
                            // delegate carrying the bit replaces found, and the loop re-examines
                            // that delegate. With several delegates, all of them are pushed onto
                            // scope, allocated lazily with capacity 16, and popped one at a time
                            // until a ModifierLocalNode is found or the stack is empty.
                            while (found != null) {
                                if (found is ModifierLocalNode) {
                                    // this node happens to be the one we are looking for.
                                    break@search
                                }
                                if ((found.kindSet and 0x400) != 0 && found is DelegatingModifierNode) {
                                    var delegate = found.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x400) != 0) {
                                            count++
                                            if (count == 1) {
                                                found = delegate
                                            } else {
                                                if (scope == null) {
                                                    scope = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (found != null) {
                                                    scope.add(found)
                                                    found = null
                                                }
                                                scope.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // With a single matching delegate, found already points at it,
                                    // so the popping step is skipped to avoid discarding it.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                found = SharedUtils.popOrNull(scope)
                            }
                        }
                        child = child.parent
                    }
                }
                // Moving to the parent layout node restarts the inner walk at that node's tail and
                // goes upward through parent links; a null parent ends the search with found null.
                parent = parent.parentNode
                child = parent?.nodes?.tail
            }
            val ancestor = found as ModifierLocalNode?
            if (ancestor != null) {
                val key = LocalKeys.CONTAINER_KEY
                if (ancestor.readLocal(key) != null) {
                    Failures.throwIllegalState()
                    return
                }
                if (node.readLocal(key) != null) {
                    Failures.throwIllegalState()
                    return
                }
            } else if (node.readLocal(LocalKeys.CONTAINER_KEY) != null) {
                Failures.throwIllegalState()
                return
            }
        }

        @JvmStatic
        fun setTextAlpha(textPaint: TextPaint, alpha: Float) {
            // Clamps to 0..1 and scales to 0..255 with rounding. Example: 0.5 gives 127.5, which
            // rounds to 128; 1.7 clamps to 1.0 and gives 255.
            var alpha = alpha
            // A NaN alpha leaves the paint's alpha unchanged.
            if (!alpha.isNaN()) {
                if (alpha < 0.0f) {
                    alpha = 0.0f
                }
                if (alpha > 1.0f) {
                    alpha = 1.0f
                }
                textPaint.setAlpha(alpha.times(255.0f).roundToInt())
            }
        }

        @JvmStatic
        fun throwMissingFields(
            seen: Int,
            exceptionOnMissingField: Int,
            descriptor: SerialDescriptor
        ) {
            // Always ends in MissingFieldsError. The list names each element that is required but
            // was not seen.
            val missing = ArrayList<String>()
            // Example: seen = 0b101 and exceptionOnMissingField = 0b111 give mask 0b010, so only
            // element 1's name is listed.
            var mask = (seen.inv()) and exceptionOnMissingField

            // Bit i stands for element i, so only the first 32 elements can be reported. ushr
            // shifts in zeros, so the loop never picks up a sign bit.
            for (i in 0 until 32) {
                if ((mask and 0x1) != 0) {
                    missing += descriptor.getElementName(i)
                }
                mask = mask ushr 1
            }

            throw MissingFieldsError(descriptor.serialName, missing)
        }

        @JvmStatic
        fun getResourceId(context: Context, typedAttr: Int): Int {
            // The single attribute is resolved against the platform style
            // android.R.style.Animation_Activity, not against the context's theme.
            val typedArray = context.obtainStyledAttributes(
                android.R.style.Animation_Activity,
                intArrayOf(typedAttr)
            )
            // Returns -1 when the style does not define the attribute as a resource reference. The
            // TypedArray is recycled before returning, as the platform requires.
            val resourceId = typedArray.getResourceId(0, -1)
            typedArray.recycle()
            return resourceId
        }

        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            // Example: 1.0f (0x3F800000) and 2.0f (0x40000000) pack to 0x3F80000040000000, with
            // the first value in the high 32 bits.
            val v1 = val1.toRawBits().toLong()
            // The mask is needed because toLong sign-extends. Without it, a negative second value
            // such as -1.0f (0xBF800000) would fill the high half with ones and destroy the first
            // value.
            val v2 = val2.toRawBits().toLong() and 0x00000000FFFFFFFFL
            return (v1 shl 32) or v2
        }

        @JvmStatic
        fun toEventBundles(pendingEvents: ArrayList<PendingEvent>): ArrayList<Bundle> {
            // Each event keeps its input position and becomes a Bundle with only "event_type" and
            // "event_timestamp"; an empty list yields an empty list.
            val bundles = ArrayList<Bundle>()
            for (event in pendingEvents) {
                // Write event to Bundle
                val bundle = Bundle()
                bundle.putInt("event_type", event.eventType)
                bundle.putLong("event_timestamp", event.timestamp)
                bundles.add(bundle)
            }
            return bundles
        }

        @JvmStatic
        fun asJsonDecoder(decoder: Decoder): JsonFormatDecoder? {
            // Returns the decoder itself when it already is a JsonFormatDecoder; any other decoder
            // is reported through JsonErrors with its class. The null is reached only if that call
            // returns.
            val res = decoder as? JsonFormatDecoder
            if (res != null) return res

            JsonErrors.throwWrongFormat(
                KotlinReflection.classOf(decoder::class.java),
                "This serializer can be used only with Json format." +
                    "Expected Decoder to be JsonDecoder, got "
            )
            return null
        }

        @JvmStatic
        fun asJsonEncoder(encoder: Encoder): JsonFormatEncoder? {
            // Mirrors asJsonDecoder for encoders: the same cast, the same error path and the same
            // null fallback.
            val res = encoder as? JsonFormatEncoder
            if (res != null) return res

            JsonErrors.throwWrongFormat(
                KotlinReflection.classOf(encoder::class.java),
                "This serializer can be used only with Json format." +
                    "Expected Encoder to be JsonEncoder, got "
            )
            return null
        }

        @JvmStatic
        suspend fun awaitStarted(lifecycle: ObservableLifecycle) {
            // Returns without suspending when the lifecycle is at STARTED or any later state.
            if (lifecycle.currentState.compareTo(LifecycleState.STARTED) >= 0) return

            var observer: StateObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val startedObserver = ResumeOnStartObserver(continuation)
                    // The observer is recorded before it is added, so the finally block can remove
                    // it even if the coroutine is cancelled right after registration.
                    observer = startedObserver
                    lifecycle.addObserver(startedObserver)
                }
            } finally {
                // Runs on normal resumption, on cancellation and on exception, so the observer
                // never outlives the wait.
                observer?.let { lifecycle.removeObserver(it) }
            }
        }

        @JvmStatic
        suspend fun receiveByteChannel(response: HttpResult): ByteChannel? {
            val call = response.call
            val kotlinClass = KotlinReflection.classOf(ByteChannel::class.java)
            // A failure to build the full Kotlin type is tolerated: the request then carries only
            // the class, with a null type.
            val kotlinType = try {
                KotlinReflection.typeOf(ByteChannel::class.java)
            } catch (ignored: Throwable) {
                null
            }
            val body = call.bodyNullable(BodyTypeInfo(kotlinClass, kotlinType))
            if (body != null) {
                // A non-null body is cast straight to ByteChannel. A null body goes to NullErrors,
                // and the null below is returned only if that call returns.
                return body as ByteChannel
            }
            NullErrors.throwNpe("null cannot be cast to non-null type io.ktor.utils.io.ByteReadChannel")
            return null
        }

        @JvmStatic
        suspend fun receiveText(response: HttpResult, charset: Charset): String? {
            // A charset found on the response wins; the charset argument is used only when the
            // response names none.
            val decoder = (HttpMessages.charset(response) ?: charset).newDecoder()
            val call = response.call
            val kotlinClass = KotlinReflection.classOf(ByteSource::class.java)
            val kotlinType = try {
                KotlinReflection.typeOf(ByteSource::class.java)
            } catch (ignored: Throwable) {
                null
            }
            val body = call.bodyNullable(BodyTypeInfo(kotlinClass, kotlinType))

            if (body != null) {
                val input = body as ByteSource
                // Text is decoded with that charset's decoder from the ByteSource body. A null
                // body is handled as in receiveByteChannel.
                return SourceText.readText(decoder, input)
            }
            NullErrors.throwNpe("null cannot be cast to non-null type kotlinx.io.Source")
            return null
        }

        @JvmStatic
        fun deleteContactData(dataId: String): ContentProviderOperation {
            // Builds, but does not apply, a delete on the contacts Data table that matches exactly
            // one row by _id. The id is bound as a selection argument rather than concatenated
            // into the clause.
            val op = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
            return op.withSelection(
                "_id = ?", arrayOf(dataId)
            ).build()
        }

        /**
         * Throws a [ParsingException] with the given [message] if the [value] is false.
         */
        @JvmStatic
        @Throws(ParsingException::class)
        fun checkState(message: String, value: Boolean) {
            if (!value) {
                throw ParsingException.malformed(message, null)
            }
        }

        @JvmStatic
        fun drawableToBitmap(
            drawable: Drawable,
            bitmapConfig: Bitmap.Config?,
            size: ImageSize,
            scale: Int,
            allowInexactSize: Boolean,
        ): Bitmap {
            // Returns the drawable's own bitmap when it already fits. Otherwise it renders into a
            // new bitmap whose size is the source size scaled by DecodeMath.computeSizeMultiplier.
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                // A null or HARDWARE config falls back to ARGB_8888, since a HARDWARE bitmap
                // cannot be drawn into with a Canvas.
                val safeConfig = if (bitmapConfig != null && bitmapConfig !== Bitmap.Config.HARDWARE) {
                    bitmapConfig
                } else {
                    Bitmap.Config.ARGB_8888
                }
                // Fast path: if the input bitmap is valid, return it.
                if (bitmap.config == safeConfig && (allowInexactSize || DecodeMath.computeSizeMultiplier(bitmap.width, bitmap.height, if (size == ImageSize.ORIGINAL) bitmap.width else Dimensions.toPx(size.width, scale), if (size == ImageSize.ORIGINAL) bitmap.height else Dimensions.toPx(size.height, scale), scale) == 1.0)) {
                    // Reached only when the config matches and either an inexact size is allowed
                    // or the multiplier for the requested size is exactly 1.0; the original bitmap
                    // instance is returned, not a copy.
                    return bitmap
                }
            }

            // Slow path: draw the drawable on a new bitmap.
            val drawable = drawable.mutate()

            // Drawables without an intrinsic size, which report non-positive values such as -1,
            // are rendered at 512 pixels on that side.
            val srcWidth = ((drawable as? BitmapDrawable)?.bitmap?.width ?: drawable.intrinsicWidth).let { if (it > 0) it else 512 }
            val srcHeight = ((drawable as? BitmapDrawable)?.bitmap?.height ?: drawable.intrinsicHeight).let { if (it > 0) it else 512 }
            // ORIGINAL keeps the source dimensions; other sizes are converted to pixels with
            // scale.
            val dstWidth = if (size == ImageSize.ORIGINAL) srcWidth else Dimensions.toPx(size.width, scale)
            val dstHeight = if (size == ImageSize.ORIGINAL) srcHeight else Dimensions.toPx(size.height, scale)
            val multiplier = DecodeMath.computeSizeMultiplier(
                srcWidth,
                srcHeight,
                dstWidth,
                dstHeight,
                scale
            )

            // Example: a 512x300 source with multiplier 0.5 gives a 256x150 output.
            val outWidth = Rounding.roundToInt(srcWidth * multiplier)
            val outHeight = Rounding.roundToInt(multiplier * srcHeight)

            // The same rule as the fast path: null or HARDWARE becomes ARGB_8888.
            val outConfig = if (bitmapConfig == null || bitmapConfig == Bitmap.Config.HARDWARE) {
                Bitmap.Config.ARGB_8888
            } else {
                bitmapConfig
            }

            val outBitmap = Bitmap.createBitmap(outWidth, outHeight, outConfig)

            // getBounds may return the drawable's own Rect, which setBounds below can overwrite,
            // so the four edges are copied into locals first.
            val initialBounds = drawable.bounds
            val oldLeft = initialBounds.left
            val oldTop = initialBounds.top
            val oldRight = initialBounds.right
            val oldBottom = initialBounds.bottom

            // Set the drawable's bounds to match the output bitmap.
            drawable.setBounds(0, 0, outWidth, outHeight)
            // The drawable fills the whole new bitmap because its bounds were just set to the
            // output size.
            drawable.draw(Canvas(outBitmap))

            // Restore the drawable's old bounds.
            drawable.setBounds(oldLeft, oldTop, oldRight, oldBottom)

            return outBitmap
        }

        @JvmStatic
        fun databaseBuilder(
            context: Context,
            klass: Class<*>,
            name: String
        ): DatabaseBuilder? {
            var builder: DatabaseBuilder? = null
            // Blank names, including "" and whitespace-only names, go to
            // ThrowHelper.throwIllegalArgument. The builder stays null in that case.
            if (!name.isBlank()) {
                builder = DatabaseBuilder(context, klass, name)
            } else {
                ThrowHelper.throwIllegalArgument(
                    "Cannot build a database with null or empty name." +
                        " If you are trying to create an in memory" +
                        " database, use Room.inMemoryDatabaseBuilder"
                )
            }
            return builder
        }

        @JvmStatic
        fun deepEquals(first: Any?, second: Any?): Boolean {
            when {
                // Identity also covers both arguments being null.
                first === second -> {
                    return true
                }
                first == null || second == null -> {
                    return false
                }
                // Byte, int and long arrays use plain Arrays.equals, since these element types
                // have no -0.0 or NaN cases.
                first is ByteArray && second is ByteArray -> {
                    return Arrays.equals(first, second)
                }
                first is IntArray && second is IntArray -> {
                    return Arrays.equals(first, second)
                }
                first is LongArray && second is LongArray -> {
                    return Arrays.equals(first, second)
                }
                first is DoubleArray && second is DoubleArray -> {
                    // A size mismatch in this or the following array, list and map branches skips
                    // the inner return and falls through to the false at the end.
                    if (first.size == second.size) {
                        return first.indices.all { index -> doublesEqual(
                            first[index],
                            second[index]
                        ) } }
                }
                first is FloatArray && second is FloatArray -> {
                    if (first.size == second.size) {
                        return first.indices.all { index -> floatsEqual(
                            first[index],
                            second[index]
                        ) } }
                }
                first is Array<*> && second is Array<*> -> {
                    if (first.size == second.size) {
                        return first.indices.all { index -> deepEquals(
                            first[index],
                            second[index]
                        ) } }
                }
                // Any two List implementations compare equal when their elements deep-match in
                // order, for example an ArrayList and a LinkedList holding the same elements.
                first is List<*> &&
                    second is List<*> -> {
                    if (first.size == second.size) {
                        val firstIterator = first.iterator()
                        val secondIterator = second.iterator()
                        while (firstIterator.hasNext() && secondIterator.hasNext()) {
                            if (!deepEquals(firstIterator.next(), secondIterator.next())) {
                                return false
                            }
                        }
                        return true
                    }
                }
                first is Map<*, *> &&
                    second is Map<*, *> -> {
                    // Keys are matched by deepEquals rather than by hash lookup, so each entry
                    // scans the other map's entries, which is quadratic in the map size.
                    if (first.size == second.size) {
                        for (firstEntry in first.entries) {
                            // Only the first entry with an equal key is compared
                            val secondEntry = second.entries.firstOrNull { deepEquals(firstEntry.key, it.key) }
                                ?: return false
                            if (!deepEquals(firstEntry.value, secondEntry.value)) {
                                return false
                            }
                        }
                        return true
                    }
                }
                first is Double && second is Double -> {
                    return doublesEqual(first, second)
                }
                first is Float && second is Float -> {
                    return floatsEqual(first, second)
                }
                else -> return first == second
            }
            // Reached only from the array, list and map branches when the sizes differ.
            return false
        }

        @JvmStatic
        fun deepHashCode(value: Any?): Int {
            when {
                value == null -> {
                    return 0
                }
                value is ByteArray -> {
                    return Arrays.hashCode(value)
                }
                value is IntArray -> {
                    return Arrays.hashCode(value)
                }
                value is LongArray -> {
                    return Arrays.hashCode(value)
                }
                // Example: [0.0] and [-0.0] both hash as 31 * 1 + 0 = 31, matching doublesEqual.
                value is DoubleArray -> {
                    var result = 1
                    for (element in value) {
                        // -0.0 hashes like 0.0
                        val normalized = if (element == 0.0) 0.0 else element
                        val bits = normalized.toBits()
                        result = result * 31 + (bits xor (bits ushr 32)).toInt()
                    }
                    return result
                }
                value is FloatArray -> {
                    var result = 1
                    for (element in value) {
                        val normalized = if (element == 0.0f) 0.0f else element
                        result = result * 31 + normalized.toBits()
                    }
                    return result
                }
                value is Array<*> -> {
                    var result = 1
                    for (element in value) {
                        result = result * 31 + deepHashCode(element)
                    }
                    return result
                }
                value is List<*> -> {
                    var result = 1
                    for (element in value) {
                        result = result * 31 + deepHashCode(element)
                    }
                    return result
                }
                // Entry hashes are summed, so the result does not depend on iteration order; two
                // equal maps with different orders hash the same.
                value is Map<*, *> -> {
                    var result = 0
                    for (entry in value.entries) {
                        result += deepHashCode(entry.value) xor (deepHashCode(entry.key) * 31)
                    }
                    return result
                }
                value is Double -> {
                    val doubleValue = (value as Number).toDouble()
                    // -0.0 != 0.0 is false, so -0.0 takes the 0.0 branch and hashes like 0.0.
                    val bits = (if (doubleValue != 0.0) doubleValue else 0.0).toBits()
                    return (bits xor (bits ushr 32)).toInt()
                }
                value is Float -> {
                    val floatValue = (value as Number).toFloat()
                    return (if (floatValue != 0.0f) floatValue else 0.0f).toBits()
                }
                else -> return value.hashCode()
            }
        }

        @JvmStatic
        fun doublesEqual(first: Double, second: Double): Boolean {
            // Unlike ==, NaN equals NaN here. -0.0 and 0.0 are equal as with ==, since both sides
            // are folded to 0.0.
            return (if (first == 0.0) 0.0 else first) == (if (second != 0.0) second else 0.0) ||
                first.isNaN() && second.isNaN()
        }

        @JvmStatic
        fun floatsEqual(first: Float, second: Float): Boolean {
            // The float counterpart of doublesEqual, with the same NaN and -0.0 rules.
            return (if (first == 0.0f) 0.0f else first) == (if (second != 0.0f) second else 0.0f) ||
                first.isNaN() && second.isNaN()
        }

        @JvmStatic
        fun forEachEntry(values: StringValuesMap, block: (String, List<String>) -> Unit) {
            // Each value list is cast to List<String> without checking its elements.
            for (param in values.entries()) {
                block(param.key as String, param.value as List<String>)
            }
        }

        @JvmStatic
        fun idHash(entry: KeyedEntry): Int {
            // Only the key contributes, so entries with equal keys hash alike whatever their
            // values.
            return entry.key.hashCode()
        }

        @JvmStatic
        fun queryAllProducts(
            purchases: com.revenuecat.purchases.e,
            onError: (PurchasesError) -> Unit,
            onSuccess: Function1<*, *>
        ) {
            // Wraps both lambdas and asks for customer info with false as the second argument; no
            // product query is issued here.
            val callbacks = ResultCallbacks(onSuccess, onError, 3)
            purchases.a.retrieveCustomerInfo(
                callbacks,
                false
            )
        }

        @JvmStatic
        fun queryProductsForIds(
            purchases: com.revenuecat.purchases.e,
            ids: List<String>,
            type: StoreProductType?,
            onError: (PurchasesError) -> Unit,
            onSuccess: Function1<*, *>
        ) {
            val callbacks = ResultCallbacks(onSuccess, onError, 0)
            val offering =
                purchases.a
            // A null type queries both SUBS and INAPP. UNKNOWN is removed later, so passing
            // UNKNOWN ends with an empty type set.
            val productTypes = type?.let { setOf(it) }
                ?: setOf(
                    StoreProductType.SUBS,
                    StoreProductType.INAPP
                )

            // Plain ids without ":"; an id requested plainly suppresses recording its suffixed
            // forms below.
            val baseProducts = ids.filter { !it.contains(":") }.toSet()

            val map = LinkedHashMap<String, MutableSet<String>>()

            // "product:addOn" ids are collapsed to their base product id
            val collapsedBaseProducts = ids.map {
                // Example: ids ["a", "b:x", "b:y", "a:z"] give map {"b": {"x", "y"}}, where "a:z"
                // is not recorded because "a" was requested plainly. The query set becomes {"a",
                // "b"}.
                if (it.contains(":")) {
                    val baseProductObj = it.substringBefore(":")
                    val baseIdentifier = it.substringAfter(":", it)
                    if (!baseProducts.contains(baseProductObj)) {
                        map.getOrPut(baseProductObj) { LinkedHashSet() }.add(baseIdentifier)
                    }
                    baseProductObj
                } else {
                    it
                }
            }.toSet()

            // The callback receives the suffix map, so the per-id suffixes are available when the
            // results for the base ids arrive.
            val singlesCallback = AddOnProductsCallback(
                11,
                map,
                callbacks
            )
            // Each base id is queried once, however many suffixed forms were passed.
            offering.getProducts(
                collapsedBaseProducts,
                productTypes.filter { it != StoreProductType.UNKNOWN }.toSet(),
                ProductQueryDefaults.DEFAULT,
                null,
                singlesCallback
            )
        }

        @JvmStatic
        fun fetchStorefrontOrFallback(
            purchases: com.revenuecat.purchases.e,
            onError: (PurchasesError) -> Unit,
            onSuccess: (String) -> Unit,
        ) {
            val callbacks = ResultCallbacks(onSuccess, onError, 1)
            val offeringsFetcher = purchases.a
            val cachedStorefront = offeringsFetcher.storefrontCountryCode
            // A cached country code is handed to onSuccess directly and synchronously, without
            // going through callbacks or billing.
            if (cachedStorefront != null) {
                onSuccess(cachedStorefront)
                return
            }
            // Otherwise the storefront is fetched from billing, and results arrive through
            // wrappers around the same callbacks.
            offeringsFetcher.billing.getStorefront(BillingCallback(1, offeringsFetcher, callbacks), SwitchLambda(callbacks, 5))
        }

        @JvmStatic
        fun isResponseCacheable(baseResponse: NetworkResponse, request: NetworkRequest): Boolean {
            // First decides by status code, then applies the no-store checks at the end to every
            // code that was not rejected.
            when (baseResponse.code) {
                // These codes pass the status stage with no header requirement.
                HttpURLConnection.HTTP_OK,  // 200
                HttpURLConnection.HTTP_GONE,  // 410
                HttpURLConnection.HTTP_REQ_TOO_LONG,  // 414
                HttpURLConnection.HTTP_NOT_IMPLEMENTED,  // 501
                HttpURLConnection.HTTP_NOT_AUTHORITATIVE,  // 203
                HttpURLConnection.HTTP_NO_CONTENT,  // 204
                HttpURLConnection.HTTP_MULT_CHOICE,  // 300
                HttpURLConnection.HTTP_MOVED_PERM,  // 301
                308,
                HttpURLConnection.HTTP_NOT_FOUND,  // 404
                HttpURLConnection.HTTP_BAD_METHOD  // 405
                -> {
                    // These codes can be cached unless headers forbid it.
                }
                // 302 and 307 pass only when the response has an Expires header, a max-age, or a
                // public or private directive.
                HttpURLConnection.HTTP_MOVED_TEMP,  // 302
                307
                -> {
                    // These codes can only be cached with the right response headers.
                    val expires = baseResponse.headers.get("Expires")
                    // Example: a 302 with "Cache-Control: max-age=60" passes this stage, while a
                    // 302 with none of the four is rejected.
                    if (expires == null && baseResponse.cacheControl().maxAgeSeconds == -1 &&
                        !baseResponse.cacheControl().isPublic && !baseResponse.cacheControl().isPrivate
                    ) {
                        return false
                    }
                }
                else -> return false
            }

            // Either side can veto: a no-store directive on the response or on the request makes
            // the response uncacheable.
            return !baseResponse.cacheControl().noStore && !request.cacheControl().noStore
        }
    }
}
