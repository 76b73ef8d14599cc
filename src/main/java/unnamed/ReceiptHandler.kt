/*
 * Implements one two-argument callback that does four unrelated jobs, chosen by the integer
 * selector fixed at construction. Each job reads the four stored values in its own way. Selector 0
 * turns an Amazon receipt-date response into a map of store transactions. 1 draws content inside a
 * box with a 0-to-1 float animation driven by a transition. 2 finishes a user login under the
 * session lock, and any other value reads a zip extended-timestamp extra field into three value
 * holders. The receipt and login paths log through BillingLogger, which maps a response code to a
 * log level.
 */
package unnamed

import android.os.Handler
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserData
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction

/**
 * Two-argument callback shared by several call sites; [selector] picks which one runs
 * and the four captured values are read according to it.
 */
class ReceiptHandler : lr3, Function2<Any?, Any?, Any?> {
    /**
     * Fixed per instance: the five-argument constructor always sets 0, and the general constructor
     * stores whatever the caller passes.
     */
    @JvmField
    val selector: Int

    /**
     * For selector 0 the four values are the error callback, success callback, receipt list and
     * user data. For 1 they are the transition, animation spec, target state and content. For 2
     * they are the session, login callback, old user id and new user id. For other selectors they
     * are the byte source and three timestamp holders.
     */
    @JvmField
    val firstValue: Any?

    @JvmField
    val secondValue: Any?

    @JvmField
    val thirdValue: Any?

    @JvmField
    val fourthValue: Any?

