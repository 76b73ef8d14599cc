/*
 * Layout policy that measures the child with the incoming constraints. It then reports a size no
 * smaller than minSize in either dimension, converting minSize's width and height to pixels with
 * the current density.
 */
package unnamed;

public final class MinSizeMeasurer implements LayoutMeasurePolicy {

    public final long minSize;

    public MinSizeMeasurer(long minSize) {
        this.minSize = minSize;
    }

    @Override
    public final MeasureOutcome measure(LayoutDensity measure, Sampler measurable, long constraints) {
        PaintStyle paintStyle = measurable.sampleAt(constraints);
        // Example: a child measured 40 px wide, with a minimum width that rounds to 48 px, lays
        // out 48 px wide.
        int max = Math.max(paintStyle.width, measure.roundToPx(PackedSize.widthOf(this.minSize)));
        int max2 = Math.max(paintStyle.height, measure.roundToPx(PackedSize.heightOf(this.minSize)));
        return LayoutDensity.layout(measure, max, max2, new PlaceBlock(max, paintStyle, max2));
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and the hash depend only on minSize.
        MinSizeMeasurer minSizeMeasurer = obj instanceof MinSizeMeasurer ? (MinSizeMeasurer) obj : null;
        if (minSizeMeasurer == null) {
            return false;
        }
        return this.minSize == minSizeMeasurer.minSize;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.minSize);
    }
}
