/*
 * Mutable holder for the density, layout direction, canvas and packed size of a draw pass, with
 * value-based equality, hashing and printing. The three lateinit fields must be assigned before
 * equals, hashCode or toString is called. Otherwise they throw
 * UninitializedPropertyAccessException.
 */
package unnamed

class DrawParams {

    lateinit var density: DensityScope
    lateinit var layoutDirection: LayoutDirectionKind
    lateinit var canvas: DrawCanvas
    /**
     * Packed size stored as a Long. equals compares it through SizeValue.areEqual, and toString
     * prints it through SizeValue.toDisplayString instead of as a raw number.
     */
    var size: Long
        = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DrawParams) {
            return false
        }
        return density == other.density &&
                layoutDirection == other.layoutDirection &&
                canvas == other.canvas &&
                SizeValue.areEqual(size, other.size)
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + layoutDirection.hashCode()
        result = 31 * result + canvas.hashCode()
        // Hashes the raw Long, while equals goes through SizeValue.areEqual.
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "DrawParams(" +
                "density=$density, " +
                "layoutDirection=$layoutDirection, " +
                "canvas=$canvas, " +
                "size=${SizeValue.toDisplayString(size)})"
    }
}
