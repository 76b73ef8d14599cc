/*
 * Runs one of eleven coroutine bodies chosen by caseIndex: a press emission after an optional
 * wait, JavaScript setTimeout and setInterval triggers, a call into rc2, two delayed lock-guarded
 * updates, single and parallel ad asset work, a timed VAST load and a timer-driven host callback.
 * A caller builds an instance through the constructor for its case. invoke, or create followed by
 * invokeSuspend, then makes a fresh copy bound to the caller's continuation and runs it.
 * invokeSuspend is a state machine: label records which suspension point a body waits at, and
 * saved and target hold the values that must survive that suspension. All cases share the same
 * fields but store different types in them, so caseIndex must match how the fields were filled or
 * the casts fail.
 */
package unnamed

import android.net.Network
import android.net.NetworkCapabilities
import android.view.ViewGroup
import android.view.ViewParent
import com.moloco.sdk.internal.MolocoLogger
import ads_mobile_sdk.f11
import ads_mobile_sdk.bv
import ads_mobile_sdk.v53
import ads_mobile_sdk.rc2
import java.util.concurrent.ConcurrentHashMap

// Suspend block shared by several call sites: `caseIndex` selects which body runs,
// the remaining fields hold the captured values and the state saved across suspensions.
class SuspendTaskContinuation : SuspendLambdaBase, Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the state machine. 0 means not yet started, and each case sets it just
     * before a suspending call so the next invokeSuspend continues after that call. A value the
     * current case does not expect reaches the 'resume before invoke' error.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects the body in create, invoke and invokeSuspend. Values 0 to 9 each have their own
     * branch, and any other value, such as the 10 set by the timer constructor, falls to the last
     * branch.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Used differently per case: as the wait length in cases 1, 2, 4 and 5; as an argument to the
     * called loaders and tasks in cases 3 and 6 to 9; to build PressEvent in case 0; and as the
     * first argument of the host callback in the last case.
     */
    @JvmField
    val delayMillis: Long

    /**
     * The per-case argument that is fixed after construction, such as the emitter, a timer id, a
     * lock owner, a loader or a listener. create passes it unchanged into each copy.
     */
    @JvmField
    val extra: Any?

    @JvmField
    var saved: Any? = null

    /**
     * Slot that some constructors fill and some bodies overwrite while running. Cases 4 and 5 put
     * the lock owner here so it is at hand after resuming from the lock.
     */
    @JvmField
    var target: Any? = null

    /**
     * Case 10 constructor. The timer goes in saved because create reads it back from there for the
     * last branch.
     */
    constructor(
        timer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0,
        host: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0,
        delayMillis: Long,
        listener: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        this.caseIndex = 10
        this.saved = timer
        this.target = host
        this.delayMillis = delayMillis
        this.extra = listener
    }

    /**
     * Case 0 constructor. saved stays null until invokeSuspend stores the press event before
     * emitting it.
     */
    constructor(
        node: PressableNode,
        delayMillis: Long,
        emitter: InteractionEmitter,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        this.caseIndex = 0
        this.target = node
        this.delayMillis = delayMillis
        this.extra = emitter
    }

    /**
     * Used for cases 4 and 5, which keep only a delay and one object. target and saved start null
     * and are filled only while the body runs.
     */
    constructor(
        delayMillis: Long,
        extra: Any?,
        completion: CoroutineContinuation?,
        caseIndex: Int,
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        this.delayMillis = delayMillis
        this.extra = extra
    }

    /**
     * Used for cases 6 to 9. For 7, 8 and 9, create then puts the caller's scope into saved. Case
     * 7 also calls this constructor with a null completion to build each per-ad case-6 task.
     */
    constructor(
        target: Any?,
        extra: Any?,
        delayMillis: Long,
        completion: CoroutineContinuation?,
        caseIndex: Int,
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        this.target = target
        this.extra = extra
        this.delayMillis = delayMillis
    }

    /**
     * Case 2 constructor. The scope the loop checks is not passed here; create puts it into saved.
     */
    constructor(
        delayMillis: Long,
        evaluator: ScriptEvaluator,
        timerId: String,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        this.caseIndex = 2
        this.delayMillis = delayMillis
        this.target = evaluator
        this.extra = timerId
    }

    /**
     * Case 1 constructor. Unlike case 2, the evaluator sits in saved and the timer id in target,
     * and the b0 argument supplies the map the id is removed from.
     */
    constructor(
        delayMillis: Long,
        evaluator: ScriptEvaluator,
        timerId: String,
        timers: com.facebook.internal.b0,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        this.caseIndex = 1
        this.delayMillis = delayMillis
        this.saved = evaluator
        this.target = timerId
        this.extra = timers
    }

    /**
     * Case 3 constructor. All four values are read only on the first run, before the single
     * suspension.
     */
    constructor(
        monitor: rc2,
        delayMillis: Long,
        network: Network,
        capabilities: NetworkCapabilities,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        this.caseIndex = 3
        this.saved = monitor
        this.delayMillis = delayMillis
        this.target = network
        this.extra = capabilities
    }

    /**
     * Builds a fresh instance for a new run from this one's fields, casting each back to the type
     * its constructor took. For cases 2, 7, 8 and 9, the value argument, which invoke passes as
     * the scope, is stored in saved because those bodies read a CoroutineScopeHandle from there on
     * their first step.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation =
        when (caseIndex) {
            0 -> SuspendTaskContinuation(target as PressableNode, delayMillis, extra as InteractionEmitter, completion)
            1 -> SuspendTaskContinuation(
                delayMillis,
                saved as ScriptEvaluator,
                target as String,
                extra as com.facebook.internal.b0,
                completion,
            )
            2 -> {
                val task = SuspendTaskContinuation(delayMillis, target as ScriptEvaluator, extra as String, completion)
                task.saved = value
                task
            }
            3 -> SuspendTaskContinuation(
                saved as rc2,
                delayMillis,
                target as Network,
                extra as NetworkCapabilities,
                completion,
            )
            // Cases 4 and 5 ignore value and copy only the delay and extra, so target and saved of
            // the copy start null.
            4 -> SuspendTaskContinuation(delayMillis, extra as v53, completion, 4)
            5 -> SuspendTaskContinuation(delayMillis, extra as bv, completion, 5)
            6 -> SuspendTaskContinuation(
                target as com.moloco.sdk.internal.publisher.nativead.model.e,
                extra as AssetLoader,
                delayMillis,
                completion,
                6,
            )
            7 -> {
                val task = SuspendTaskContinuation(target as List<*>, extra as AssetLoader, delayMillis, completion, 7)
                task.saved = value
                task
            }
            8 -> {
                val task = SuspendTaskContinuation(target as List<*>, extra as AssetStore, delayMillis, completion, 8)
                task.saved = value
                task
            }
            9 -> {
                val task = SuspendTaskContinuation(
                    target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p,
                    extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f,
                    delayMillis,
                    completion,
                    9,
                )
                task.saved = value
                task
            }
            else -> SuspendTaskContinuation(
                saved as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0,
                target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0,
                delayMillis,
                extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f,
                completion,
            )
        }

    /**
     * Starts a new run on the given completion. Cases 4 and 5 build their copy directly without
     * the scope; every other case goes through create so the scope reaches saved where needed. The
     * returned value is COROUTINE_SUSPENDED if the body suspended, otherwise the body's result.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? =
        when (caseIndex) {
            4 -> SuspendTaskContinuation(delayMillis, extra as v53, completion as CoroutineContinuation, 4)
                .invokeSuspend(Unit)
            5 -> SuspendTaskContinuation(delayMillis, extra as bv, completion as CoroutineContinuation, 5)
                .invokeSuspend(Unit)
            else -> (create(scope, completion as CoroutineContinuation) as SuspendTaskContinuation)
                .invokeSuspend(Unit)
        }

    /**
     * Each branch reads label and calls throwOnFailure on result, so an exception from the awaited
     * call is rethrown here. It then continues from the matching suspension point. Returning
     * COROUTINE_SUSPENDED hands control back, and a later call with the awaited result resumes the
     * body.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            0 -> { // emits a press, first waiting when an ancestor container delays child presses
                // label 0 searches ancestors for a node keyed by containerKey, may check view
                // parents, then waits pressDelay. label 1 resumes after that wait. label 2 resumes
                // after emit, with the press held in saved.
                val clickable = target as PressableNode
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel == 0) {
                    ResultChecks.throwOnFailure(result)
                    // Flag handed to the visitor. It is read after the search to decide whether
                    // the view-parent walk runs.
                    val found = FlagHolder(0)
                    val key: TraversalKey = TraverseKeys.containerKey
                    val visitor = ContainerVisitor(found)
                    // The search needs an attached node; illegalState is called otherwise, before
                    // the parent chain is read.
                    if (!clickable.node.isAttached) {
                        NodeChecks.illegalState("visitAncestors called on an unattached node")
                    }
                    // The walk starts at this node's parent within its own chain, then continues
                    // from the tail of each ancestor layout node's chain.
                    var current: ChainNode? = clickable.node.parent
                    var layoutNode: LayoutTreeNode? = NodeUtils.requireLayoutNode(clickable)
                    ancestors@ while (true) {
                        search@ do {
                            if (layoutNode != null) {
                                // The aggregate check lets a whole layout node be skipped when
                                // none of its chain nodes carry the 0x40000 kind bit.
                                if (((layoutNode.nodes.head as ChainNode).aggregateChildKindSet and 0x40000) != 0) {
                                    while (current != null) {
                                        // Only chain nodes with the 0x40000 kind bit are
                                        // inspected; the rest are passed over on the way to the
                                        // parent.
                                        if ((current.kindSet and 0x40000) != 0) {
                                            var stack: NodeStack? = null
                                            var node: ChainNode? = current
                                            nodes@ while (node != null) {
                                                // A keyed node whose key is the same object as
                                                // containerKey runs the visitor and ends the whole
                                                // search. Any other keyed node moves on to the next
                                                // stacked node.
                                                if (node is KeyedNode) {
                                                    if (key === node.traverseKey()) {
                                                        visitor.invoke(node)
                                                        break@search
                                                    }
                                                } else if ((node.kindSet and 0x40000) != 0 && node is DelegatingChainNode) {
                                                    // Delegates with the bit are collected. The first
                                                    // becomes the next node to inspect. From the second
                                                    // match on, that first one and each further match go
                                                    // onto a stack allocated with room for 16. Example:
                                                    // with delegates A, B and C where only A and C are
                                                    // marked, count reaches 2, both A and C are pushed,
                                                    // and inspection continues from the stack.
                                                    var delegate: ChainNode? = node.delegate
                                                    var count = 0
                                                    while (delegate != null) {
                                                        if ((delegate.kindSet and 0x40000) != 0) {
                                                            if (++count == 1) {
                                                                node = delegate
                                                            } else {
                                                                if (stack == null) {
                                                                    stack = NodeStack(arrayOfNulls<ChainNode>(16))
                                                                }
                                                                if (node != null) {
                                                                    stack.add(node)
                                                                    node = null
                                                                }
                                                                stack.add(delegate)
                                                            }
                                                        }
                                                        delegate = delegate.child
                                                    }
                                                    // With exactly one marked delegate, that delegate is
                                                    // inspected next directly, without using the stack.
                                                    if (count == 1) {
                                                        continue@nodes
                                                    }
                                                }
                                                // Otherwise the next node comes from the stack, and
                                                // null ends the loop for this chain node.
                                                node = NodeUtils.popOrNull(stack)
                                            }
                                        }
                                        current = current.parent
                                    }
                                }
                                // Moves to the parent layout node and restarts from the tail of
                                // its chain. With no parent, layoutNode is null on the next pass
                                // and the search ends.
                                layoutNode = layoutNode.parentNode()
                                if (layoutNode != null) {
                                    val chain = layoutNode.nodes
                                    if (chain != null) {
                                        current = chain.tail as ChainTail
                                        continue@ancestors
                                    }
                                }
                                current = null
                                continue@ancestors
                            }
                        } while (false)
                        // If the flag is still unset, view parents are walked. Reaching the root
                        // or a non-ViewGroup breaks out of everything, so the press is emitted
                        // without waiting. The first ViewGroup whose shouldDelayChildPressedState
                        // is true leads to the pressDelay wait. When the flag is set, the wait
                        // happens without this walk.
                        if (!found.value) {
                            var parent: ViewParent? = ViewLookup.requireView(clickable).parent
                            while (true) {
                                if (parent == null || parent !is ViewGroup) {
                                    break@ancestors
                                }
                                if (parent.shouldDelayChildPressedState()) {
                                    break
                                }
                                parent = parent.parent
                            }
                        }
                        // Set before the wait, so a resume skips the search and goes straight to
                        // emitting.
                        label = 1
                        if (Delays.delay(TapTimings.pressDelay, this) === suspended) {
                            return suspended
                        }
                        break
                    }
                } else {
                    // Resumed after emit suspended: the press kept in saved is published to
                    // pressInteraction.
                    if (currentLabel != 1) {
                        if (currentLabel == 2) {
                            val press = saved as PressEvent
                            ResultChecks.throwOnFailure(result)
                            clickable.pressInteraction = press
                            return Unit
                        }
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                }
                // The press is stored in saved before emit so a label-2 resume can publish the
                // same object. pressInteraction is set only once emit has completed, on either
                // path.
                val press = PressEvent(delayMillis)
                val emitter = extra as InteractionEmitter
                saved = press
                label = 2
                if (emitter.emit(press, this) === suspended) {
                    return suspended
                }
                clickable.pressInteraction = press
                return Unit
            }
            1 -> { // setTimeout trigger
                // The d field is treated as a ConcurrentHashMap keyed by timer id. This run
                // removes its own id when done.
                val timers = (extra as com.facebook.internal.b0).d as ConcurrentHashMap<String, *>
                val timerId = target as String
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // label 1 means the wait has passed, so a resume goes straight to firing the
                    // timer.
                    label = 1
                    if (Delays.delay(delayMillis, this) === suspended) {
                        return suspended
                    }
                }
                // The script call passes false as its second argument, while the setInterval
                // branch passes true.
                try {
                    (saved as ScriptEvaluator).evaluate("globalThis.__handleTimerTrigger('$timerId', false);")
                } catch (th: Throwable) {
                    try {
                        f11.c("Failed to execute setTimeout trigger: ${th.message}", null)
                    } catch (th2: Throwable) {
                        timers.remove(timerId)
                        throw th2
                    }
                }
                timers.remove(timerId)
                return Unit
            }
            2 -> { // setInterval trigger
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val scope: CoroutineScopeHandle
                // A resume at label 1 goes straight to the next trigger without the isActive
                // check, which runs after each trigger instead.
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = saved as CoroutineScopeHandle
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The scope stored by create. If it is no longer active before the first wait,
                    // nothing fires.
                    scope = saved as CoroutineScopeHandle
                    if (!ScopeChecks.isActive(scope)) {
                        return Unit
                    }
                    // Kept in saved so the resumed call can read the scope back.
                    saved = scope
                    label = 1
                    if (Delays.delay(delayMillis, this) === suspended) {
                        return suspended
                    }
                }
                // Each pass fires the trigger, stops if the scope is inactive, then waits again.
                // When delay returns without suspending, the next pass runs at once; otherwise the
                // method returns and the resume re-enters at this loop.
                do {
                    try {
                        (target as ScriptEvaluator).evaluate("globalThis.__handleTimerTrigger('${extra as String}', true);")
                    } catch (th3: Throwable) {
                        f11.c("Failed to execute setInterval trigger. Stopping loop: ${th3.message}", null)
                        return Unit
                    }
                    if (!ScopeChecks.isActive(scope)) {
                        return Unit
                    }
                    saved = scope
                    label = 1
                } while (Delays.delay(delayMillis, this) !== suspended)
                return suspended
            }
            // One suspension point: label 1 marks that rc2.a was called, so a resume only checks
            // its result, drops it and returns Unit.
            3 -> {
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val monitor = saved as rc2
                    val network = target as Network
                    val capabilities = extra as NetworkCapabilities
                    label = 1
                    if (monitor.a(delayMillis, network, capabilities, false, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            4 -> { // waits, then runs the pending action under the controller's lock
                // label 0 waits. label 1 resumes after the wait and takes the lock. label 2
                // resumes after the lock was granted, with the controller in target and the mutex
                // in saved.
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val controller: v53
                val mutex: SuspendMutex
                if (currentLabel == 2) {
                    controller = target as v53
                    mutex = saved as SuspendMutex
                    ResultChecks.throwOnFailure(result)
                } else {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else if (currentLabel == 0) {
                        ResultChecks.throwOnFailure(result)
                        label = 1
                        if (Delays.delayDuration(delayMillis, this) === suspended) {
                            return suspended
                        }
                    } else {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    controller = extra as v53
                    // The mutex and controller are stored before lock, so a suspended lock resumes
                    // at label 2 with both in hand.
                    mutex = controller.e
                    saved = mutex
                    target = controller
                    label = 2
                    if (mutex.lock(this) === suspended) {
                        return suspended
                    }
                }
                // Only the read of h happens under the mutex. finally releases it even if the read
                // throws, and perform runs after the release.
                val action: PendingAction = try {
                    controller.h
                } finally {
                    mutex.unlock(null)
                }
                action.perform()
                return Unit
            }
            5 -> { // waits, then resets the banner state under its lock
                // Same three-state flow as case 4, but using the banner's h mutex.
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val banner: bv
                val mutex: SuspendMutex
                if (currentLabel == 2) {
                    banner = target as bv
                    mutex = saved as SuspendMutex
                    ResultChecks.throwOnFailure(result)
                } else {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else if (currentLabel == 0) {
                        ResultChecks.throwOnFailure(result)
                        label = 1
                        if (Delays.delayDuration(delayMillis, this) === suspended) {
                            return suspended
                        }
                    } else {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    banner = extra as bv
                    mutex = banner.h
                    saved = mutex
                    target = banner
                    label = 2
                    if (mutex.lock(this) === suspended) {
                        return suspended
                    }
                }
                // While the lock is held, k is cleared and j is replaced by the result of f().
                // finally releases the mutex even if f() throws.
                try {
                    banner.k = null
                    banner.j = banner.f()
                } finally {
                    mutex.unlock(null)
                }
                return Unit
            }
            6 -> { // loads the assets of one native ad and pairs them with it
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                val ad: com.moloco.sdk.internal.publisher.nativead.model.e
                val loaded: Any?
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Resumed at label 1: the ad was kept in saved, and result is the loaded
                    // value.
                    ad = saved as com.moloco.sdk.internal.publisher.nativead.model.e
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    ad = target as com.moloco.sdk.internal.publisher.nativead.model.e
                    val loader = extra as AssetLoader
                    // Stored before the call so the ad can be paired with the loaded value after a
                    // resume.
                    saved = ad
                    label = 1
                    loaded = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.z.j(
                        ad,
                        loader,
                        delayMillis,
                        this,
                    )
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                // Each case-6 task started by case 7 returns one such pair for its ad.
                return Pair(ad, loaded)
            }
            7 -> { // loads every ad in parallel and awaits all of them
                // outcome starts as COROUTINE_SUSPENDED, so it is returned unchanged when awaitAll
                // suspends and replaced by the awaited value otherwise.
                var outcome: Any? = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                        outcome = result
                    } else {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = saved as CoroutineScopeHandle
                    val ads = target as List<*>
                    val loader = extra as AssetLoader
                    // The list capacity comes from sizeOrDefault with 10 as the fallback. Each ad
                    // gets its own case-6 task, started with async in the scope taken from saved.
                    val jobs = ArrayList<Any?>(CollectionSizes.sizeOrDefault(ads, 10))
                    for (ad in ads) {
                        jobs.add(
                            CoroutineBuilders.async(scope, null, SuspendTaskContinuation(ad, loader, delayMillis, null, 6), 3)
                        )
                    }
                    label = 1
                    // The value from awaitAll, or the result argument on a resume, is what the
                    // body returns.
                    val awaited = AwaitHelpers.awaitAll(jobs, this)
                    if (awaited !== outcome) {
                        outcome = awaited
                    }
                }
                return outcome
            }
            8 -> { // stores every ad in parallel and awaits all of them
                // Same shape as case 7, except each ad runs an AssetStoreTask with the store
                // instead of a case-6 load.
                var outcome: Any? = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel == 1) {
                        ResultChecks.throwOnFailure(result)
                        outcome = result
                    } else {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = saved as CoroutineScopeHandle
                    val ads = target as List<*>
                    val store = extra as AssetStore
                    val jobs = ArrayList<Any?>(CollectionSizes.sizeOrDefault(ads, 10))
                    for (ad in ads) {
                        jobs.add(CoroutineBuilders.async(scope, null, AssetStoreTask(ad, store, delayMillis, null, 8), 3))
                    }
                    label = 1
                    val awaited = AwaitHelpers.awaitAll(jobs, this)
                    if (awaited !== outcome) {
                        outcome = awaited
                    }
                }
                return outcome
            }
            9 -> { // loads the VAST ad within a timeout, then marks it ready to show
                // label 0 starts the main load and the prewarm task. label 1 resumes after the
                // main load, with prewarm in saved. label 2 resumes after prewarm, with the render
                // data in saved. label 3 resumes after the main-thread step. A
                // CoroutineTimeoutException from the main load leads to the timeout exit.
                val listener = extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f
                val loader = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                shown@ do {
                    lateinit var renderData: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a
                    var companion: Any? = null
                    loaded@ do {
                        lateinit var prewarm: DeferredJob
                        timedOut@ do {
                            var loadResult: Any? = null
                            if (currentLabel != 0) {
                                if (currentLabel != 1) {
                                    if (currentLabel != 2) {
                                        if (currentLabel == 3) {
                                            ResultChecks.throwOnFailure(result)
                                            break@shown
                                        }
                                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                                        return null
                                    }
                                    renderData = saved as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a
                                    ResultChecks.throwOnFailure(result)
                                    companion = result
                                    break@loaded
                                }
                                prewarm = saved as DeferredJob
                                // A CoroutineTimeoutException rethrown here by throwOnFailure is
                                // handled as a timeout, the same as one thrown by await on the
                                // first run.
                                try {
                                    ResultChecks.throwOnFailure(result)
                                    loadResult = result
                                } catch (timeout: CoroutineTimeoutException) {
                                    break@timedOut
                                }
                            } else {
                                ResultChecks.throwOnFailure(result)
                                val scope = saved as CoroutineScopeHandle
                                // If g already holds an o0 value, the listener's a() is called and
                                // nothing is loaded again.
                                if (loader.g is com.moloco.sdk.internal.o0<*>) {
                                    listener.a()
                                    return Unit
                                }
                                // The main load and the prewarm task both start in the scope from
                                // saved before anything is awaited, so both are in flight
                                // together.
                                val mainLoad: DeferredValue =
                                    CoroutineBuilders.async(scope, null, TimedLoadTask(delayMillis, loader, null, 7), 3)
                                val adData = loader.a.d.a
                                // The companion input is built only when loader.a.d.a and its i
                                // field are non-null; otherwise null goes to the prewarm task.
                                val companionAd: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0? =
                                    adData?.i?.let {
                                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.r1.d(it)
                                    }
                                prewarm = CoroutineBuilders.async(
                                    scope,
                                    null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.o(
                                        delayMillis,
                                        companionAd,
                                        loader,
                                        null,
                                        0,
                                    ),
                                    3,
                                )
                                try {
                                    // prewarm is stored before awaiting, so a resume at label 1
                                    // can still await or cancel it.
                                    saved = prewarm
                                    label = 1
                                    loadResult = mainLoad.await(this)
                                    if (loadResult === suspended) {
                                        return suspended
                                    }
                                } catch (timeout: CoroutineTimeoutException) {
                                    break@timedOut
                                }
                            }
                            // An o0 result carries the render data in a. The data is kept in saved
                            // while prewarm is awaited, and prewarm's value becomes the companion.
                            if (loadResult is com.moloco.sdk.internal.o0<*>) {
                                renderData = loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a
                                saved = renderData
                                label = 2
                                companion = prewarm.await(this)
                                if (companion === suspended) {
                                    return suspended
                                }
                                break@loaded
                            }
                            // An n0 result hands the loader, prewarm, the listener and its error
                            // to p.b, and the body ends.
                            if (loadResult is com.moloco.sdk.internal.n0<*>) {
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p.b(
                                    loader,
                                    prewarm,
                                    listener,
                                    loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c,
                                )
                                return Unit
                            }
                            // Any other result type reaches noBranchMatched.
                            WhenChecks.noBranchMatched()
                            return null
                        } while (false)
                        // Timeout path: prewarm is cancelled, g records the timeout error wrapped
                        // in n0, and the listener's b receives the same error.
                        MolocoLogger.debug("VastAdLoad", "main VAST ad didn't load due to timeout")
                        prewarm.cancel(null)
                        val timeoutError =
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR
                        loader.g = com.moloco.sdk.internal.n0(timeoutError)
                        listener.b(timeoutError)
                        return Unit
                    } while (false)
                    // Combines the render data with the companion, which may be null. The outcome
                    // is stored in g, wrapped in o0, before switching threads.
                    val ready = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a.a(
                        renderData,
                        companion as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0?,
                    )
                    loader.g = com.moloco.sdk.internal.o0(ready)
                    val recorder = loader.f
                    // Without a recorder, k_2 is set to null rather than left with its previous
                    // value.
                    val timing: com.moloco.sdk.acm.j? = if (recorder != null) {
                        (recorder as com.moloco.sdk.acm.recorder.c).c("vast_show_file_not_exists_load_to_show_ms")
                    } else {
                        null
                    }
                    loader.k_2 = timing
                    // saved is cleared before the last suspension, so the render data is not held
                    // while the main-thread task runs.
                    saved = null
                    label = 3
                    // MainThreadTask with the loader and the ready data runs on
                    // MainDispatcherHolder.dispatcher. Because label is 3, a resume goes straight
                    // to the listener call.
                    val switched = CoroutineBuilders.withContext(
                        MainDispatcherHolder.dispatcher,
                        MainThreadTask(loader, ready, null, 22),
                        this,
                    )
                    if ((if (switched !== suspended) Unit else switched) === suspended) {
                        return suspended
                    }
                } while (false)
                // Reached both directly after the main-thread step and on a resume at label 3.
                // updateState(null, true) on h follows the listener's a().
                listener.a()
                val readyState = loader.h
                readyState.updateState(null, true)
                return Unit
            }
            else -> { // waits for the timer, then schedules the host callback
                // label 0 waits on e0.b with the timer from saved. label 1 resumes after that
                // wait. Afterwards f0.g(host) is asked for a callback.
                val host = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val currentLabel = label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        CoroutineChecks.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val timer = saved as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0
                    label = 1
                    if (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0.b(timer, this) === suspended) {
                        return suspended
                    }
                }
                val callback = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0.g(host)
                // With no callback nothing is scheduled. Otherwise the callback receives
                // delayMillis and a new b0 built from 21, the listener and the host.
                if (callback != null) {
                    callback.a(
                        delayMillis,
                        com.facebook.internal.b0(21, extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f, host),
                    )
                }
                return Unit
            }
        }
    }
}