    constructor(
        outer: PurchaseHandler,
        onReceivedError: Function1<*, *>,
        receipts: List<*>,
        userData: UserData,
        onReceived: Function1<*, *>,
    ) : super(2) {
        // The success callback goes to secondValue and the receipts to thirdValue, matching the
        // reads in the selector 0 branch.
        this.selector = 0
        this.firstValue = onReceivedError
        this.thirdValue = receipts
        this.fourthValue = userData
        this.secondValue = onReceived
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (selector) {
            0 -> {
                // p1 maps receipt ids to purchase dates, and p2 holds error entries whose keys are
                // joined into the logged message.
                val receiptResponseMap = p1 as Map<String, String>
                val errorResponseMap = p2 as Map<*, *>
                // Errors are only logged and do not stop processing, so an error response that
                // arrives with valid receipts still reaches the success callback.
                if (!errorResponseMap.isEmpty()) {
                    val errorMessages = errorResponseMap.keys.joinToString("\n")
                    val responseCode = ResponseCode.AMAZON_ERROR
                    BillingLogger.log(responseCode, LogMessageSupplier(responseCode, errorMessages, 1))
                }
                // An empty date map means no receipt was validated, so the error callback fires
                // and the success callback is not called.
                if (receiptResponseMap.isEmpty()) {
                    val errorCode = ErrorCode.InvalidReceiptError
                    (firstValue as Function1<Any?, Any?>).invoke(
                        PurchasesError(errorCode, "Error fetching purchase history. All receipts are invalid.")
                    )
                } else {
                    val receipts = thirdValue as List<*>
                    val userData = fourthValue as UserData
                    val pairs = ArrayList<Any?>()
                    for (element in receipts) {
                        val receipt = element as Receipt
                        // A receipt whose id has no date in the response is logged and dropped, so
                        // the result can be smaller than the input. For example, three receipts
                        // with two dated ids give a two-entry map.
                        val utcPurchaseDate = receiptResponseMap[receipt.receiptId]
                        val pair: Pair<*, *>?
                        if (utcPurchaseDate == null) {
                            val responseCode = ResponseCode.AMAZON_ERROR
                            BillingLogger.log(responseCode, IntentMessageSupplier(responseCode, 3))
                            pair = null
                        } else {
                            val transaction: StoreTransaction = ReceiptConversions.toStoreTransaction(
                                receipt, utcPurchaseDate, null, PurchaseType.UNSPECIFIED_STATE, userData
                            )
                            val receiptId = receipt.receiptId
                            // The map key is the sanitized receipt id, not the raw one.
                            pair = Pair(PublicKeyLogTag.sanitize(receiptId), transaction)
                        }
                        if (pair != null) {
                            pairs.add(pair)
                        }
                    }
                    val map = MapUtils.toMap(pairs)
                    (secondValue as Function1<Any?, Any?>).invoke(map)
                }
                return Unit
            }
            1 -> {
                // p2 carries the composer's change bits for this call.
                val composer = p1 as UiComposer
                val changedFlags = (p2 as Number).toInt()
                val target = thirdValue
                val zero = 0
                // When the low two bits equal 2 and the composer allows skipping, the whole body,
                // including the content, is skipped for this recomposition.
                if ((changedFlags and 3) == 2 && composer.isSkipping()) {
                    composer.skipGroup()
                } else {
                    val transition = firstValue as AnimationTransition
                    val spec = secondValue as AnimationSpecification
                    val specFactory = SpecFactory(spec, 1)
                    val converter: ValueConverter = Converters.floatToVector
                    val current = transition.currentState()
                    composer.startReplaceGroup(-438678252)
                    val currentMatches = current == target
                    var targetValue = 0.0f
                    // The start value is 1 when the transition's current state equals the target,
                    // otherwise 0. The end value below follows the same rule against the requested
                    // target state, so leaving the target animates from 1 to 0.
                    val initialValue = if (currentMatches) 1.0f else 0.0f
                    composer.endReplaceGroup(false)
                    val requestedTarget = (transition.targetStateHolder as ObservableState).getValue()
                    composer.startReplaceGroup(-438678252)
                    if (requestedTarget == target) {
                        targetValue = 1.0f
                    }
                    composer.endReplaceGroup(false)
                    // The spec for the current transition segment is used for both update branches
                    // below.
                    val finiteSpec = specFactory.invoke(transition.segment(), composer, zero) as AnimationSpecification
                    val transitionFlag = TransitionConstants.flag
                    val empty: EmptyMarker = ComposerDefaults.empty
                    val transitionChanged = composer.changed(transition)
                    var animationState = composer.rememberedValue()
                    // The animation object is remembered and is rebuilt, starting at the end
                    // value, only when the transition instance changes or nothing is stored yet.
                    if (transitionChanged || animationState === empty) {
                        val vector: AnimationVectorBase = FloatVector(targetValue)
                        vector.reset()
                        animationState = TransitionAnimation(transition, initialValue, vector, converter)
                        composer.updateRememberedValue(animationState)
                    }
                    val animation = animationState as TransitionAnimation
                    // While the transition is seeking, both ends are reset. Otherwise only the
                    // target moves, so a running animation continues from its current value.
                    if (transition.isSeeking()) {
                        animation.updateInitialAndTarget(initialValue, targetValue, finiteSpec)
                    } else {
                        animation.updateTarget(targetValue, finiteSpec)
                    }
                    val keysChanged = composer.changed(transition) or composer.changed(animation)
                    var disposeCallback = composer.rememberedValue()
                    // The dispose callback and the layer block are remembered under the transition
                    // and animation keys, so the effect and the modifier are recreated only when
                    // those objects change.
                    if (keysChanged || disposeCallback === empty) {
                        disposeCallback = EffectLambda(15, transition, animation)
                        composer.updateRememberedValue(disposeCallback)
                    }
                    Effects.disposableEffect(animation, disposeCallback as Function1<*, *>, composer)
                    val animationChanged = composer.changed(animation)
                    var layerBlock = composer.rememberedValue()
                    if (animationChanged || layerBlock === empty) {
                        layerBlock = LayerBlock(animation, 14)
                        composer.updateRememberedValue(layerBlock)
                    }
                    // The modifier is built from the remembered layer block, which is created
                    // around the animation.
                    val modifier: UiModifier = androidx.compose.ui.graphics.a.a(layerBlock as Function1<*, *>)
                    val content = fourthValue as ComposableBlock
                    // From here a box with default alignment is laid out. The code opens groups,
                    // creates or reuses the layout node, and sets its measure policy, locals and
                    // key hash. It then runs the content with the target state. The final
                    // endGroups call closes the groups opened here, so starts and ends must stay
                    // paired.
                    composer.startReplaceableGroup(733328855)
                    val measurePolicy: MeasurePolicyRef =
                        BoxPolicies.rememberPolicy(Alignments.defaultAlignment, false, composer, 0)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = SharedStatics.currentKeyHash(composer)
                    val locals: LocalsMap = composer.currentLocals()
                    val nodeFactory: NodeConstructor = NodeSetters.create
                    val materializer = ModifierMaterializer(modifier, 0)
                    val skippableContent = ComposableBlock(-511438721, true, materializer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updaters.set(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    Updaters.set(composer, locals, NodeSetters.setLocals)
                    val keyHashSetter: KeyHashSetter = NodeSetters.setKeyHash
                    // The key hash is written to the node only when inserting or when it differs
                    // from the remembered value.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, keyHashSetter)
                    }
                    skippableContent.invoke(SkippableWrapper(composer), composer, zero)
                    composer.startReplaceableGroup(2058660585)
                    content.invoke(target, composer, zero)
                    ComposeOutlines.endGroups(composer, false, true, false, false)
                }
                return Unit
            }
            2 -> {
                val info = p1 as CustomerInfo
                val loginFlag = p2 as Boolean
                val session = firstValue as UserSession
                val oldUserId = thirdValue as String
                val newUserId = fourthValue as String
                // The whole user switch holds the session lock, so the cache and attribute updates
                // form one step relative to other code that locks the session.
                synchronized(session) {
                    val responseCode = ResponseCode.USER
                    BillingLogger.log(responseCode, UserLogMessage(responseCode, newUserId, loginFlag, 3))
                    // The order is fixed: the old user's cached data is cleared before switching.
                    // The new id and customer info are cached afterwards, and copyAttributes is
                    // then called with the old and new ids.
                    session.userCache.clearUserData(oldUserId)
                    session.switchUser(newUserId)
                    session.attributeCache.clearFor(oldUserId)
                    session.userCache.cacheUserId(newUserId)
                    session.userCache.cacheCustomerInfo(info, newUserId)
                    UserSession.copyAttributes(session, oldUserId, newUserId)
                    // The background task is posted only when the id really changes and the old id
                    // does not match the anonymousIds pattern. Logging in again as the same user,
                    // or from a matching id, skips it.
                    if (oldUserId != newUserId && !UserSession.anonymousIds.matches(oldUserId)) {
                        val scheduler: BackgroundScheduler = session.scheduler
                        ((scheduler.handler as LazyHolder).getValue() as Handler).post(ScheduledTask(scheduler, 5))
                    }
                    // The refresh happens inside the lock. The login callback below runs only
                    // after the lock is released, with the same info and flag.
                    session.refresher.refresh()
                }
                (secondValue as LoginCallback).invoke(info, loginFlag)
                return Unit
            }
            else -> {
                // p1 is the extra field's header id and p2 its data length.
                val headerId = (p1 as Number).toInt()
                val dataSize = (p2 as Number).toLong()
                val source = firstValue as ByteSourceReader
                // 0x5455: extended timestamp extra field
                if (headerId == 21589) {
                    // required counts the bytes the flags promise: one flag byte plus four per
                    // timestamp present. For example, flags 0b101 (modified and created) give 5,
                    // and the comparison adds 4 for created, so any data size under 9 fails.
                    var required = 1L
                    // At least the flag byte must be present before it is read.
                    if (dataSize < 1L) {
                        ZipErrors.raise("bad zip: extended timestamp extra too short")
                        return null
                    }
                    val flags = source.readByte()
                    val hasModified = (flags.toInt() and 1) == 1
                    val hasAccessed = (flags.toInt() and 2) == 2
                    val hasCreated = (flags.toInt() and 4) == 4
                    // one flag byte plus four bytes per timestamp present
                    if (hasModified) {
                        // This is assigned rather than added. Without a modified stamp, required
                        // stays 1, so flags 0b010 need 5 bytes.
                        required = 5L
                    }
                    if (hasAccessed) {
                        required += 4L
                    }
                    // The created stamp's four bytes are added only in this comparison.
                    if (dataSize < (if (hasCreated) required + 4L else required)) {
                        ZipErrors.raise("bad zip: extended timestamp extra too short")
                        return null
                    }
                    // Stamps are read in modified, accessed, created order as little-endian
                    // seconds and scaled to milliseconds. The Int-times-Long product is computed
                    // as a Long, and absent stamps leave their holder untouched.
                    if (hasModified) {
                        (secondValue as ValueRef).value = source.readIntLe() * 1000L
                    }
                    if (hasAccessed) {
                        (thirdValue as ValueRef).value = source.readIntLe() * 1000L
                    }
                    if (hasCreated) {
                        (fourthValue as ValueRef).value = source.readIntLe() * 1000L
                    }
                }
                // Any other header id is ignored and returns Unit without reading from the source.
                return Unit
            }
        }
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, selector: Int) : super(2) {
        this.selector = selector
        this.firstValue = first
        this.secondValue = second
        this.thirdValue = third
        this.fourthValue = fourth
    }
}

/** Writes the supplied message to the log sink at the level mapped for the given intent. */
private object BillingLogger {
    /**
     * The response code's ordinal indexes a level table. The debug, warn and info branches call
     * the message supplier only when minLevel allows that level. The error branch always builds
     * and logs the message. Table values outside the listed groups log nothing.
     */
    fun log(intent: ResponseCode, message: Function0<*>) {
        when (ResponseCodeMappings.levelIndex[intent.ordinal]) {
            1, 5, 8, 9 -> {
                val level = LoggingLevel.DEBUG
                val sink: LogSink = LogOutput.handler
                if (LogSettings.minLevel.compareTo(level) <= 0) {
                    sink.debug("[Purchases] - " + level.name, message.invoke() as String)
                }
            }
            2, 6, 12, 14 -> LogOutput.handler.error(message.invoke() as String, null)
            3, 10, 11, 13 -> {
                val level = LoggingLevel.WARN
                val sink: LogSink = LogOutput.handler
                if (LogSettings.minLevel.compareTo(level) <= 0) {
                    sink.warn("[Purchases] - " + level.name, message.invoke() as String)
                }
            }
            4, 7 -> {
                val level = LoggingLevel.INFO
                val sink: LogSink = LogOutput.handler
                if (LogSettings.minLevel.compareTo(level) <= 0) {
                    sink.info("[Purchases] - " + level.name, message.invoke() as String)
                }
            }
            else -> {}
        }
    }
}
