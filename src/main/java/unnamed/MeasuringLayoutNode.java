/*
 * Coordinator for a layout node that measures it by handing the node's child measure pass
 * delegates to the node's measure policy. It also draws placed children in z order, hit-tests
 * children topmost first, and answers alignment-line queries. The constructor creates a TailNode,
 * returned as the chain tail, that points back to this coordinator. A LookaheadDelegate is made at
 * construction when the node has a lookahead root, or later by ensureLookaheadDelegateCreated.
 * Once present, it answers alignment-line queries in place of the local path.
 */
package unnamed;

import android.graphics.Paint;

import kotlin.jvm.functions.Function1;

public final class MeasuringLayoutNode extends LayoutNodeBase {
    /**
     * Shared outline paint, built once in the static initializer with ColorConstants.OUTLINE and
     * stroke width 1.
     */
    public static final PaintWrapper outlinePaint;
    public final TailNode measurePolicy;
    /**
     * Non-null when the node had a lookahead root at construction or after
     * ensureLookaheadDelegateCreated; calculateAlignmentLine prefers it when set.
     */
    public LookaheadDelegate delegate;

    @Override
    public final ModifierNode getTail() {
        return this.measurePolicy;
    }

    @Override
    public final void hitTestChild(HitTestSource hitTestSource, long j, HitTestResult hitTestResult, int i, boolean z) {
        LayoutNode layoutNode = this.layoutNode;
        boolean inBounds;
        // Children are searched only if the source allows it and the pointer is inside this node's
        // bounds, or, when i is 1, within the minimum touch target; in that second case z is
        // passed to children as false.
        if (hitTestSource.shouldHitTestChildren(layoutNode)) {
            if (isPointerInBounds(j)) {
                inBounds = true;
            } else if (i == 1 && (Float.floatToRawIntBits(minimumTouchTargetDistance(j, minimumTouchTargetSize())) & Integer.MAX_VALUE) < 2139095040) {
                // a finite distance means the pointer is inside the minimum touch target
                inBounds = true;
                z = false;
            } else {
                inBounds = false;
            }
        } else {
            inBounds = false;
        }
        if (inBounds) {
            // Saved here and restored after the loop, however the loop ends.
            int hitDepth = hitTestResult.hitDepth;
            MutableVector children = layoutNode.zSortedChildren();
            Object[] objArr = children.content;
            // topmost child first
            childLoop:
            for (int i4 = children.size - 1; i4 >= 0; i4--) {
                LayoutNode layoutNode2 = (LayoutNode) objArr[i4];
                // Unplaced children are skipped here, as they are in performDraw.
                if (layoutNode2.isPlaced()) {
                    hitTestSource.childHitTest(layoutNode2, j, hitTestResult, i, z);
                    long c = hitTestResult.bestHitDistance();
                    // A direct hit (negative distance, in layer, not only in expanded bounds)
                    // normally stops the search, unless the child's kind-16 nodes contain an
                    // enabled PlaybackCallback, in which case the next child is tried.
                    if (HitDistance.distance(c) < 0.0f && HitDistance.isInLayer(c) && !HitDistance.isInExpandedBounds(c)) {
                        // With no kind-16 head, or an unattached one, the hit stands and the
                        // search ends.
                        ModifierNode head = ((LayoutNodeBase) layoutNode2.nodeChain.outerCoordinator).headNode(NodeKinds.mask(16));
                        if (head == null || !head.isAttached) {
                            break;
                        }
                        if (!head.node.isAttached) {
                            Preconditions.throwIllegalState("visitLocalDescendants called on an unattached node");
                        }
                        ModifierNode node = head.node;
                        // The walk below runs only when the aggregate kind set has bit 16;
                        // otherwise control falls to the break.
                        if ((node.aggregateChildKindSet & 16) != 0) {
                            for (; node != null; node = node.child) {
                                if ((node.kindSet & 16) != 0) {
                                    ModifierNode current = node;
                                    MutableVector stack = null;
                                    // Depth-first walk over delegates: a DelegatingNode with
                                    // exactly one kind-16 delegate is followed in place, while two
                                    // or more are pushed, with current, onto a lazily made stack
                                    // that is popped when a branch ends or a node has none.
                                    while (current != null) {
                                        if (current instanceof PlaybackCallback) {
                                            if (((PlaybackCallback) current).isEnabled()) {
                                                // the pointer is shared with siblings: go on with the next child
                                                hitTestResult.hitDepth = hitTestResult.values.size - 1;
                                                continue childLoop;
                                            }
                                        } else if ((current.kindSet & 16) != 0 && (current instanceof DelegatingNode)) {
                                            int count = 0;
                                            for (ModifierNode delegateNode = ((DelegatingNode) current).delegate; delegateNode != null; delegateNode = delegateNode.child) {
                                                if ((delegateNode.kindSet & 16) != 0) {
                                                    count++;
                                                    if (count == 1) {
                                                        current = delegateNode;
                                                    } else {
                                                        if (stack == null) {
                                                            stack = new MutableVector(new ModifierNode[16]);
                                                        }
                                                        if (current != null) {
                                                            stack.add(current);
                                                            current = null;
                                                        }
                                                        stack.add(delegateNode);
                                                    }
                                                }
                                            }
                                            if (count == 1) {
                                                continue;
                                            }
                                        }
                                        current = NodeUtils.popOrNull(stack);
                                    }
                                }
                            }
                        }
                        // No enabled PlaybackCallback was found, so this child's hit blocks the
                        // siblings beneath it.
                        break;
                    }
                }
            }
            hitTestResult.hitDepth = hitDepth;
        }
    }

