/*
 * Holds key-value extras in an insertion-ordered map and compares, hashes and prints subclasses by
 * that map alone.
 */
package unnamed

import java.util.LinkedHashMap

abstract class vc1 {
    val a: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    final override fun equals(other: Any?): Boolean =
        other is vc1 && a == other.a

    final override fun hashCode(): Int = a.hashCode()
    final override fun toString(): String = "CreationExtras(extras=$a)"
}
