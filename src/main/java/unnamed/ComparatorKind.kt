/*
 * Packs many unrelated orderings into one Comparator, chosen by the integer kind that is fixed at
 * construction and dispatched in a single when block. Each branch casts both arguments to the type
 * it expects, such as bounded items, focus targets, UI nodes, strings, map entries, dates or task
 * records. It then returns a negative, zero or positive result. Any kind outside 0 to 28,
 * including a negative one, falls to the string-length branch.
 */
package unnamed

import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.Transaction

import java.nio.charset.Charset
import java.util.Date

/**
 * Passing an argument whose type differs from the one the selected branch casts to makes that cast
 * fail at runtime.
 */
class ComparatorKind(val kind: Int) : Comparator<Any> {

    override fun compare(left: Any?, right: Any?): Int {
        val leftItems = left
        val rightItems = right
        return when (kind) {
            // Orders by the left edge, then the top, then the bottom, then the right edge, all
            // ascending. For example, equal left edges with tops 10 and 5 put the second item
            // first.
            1 -> {
                val left = leftItems as BoundedItem
                val right = rightItems as BoundedItem
                val leftBounds = left.bounds()
                val rightBounds = right.bounds()
                var compare = leftBounds.left.compareTo(rightBounds.left)
                if (compare == 0) {
                    compare = leftBounds.top.compareTo(rightBounds.top)
                    if (compare == 0) {
                        compare = leftBounds.bottom.compareTo(rightBounds.bottom)
                        if (compare == 0) {
                            compare = leftBounds.right.compareTo(rightBounds.right)
                        }
                    }
                }
                compare
            }
            // Focusable targets come before non-focusable ones, and two non-focusable targets tie.
            // Two focusable targets are ordered by where their layout nodes sit in the tree.
            0 -> {
                val left = leftItems as FocusTarget
                val right = rightItems as FocusTarget
                if (FocusUtils.isFocusable(left) && FocusUtils.isFocusable(right)) {
                    val leftFocusNode = NodeUtils.layoutNodeOf(left)
                    val rightFocusNode = NodeUtils.layoutNodeOf(right)
                    if (leftFocusNode == rightFocusNode) {
                        0
                    } else {
                        // Paths from the root down to each node, the node itself included
                        val leftParents = mutableListOf<UiNode>()
                        var node: UiNode? = leftFocusNode
                        while (node != null) {
                            leftParents.add(0, node)
                            node = node.parent()
                        }
                        val rightParents = mutableListOf<UiNode>()
                        var parent: UiNode? = rightFocusNode
                        while (parent != null) {
                            rightParents.add(0, parent)
                            parent = parent.parent()
                        }
                        // Walks both root-first paths as far as the shorter one reaches, and at
                        // the first index where they differ, the siblingOrder of those two nodes
                        // decides. For paths [R, A, B] and [R, C], count is 1, so index 0 matches
                        // R and index 1 compares A with C.
                        val count = minOf(leftParents.size - 1, rightParents.size - 1)
                        var i = 0
                        while (i <= count) {
                            if (leftParents[i] != rightParents[i]) {
                                return leftParents[i].siblingOrder().compareTo(rightParents[i].siblingOrder())
                            }
                            i++
                        }
                        // Reached only when one path is a prefix of the other, that is, when one
                        // node is an ancestor of the other.
                        Failures.fail("Could not find a common ancestor between the two FocusModifiers.")
                        0
                    }
                } else {
                    if (FocusUtils.isFocusable(left)) {
                        -1
                    } else if (FocusUtils.isFocusable(right)) {
                        1
                    } else {
                        0
                    }
                }
            }
            // Deeper nodes come first. Equal depths fall back to hashCode ascending, so nodes
            // equal in both compare as 0.
            2 -> {
                val left = leftItems as UiNode
                val right = rightItems as UiNode
                val compare = right.depth.compareTo(left.depth)
                if (compare == 0) left.hashCode().compareTo(right.hashCode()) else compare
            }
            // Mirrors kind 1 horizontally: the right edge descending, then top and bottom
            // ascending, then the left edge descending. Right edges 100 and 80 put the first item
            // first.
            3 -> {
                val left = leftItems as BoundedItem
                val right = rightItems as BoundedItem
                val leftBounds = left.bounds()
                val rightBounds = right.bounds()
                var compare = rightBounds.right.compareTo(leftBounds.right)
                if (compare == 0) {
                    compare = leftBounds.top.compareTo(rightBounds.top)
                    if (compare == 0) {
                        compare = leftBounds.bottom.compareTo(rightBounds.bottom)
                        if (compare == 0) {
                            compare = rightBounds.left.compareTo(leftBounds.left)
                        }
                    }
                }
                compare
            }
            // Compares pairs by the top, then the bottom, of the BoundsRect held in first. The
            // second component is never consulted.
            4 -> {
                val left = leftItems as Pair<*, *>
                val right = rightItems as Pair<*, *>
                val compare = (left.first as BoundsRect).top.compareTo((right.first as BoundsRect).top)
                if (compare == 0) {
                    (left.first as BoundsRect).bottom.compareTo((right.first as BoundsRect).bottom)
                } else {
                    compare
                }
            }
            // Kinds 5 and 6 both sort OrderedEntry values by order, ascending.
            5 -> {
                (leftItems as OrderedEntry).order.compareTo((rightItems as OrderedEntry).order)
            }
            6 -> {
                (leftItems as OrderedEntry).order.compareTo((rightItems as OrderedEntry).order)
            }
            7 -> {
                val leftName = leftItems as String
                val rightName = rightItems as String
                // Characters are compared from the fifth one on
                var index = 4
                // Scanning stops at the shorter length, and the first differing character decides
                // by sign only, giving -1 or 1. For "abcdXa" and "wxyzXb", index 4 holds X in both
                // and index 5 puts a before b, so the result is -1 even though the first four
                // characters differ.
                val lastIndex = minOf(leftName.length, rightName.length)
                while (index < lastIndex) {
                    val leftChar = leftName[index]
                    val rightChar = rightName[index]
                    if (leftChar == rightChar) {
                        index++
                        continue
                    }
                    return if (leftChar.compareTo(rightChar) < 0) -1 else 1
                }
                // When no difference is found, the shorter string sorts first, so strings of
                // length 4 or less compare by length alone.
                leftName.length.compareTo(rightName.length)
            }
            // Kinds 8 and 28 order map entries by their String keys through
            // ValueComparisons.compareNullable. A key of another type makes the cast fail.
            8 -> {
                val left = leftItems as Map.Entry<*, *>
                val right = rightItems as Map.Entry<*, *>
                ValueComparisons.compareNullable(left.key as String?, right.key as String?)
            }
            9 -> {
                ValueComparisons.compareNullable(leftItems as Date?, rightItems as Date?)
            }
            10 -> {
                ValueComparisons.compareNullable((leftItems as Transaction).e, (rightItems as Transaction).e)
            }
            11 -> {
                val left = leftItems as UiNode
                val right = rightItems as UiNode
                val compare = left.depth.compareTo(right.depth)
                if (compare == 0) left.hashCode().compareTo(right.hashCode()) else compare
            }
            // Tasks with a recyclerView come before those without. Among the rest, urgent tasks
            // come first, then higher priority, then smaller distance. For priorities 3 and 1,
            // right minus left is -2, so the priority-3 task goes first. With equal priority,
            // distances 2 and 5 give -3, so the nearer task goes first.
            12 -> {
                val left = leftItems as RecyclerTask
                val right = rightItems as RecyclerTask
                if ((left.recyclerView == null) != (right.recyclerView == null)) {
                    if (left.recyclerView == null) 1 else -1
                } else if (left.urgent == right.urgent) {
                    var result = right.priority - left.priority
                    if (result != 0) {
                        result
                    } else {
                        result = left.distance - right.distance
                        if (result != 0) result else 0
                    }
                } else if (left.urgent) {
                    -1
                } else {
                    1
                }
            }
            // Ascending by index, computed as a difference.
            13 -> {
                val left = leftItems as IndexedEntry
                val right = rightItems as IndexedEntry
                left.index - right.index
            }
            // Compares the keys that CharsetUtils.sortKey derives from each charset, not the
            // charsets themselves.
            14 -> {
                val leftCharset = CharsetUtils.sortKey(leftItems as Charset)
                val rightCharset = CharsetUtils.sortKey(rightItems as Charset)
                ValueComparisons.compareNullable(leftCharset, rightCharset)
            }
            // The right argument's value is passed first, which reverses compareNullable's order
            // for the Float in second.
            15 -> {
                val close = rightItems as Pair<*, *>
                val existing = leftItems as Pair<*, *>
                ValueComparisons.compareNullable(close.second as Float?, existing.second as Float?)
            }
            16 -> {
                (leftItems as Comparable<Any?>).compareTo(rightItems)
            }
            17 -> {
                val left = leftItems as StoreTransaction
                val right = rightItems as StoreTransaction
                left.d.compareTo(right.d)
            }
            // Reversed in the same way as kind 15: the right argument's score is passed first.
            18 -> {
                ValueComparisons.compareNullable((rightItems as ScoredEntry).score, (leftItems as ScoredEntry).score)
            }
            19 -> {
                ValueComparisons.compareNullable(
                    (leftItems as Map.Entry<*, *>).key as Int?,
                    (rightItems as Map.Entry<*, *>).key as Int?
                )
            }
            20 -> {
                ValueComparisons.compareNullable((leftItems as KeyedEntry).key, (rightItems as KeyedEntry).key)
            }
            // Booleans are compared as their strings "true" and "false" rather than as values.
            21 -> {
                ValueComparisons.compareNullable(
                    (leftItems as Boolean).toString(),
                    (rightItems as Boolean).toString()
                )
            }
            22 -> {
                val left = leftItems as ads_mobile_sdk.p9
                val right = rightItems as ads_mobile_sdk.p9
                left.w().compareTo(right.w())
            }
            // Kinds 23, 25 and 26 compare toString forms, and a null argument stays null when
            // passed to compareNullable.
            23 -> {
                val left = leftItems?.toString()
                val right = rightItems?.toString()
                ValueComparisons.compareNullable(left, right)
            }
            24 -> {
                val left = leftItems as ads_mobile_sdk.pw2
                val right = rightItems as ads_mobile_sdk.pw2
                // Each name is taken from the opposite argument, which reverses the order of this
                // comparison.
                val leftName = right.a.a.f()
                val rightName = left.a.a.f()
                leftName.compareTo(rightName)
            }
            25 -> {
                val left = leftItems?.toString()
                val right = rightItems?.toString()
                ValueComparisons.compareNullable(left, right)
            }
            26 -> {
                val left = leftItems?.toString()
                val right = rightItems?.toString()
                ValueComparisons.compareNullable(left, right)
            }
            // Keys are turned into strings, with a null key giving "null", and are compared with
            // String.compareTo.
            27 -> {
                val leftKey = (leftItems as Map.Entry<*, *>).key.toString()
                val rightKey = (rightItems as Map.Entry<*, *>).key.toString()
                leftKey.compareTo(rightKey)
            }
            28 -> {
                val left = leftItems as Map.Entry<*, *>
                val right = rightItems as Map.Entry<*, *>
                ValueComparisons.compareNullable(left.key as String?, right.key as String?)
            }
            else -> {
                // Any other kind orders strings longest first. For "abc" and "a", 1 compared with
                // 3 gives -1, so "abc" comes first.
                val right = rightItems as String
                val left = leftItems as String
                right.length.compareTo(left.length)
            }
        }
    }

    /**
     * Shared instances for kinds 0 to 4, so callers need not build their own.
     */
    companion object {
        val FOCUS_TREE_ORDER = ComparatorKind(0)
        val BOUNDS_TOP_LEFT = ComparatorKind(1)
        val BOUNDS_SIZE = ComparatorKind(2)
        val BOUNDS_BOTTOM_RIGHT = ComparatorKind(3)
        val TEXT_ORDER = ComparatorKind(4)
    }

}