    public MeasuringLayoutNode(LayoutNode layoutNode) {
        super(layoutNode);
        TailNode tailNode = new TailNode();
        // The tail starts with an empty aggregate kind set and is linked back to this coordinator.
        tailNode.aggregateChildKindSet = 0;
        this.measurePolicy = tailNode;
        tailNode.coordinator = this;
        this.delegate = layoutNode.lookaheadRoot != null ? new LookaheadDelegate(this) : null;
    }

    @Override
    public final void placeAt(long j, float f, Function1 function1) {
        // The node places itself first; the measure pass delegate is notified only when this is
        // not a shallow placement.
        placeSelf(j, f, function1);
        if (!this.isShallowPlacing) {
            this.layoutNode.layoutDelegate.measurePassDelegate.notifyPlaced();
        }
    }

    @Override
    public final void performDraw(DrawCanvas canvas, GraphicsLayer graphicsLayer) {
        LayoutNode layoutNode = this.layoutNode;
        Owner owner = NodeOwners.requireOwner(layoutNode);
        MutableVector s = layoutNode.zSortedChildren();
        // Children are drawn from index 0 upward, the reverse of the hit-test walk, so later
        // children paint over earlier ones.
        int i = s.size;
        if (i > 0) {
            Object[] objArr = s.content;
            int i2 = 0;
            do {
                LayoutNode layoutNode2 = (LayoutNode) objArr[i2];
                if (layoutNode2.isPlaced()) {
                    layoutNode2.draw(canvas, graphicsLayer);
                }
                i2++;
            } while (i2 < i);
        }
        // The measured size packs width in the high 32 bits and height in the low 32, and the
        // outline is inset half a pixel per side; a 100x40 size gives a rectangle from (0.5, 0.5)
        // to (99.5, 39.5).
        if (((AndroidComposeView) owner).getShowLayoutBounds()) {
            long size = this.measuredSize;
            canvas.drawRect(0.5f, 0.5f, (int) (size >> 32) - 0.5f, (int) (size & 0xffffffffL) - 0.5f, outlinePaint);
        }
    }

