/*
 * Set difference and union helpers that return new sets. minus picks a strategy from the shape of
 * the elements to remove. plus presizes a LinkedHashSet and then copies the receiver followed by
 * the iterable.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public class SetOperationsKt extends SetOperationsBase {
    public SetOperationsKt() {
        super(0);
    }

    public static Set minus(Set set, Iterable iterable) {
        set.getClass();
        iterable.getClass();

        Collection elements;
        // Anything that is not a Collection goes through CollectionsKt.c0 and is then cast to
        // Collection.
        if (iterable instanceof Collection) {
            elements = (Collection) iterable;
        } else {
            elements = (Collection) CollectionsKt.c0(iterable);
        }
        // When there is nothing to remove, the result comes from CollectionsKt.f0 on the set
        // instead of a built difference.
        if (elements.isEmpty()) return CollectionsKt.f0((Iterable) set);
        // Set elements allow a direct contains check per item, and the result keeps the receiver's
        // order. Other collections are handled by copying and calling removeAll.
        if (elements instanceof Set) {
            Iterable source = (Iterable) set;
            Set to = new LinkedHashSet();
            for (Object item : source) {
                if (!((Set) elements).contains(item)) {
                    to.add(item);
                }
            }
            return to;
        }

        LinkedHashSet linkedHashSet = new LinkedHashSet((Collection) set);
        linkedHashSet.removeAll(elements);

        return linkedHashSet;
    }

    public static LinkedHashSet plus(Set set, Iterable iterable) {
        set.getClass();
        iterable.getClass();

        Number valueOf;
        if (iterable instanceof Collection) {
            valueOf = ((Collection) iterable).size();
        } else {
            valueOf = null;
        }
        int capacity;

        // Capacity estimate: a known size adds both sizes, for example 3 + 4 = 7. An unknown size
        // doubles the set, for example 3 becomes 6. MapSizing.capacityFor then converts the
        // estimate.
        if (valueOf != null) {
            int size = valueOf.intValue();
            capacity = set.size() + size;
        } else {
            capacity = set.size() * 2;
        }

        int n = MapSizing.capacityFor(capacity);

        LinkedHashSet linkedHashSet = new LinkedHashSet(n);
        // Copying the receiver first puts its elements first in iteration order, and re-adding an
        // equal element keeps its original position.
        linkedHashSet.addAll((Collection) set);
        CollectionAdditions.addAll(iterable, linkedHashSet);
        return linkedHashSet;
    }
}
