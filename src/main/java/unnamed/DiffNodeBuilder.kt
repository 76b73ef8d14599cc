/*
 * Holds loosely typed inputs in public fields and turns them into a ListDiffNode, casting each
 * field to the type it needs at the point of use. The fields must be set before itemsMatch or
 * buildDiffNode is called.
 */
package unnamed

import java.util.Objects

class DiffNodeBuilder : DiffNodeProvider {
    var offset: Int = 0
    var skipFallback: Boolean = false
    var items: Any? = null
    var leftItems: Any? = null
    var rightItems: Any? = null
    var parentNode: Any? = null

    // Items match when they are equal or of the same class.
    fun itemsMatch(i: Int, i2: Int): Boolean {
        val left = leftItems as ItemArray
        val offset = this.offset
        // Both indexes are shifted by offset, so with offset 3, i = 2 reads values[5]. Two nulls
        // match, but a null against a non-null does not.
        val leftItem = left.values[i + offset] as ListItem?
        val rightItem = (rightItems as ItemArray).values[offset + i2] as ListItem?
        if (leftItem == rightItem || (leftItem != null && rightItem != null && leftItem::class == rightItem::class)) {
            return true
        }
        return false
    }

    override fun buildDiffNode(): DiffNode {
        val parent = (parentNode as NodeFactory?)?.createNode()
        val items = this.items as ItemSource
        // The right snapshot stays null when skipFallback is set or no parent node is created.
        // Otherwise it wraps the holder's items, which must be non-null, or falls back to items
        // when there is no holder.
        val rightSealed = if (skipFallback || parent == null) {
            null
        } else {
            val holder = rightItems as ItemsHolder?
            if (holder != null) {
                ItemsSnapshot(Objects.requireNonNull(holder.items as ItemSource?))
            } else {
                ItemsSnapshot(items)
            }
        }
        return ListDiffNode(items, parent, (leftItems as ItemList).snapshot(), rightSealed, offset)
    }
}