    @Override
    public final int calculateAlignmentLine(AlignmentLine alignmentLine) {
        // With a lookahead delegate the query is answered there and none of the local bookkeeping
        // below runs.
        LookaheadDelegate lookaheadDelegate = this.delegate;
        if (lookaheadDelegate != null) {
            return lookaheadDelegate.calculateAlignmentLine(alignmentLine);
        }
        // Marks the alignment lines as used by the parent's measure or layout depending on the
        // layout state; during measuring a dirty set also flags layout as pending, including for
        // alignment.
        left finalizeArgbFormat = this.layoutNode.layoutDelegate.measurePassDelegate;
        LayoutState f = finalizeArgbFormat.layoutDelegate.layoutState;
        LayoutState measuring = LayoutState.Measuring;
        AlignmentLinesState finalizeArgbFormat2 = finalizeArgbFormat.alignmentLines;
        if (f == measuring) {
            finalizeArgbFormat2.usedDuringParentMeasurement = true;
            if (finalizeArgbFormat2.dirty) {
                finalizeArgbFormat.layoutPending = true;
                finalizeArgbFormat.layoutPendingForAlignment = true;
            }
        } else {
            finalizeArgbFormat2.usedDuringParentLayout = true;
        }
        // queryingAlignment is true only while layoutChildren runs, then cleared before the map is
        // read.
        finalizeArgbFormat.getInnerCoordinator().queryingAlignment = true;
        finalizeArgbFormat.layoutChildren();
        finalizeArgbFormat.getInnerCoordinator().queryingAlignment = false;
        Integer num = (Integer) finalizeArgbFormat2.alignmentLineMap.get(alignmentLine);
        // A line missing from the map yields Integer.MIN_VALUE.
        return num != null ? num.intValue() : Integer.MIN_VALUE;
    }

    @Override
    public final void ensureLookaheadDelegateCreated() {
        if (this.delegate == null) {
            this.delegate = new LookaheadDelegate(this);
        }
    }

    @Override
    public final PaintStyle measure(long j) {
        // Constraints are stored before the children or policy are touched.
        setMeasurementConstraints(j);
        LayoutNode layoutNode = this.layoutNode;
        MutableVector t = layoutNode.childrenVector();
        int i = t.size;
        // Each child's usage by its parent is reset to NotUsed before the policy measures.
        if (i > 0) {
            Object[] objArr = t.content;
            int i2 = 0;
            do {
                ((LayoutNode) objArr[i2]).layoutDelegate.measurePassDelegate.measuredByParent = UsageByParent.NotUsed;
                i2++;
            } while (i2 < i);
        }
        MeasurePolicy measurePolicy2 = layoutNode.measurePolicy;
        left finalizeArgbFormat = layoutNode.layoutDelegate.measurePassDelegate;
        MutableVector childDelegates = finalizeArgbFormat.childDelegates;
        LayoutDelegate f = finalizeArgbFormat.layoutDelegate;
        int i3 = 0;
        // refreshChildren runs before the dirty check so the children vector is current when the
        // delegate list is rebuilt.
        f.layoutNode.refreshChildren();
        // The cached delegate list is rebuilt only when flagged dirty: slots are overwritten in
        // child order, extras appended, and entries past the child count removed; e.g. 5 cached
        // entries and 3 children keep indices 0 to 2.
        if (finalizeArgbFormat.childDelegatesDirty) {
            LayoutNode layoutNode2 = f.layoutNode;
            MutableVector t2 = layoutNode2.childrenVector();
            int i4 = t2.size;
            if (i4 > 0) {
                Object[] objArr2 = t2.content;
                do {
                    LayoutNode layoutNode3 = (LayoutNode) objArr2[i3];
                    if (childDelegates.size <= i3) {
                        childDelegates.add(layoutNode3.layoutDelegate.measurePassDelegate);
                    } else {
                        childDelegates.content[i3] = layoutNode3.layoutDelegate.measurePassDelegate;
                    }
                    i3++;
                } while (i3 < i4);
            }
            childDelegates.removeRange(((VectorList) layoutNode2.getChildren()).vector.size, childDelegates.size);
            finalizeArgbFormat.childDelegatesDirty = false;
        }
        // The policy measures against this coordinator, the child delegates and the constraints;
        // its result is stored, then onMeasured runs, and this coordinator is returned.
        setMeasureResult(measurePolicy2.measure(this, childDelegates.asList(), j));
        onMeasured();
        return this;
    }

    @Override
    public final LookaheadDelegateBase getLookaheadDelegate() {
        return this.delegate;
    }

    static {
        // Runs once at class load, so every instance shares the same paint.
        PaintWrapper paint = NativeLibrary.newPaint();
        paint.setColor(ColorConstants.OUTLINE);
        ((Paint) paint.nativePaint).setStrokeWidth(1.0f);
        paint.setStyle(1);
        outlinePaint = paint;
    }
}
