/*
 * Puts several unrelated no-argument callbacks behind one function type; kind picks the body and
 * receiver supplies the input. Kind 0 gets a content capture session for a view. Kinds 1 to 3
 * answer questions about the current thread from its name or the main looper. Kind 4 delivers
 * pending focus changes to event nodes and resets the tracker. Any other kind looks up an optional
 * service implementation and logs the outcome. Each branch casts receiver to the type it expects,
 * so a non-null receiver of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import java.util.ServiceLoader;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class MultiCheckLambda extends FunctionReferenceBase implements Function0 {
    public final int kind;

    /**
     * The arguments from arity to flags go to FunctionReferenceBase; kind only selects the branch
     * in invoke.
     */
    public MultiCheckLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ContentCaptureSessionWrapper sessionWrapper = null;
        switch (kind) {
            case 0:
                View view = (View) this.receiver;
                ContentCaptureSession session = null;
                // On SDK 30 or higher, content capture is prepared before the session is read.
                // Below 29 no session is looked up, and null is returned.
                if (Build.VERSION.SDK_INT >= 30) {
                    ViewApi30.prepareContentCapture(view);
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    session = ViewApi29.getContentCaptureSession(view);
                    if (session != null) {
                        sessionWrapper = new ContentCaptureSessionWrapper(session, view);
                    }
                }
                return sessionWrapper;
            case 1:
                ThreadChecks backgroundChecks = (ThreadChecks) this.receiver;
                backgroundChecks.getClass();
                String name = Thread.currentThread().getName();
                name.getClass();
                // The result depends only on the current thread's name and the given prefix,
                // through StringsKt.C; the getClass call only requires a non-null receiver.
                return Boolean.valueOf(StringsKt.C(name, "Firebase Background Thread #", false));
            case 2:
                ThreadChecks blockingChecks = (ThreadChecks) this.receiver;
                blockingChecks.getClass();
                String name2 = Thread.currentThread().getName();
                name2.getClass();
                return Boolean.valueOf(StringsKt.C(name2, "Firebase Blocking Thread #", false));
            case 3:
                ThreadChecks mainChecks = (ThreadChecks) this.receiver;
                mainChecks.getClass();
                // True whenever the caller is not on the main looper's thread.
                return Boolean.valueOf(!Looper.getMainLooper().isCurrentThread());
            case 4:
                FocusInvalidationTracker tracker = (FocusInvalidationTracker) this.receiver;
                ScatterNodeSet targetNodes = tracker.targetNodes;
                ScatterNodeSet eventNodes = tracker.eventNodes;
                FocusCoordinator coordinator = tracker.coordinator;
                FocusTarget activeTarget = (FocusTarget) coordinator.activeTarget;
                // With no active target, every pending event node is told it is Inactive.
                if (activeTarget == null) {
                    // Walk every occupied slot of the set's 8-slot metadata groups.
                    Object[] elements = eventNodes.elements;
                    long[] metadata = eventNodes.metadata;
                    // There is one long per group of 8 slots. With lastGroup set to length minus
                    // 2, the final long is never scanned, and a length below 2 skips the walk.
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            // A group is scanned only when this mask test fails to match on every
                            // byte; otherwise the whole group is skipped.
                            if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                                // slotCount is 8 before the last group and 7 on it. For group 0
                                // and lastGroup 2, ~(0-2) is 1 and 1>>>31 is 0, giving 8. At group
                                // 2, ~0 is -1 and -1>>>31 is 1, giving 7.
                                int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    // A low byte under 128 marks a slot whose element is notified.
                                    // The element index is group*8+slot, so group 2, slot 3 is
                                    // element 19.
                                    if ((slots & 255) < 128) {
                                        ((FocusEventTarget) elements[(group << 3) + slot]).onFocusEvent(FocusStateValue.Inactive);
                                    }
                                    slots >>= 8;
                                }
                                // Only the last group has fewer than 8 slots, so the walk ends
                                // after scanning it.
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                } else if (activeTarget.isAttached) {
                    // If the active target is queued in targetNodes, it is invalidated before its
                    // focus state is read, so that read sees the update.
                    if (targetNodes.contains(activeTarget)) {
                        activeTarget.invalidateFocus();
                    }
                    FocusStateValue focusState = activeTarget.getFocusState();
                    if (!activeTarget.node.isAttached) {
                        StateChecks.fail("visitAncestors called on an unattached node");
                    }
                    ModifierNodeBase ancestor = activeTarget.node;
                    LayoutNode layoutNode = NodeUtils.requireLayoutNode(activeTarget);
                    // Counts nodes with kind bit 0x400 seen so far, including the target's own
                    // node when it has that bit.
                    int focusTargetCount = 0;
                    while (true) {
                        if (layoutNode == null) {
                            break;
                        }
                        // Only look at chains that contain nodes of the 0x1400 kinds.
                        if ((((ModifierNodeBase) layoutNode.D.head).aggregateChildKindSet & 0x1400) != 0) {
                            // Climbs parent links within the current chain. Each queued event node
                            // it meets is notified once and then removed, so the final sweep skips
                            // it.
                            for (; ancestor != null; ancestor = ancestor.parent) {
                                int kindSet = ancestor.kindSet;
                                if ((kindSet & 0x1400) != 0) {
                                    if ((kindSet & 0x400) != 0) {
                                        focusTargetCount++;
                                    }
                                    if (ancestor instanceof FocusEventTarget && eventNodes.contains(ancestor)) {
                                        // While at most one 0x400 node has been passed, an event
                                        // node gets the target's own state. After that it gets
                                        // ActiveParent, so an event node above two such nodes sees
                                        // ActiveParent.
                                        if (focusTargetCount <= 1) {
                                            ((FocusEventTarget) ancestor).onFocusEvent(focusState);
                                        } else {
                                            ((FocusEventTarget) ancestor).onFocusEvent(FocusStateValue.ActiveParent);
                                        }
                                        eventNodes.remove(ancestor);
                                    }
                                }
                            }
                        }
                        // The walk moves to the layout node p() returns and restarts at the tail
                        // of its D chain; it stops once p() yields null.
                        layoutNode = layoutNode.p();
                        ModifierNodeChain chain;
                        ancestor = (layoutNode == null || (chain = layoutNode.D) == null) ? null : (ChainTailNode) chain.tail;
                    }
                    // Event nodes the ancestor walk did not reach are then told they are Inactive,
                    // using the same slot walk as above.
                    Object[] elements2 = eventNodes.elements;
                    long[] metadata2 = eventNodes.metadata;
                    int lastGroup2 = metadata2.length - 2;
                    if (lastGroup2 >= 0) {
                        int group2 = 0;
                        while (true) {
                            long slots2 = metadata2[group2];
                            if ((((~slots2) << 7) & slots2 & (-9187201950435737472L)) != -9187201950435737472L) {
                                int slotCount2 = 8 - ((~(group2 - lastGroup2)) >>> 31);
                                for (int slot2 = 0; slot2 < slotCount2; slot2++) {
                                    if ((slots2 & 255) < 128) {
                                        ((FocusEventTarget) elements2[(group2 << 3) + slot2]).onFocusEvent(FocusStateValue.Inactive);
                                    }
                                    slots2 >>= 8;
                                }
                                if (slotCount2 != 8) {
                                    break;
                                }
                            }
                            if (group2 == lastGroup2) {
                                break;
                            }
                            group2++;
                        }
                    }
                }
                // Focus is reset when no target is active or the root target ends up Inactive.
                FocusTarget currentTarget = (FocusTarget) coordinator.activeTarget;
                if (currentTarget == null || ((FocusTarget) coordinator.rootTarget).getFocusState() == FocusStateValue.Inactive) {
                    coordinator.resetFocus();
                }
                // Both sets are emptied and isScheduled is cleared, so the next flush starts from
                // empty sets.
                targetNodes.clear();
                eventNodes.clear();
                tracker.isScheduled = false;
                return Unit.INSTANCE;
            default:
                ((PaywallWarmerLoader) this.receiver).getClass();
                FailureHolder failure;
                try {
                    ErrorCodes companion = ResultSupport.COMPANION;
                    // Any throwable raised during the ServiceLoader lookup is caught into a
                    // FailureHolder instead of propagating.
                    ServiceLoader loader = ServiceLoader.load(PaywallAssetWarmer.class, PaywallAssetWarmer.class.getClassLoader());
                    loader.getClass();
                    if (CollectionsKt.J(loader) != null) {
                        throw new ClassCastException();
                    }
                    failure = null;
                } catch (Throwable th) {
                    ErrorCodes companion2 = ResultSupport.COMPANION;
                    failure = new FailureHolder(th);
                }
                Throwable loadError = ResultSupport.exceptionOrNull(failure);
                // A caught error is logged and cleared, so control falls through to the debug
                // message and null is still returned.
                if (loadError != null) {
                    LogHolder.logger.logError("Failed to load a PaywallAssetWarmer implementation.", loadError);
                    failure = null;
                }
                if (failure == null) {
                    LogLevel logLevel = LogLevel.DEBUG;
                    Logger2 logger2 = LogHolder.logger;
                    // The debug line is written only when the configured level orders at or before
                    // DEBUG.
                    if (LogConfig.logLevel.compareTo(logLevel) <= 0) {
                        LogWriter.write(logLevel, new StringBuilder("[Purchases] - "), logger2, "No PaywallAssetWarmer found, so paywall asset warming is off (no RevenueCatUI dependency, or META-INF/services stripped by packaging).");
                    }
                } else {
                    Checks.unexpected();
                }
                return null;
        }
    }
}
