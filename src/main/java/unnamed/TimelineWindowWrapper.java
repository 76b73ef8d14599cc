/*
 * A lookahead placeable that measures through its owner's measure modifier, handing it the wrapped
 * coordinator's lookahead placeable and the packed constraints. It records each computed alignment
 * in the alignment cache.
 */
package unnamed;

public final class TimelineWindowWrapper extends LookaheadPlaceable {
    public final ModifierCoordinator owner;

    public TimelineWindowWrapper(ModifierCoordinator coordinator) {
        super(coordinator);
        this.owner = coordinator;
    }

    @Override
    public final int getPeriodIndex(AlignmentKey alignmentKey) {
        // The alignment is computed first, then stored in alignmentCache under its key before
        // being returned.
        int j = PurchasesErrorFactory.calculateAlignment(this, alignmentKey);
        alignmentCache.record(j, alignmentKey);
        return j;
    }

    @Override
    public final PaintStyle seekToPosition(long j) {
        // Constraints are recorded on this placeable before the modifier measures.
        setMeasureConstraints(j);
        new PackedConstraints(j);
        ModifierCoordinator owner = this.owner;
        MeasureModifier modifier = owner.modifier;
        Coordinator wrapped = owner.wrapped;
        // getClass on wrapped and on its lookahead placeable throws NullPointerException if either
        // is null, before measuring starts.
        wrapped.getClass();
        LookaheadPlaceable lookahead = wrapped.getLookaheadPlaceable();
        lookahead.getClass();
        // The modifier measures against the wrapped lookahead placeable, and the result is applied
        // to this placeable, which is returned.
        LookaheadPlaceable.applyMeasureResult(this, modifier.measure(this, lookahead, j));
        return this;
    }
}
