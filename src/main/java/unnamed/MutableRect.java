/*
 * Mutable float rectangle whose edges start at zero, so a new instance is empty.
 */
package unnamed;

public final class MutableRect {
    public float left = 0.0f;
    public float top = 0.0f;
    public float right = 0.0f;
    public float bottom = 0.0f;

    public final boolean isEmpty() {
        // Zero or negative width or height counts as empty; for example, left 5 and right 5 is
        // empty.
        return this.left >= this.right || this.top >= this.bottom;
    }

    public final void intersect(float left, float top, float right, float bottom) {
        // Clips in place to the overlap. Disjoint rectangles end with left at or past right, which
        // isEmpty then reports.
        this.left = Math.max(left, this.left);
        this.top = Math.max(top, this.top);
        this.right = Math.min(right, this.right);
        this.bottom = Math.min(bottom, this.bottom);
    }

    public final String toString() {
        return "MutableRect(" + StateUtils.formatFixed(this.left) + ", " + StateUtils.formatFixed(this.top) + ", " + StateUtils.formatFixed(this.right) + ", " + StateUtils.formatFixed(this.bottom) + ')';
    }
}
