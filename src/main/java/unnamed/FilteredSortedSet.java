/*
 * Sorted-set view over another sorted set that hides elements a predicate rejects; this.a is the
 * underlying set and this.b the predicate given to the base constructor. Range views wrap the
 * matching range of the underlying set with the same predicate, so the filtering carries through
 * nested views.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

/** Sorted view of a set that only exposes the elements accepted by a predicate. */
public final class FilteredSortedSet extends FilteredSetBase implements SortedSet {
    public FilteredSortedSet(Set set, r85 predicate) {
        super(set, predicate);
    }

    @Override
    public final Comparator comparator() {
        return ((SortedSet) this.a).comparator();
    }

    @Override
    public final Object first() {
        Iterator iterator = this.a.iterator();
        iterator.getClass();
        r85 predicate = this.b;
        predicate.getClass();
        // Walks in the underlying set's sort order, so the first accepted element is the smallest
        // visible one; if none passes, h88.k() runs and null is returned.
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (predicate.apply(element)) {
                return element;
            }
        }
        h88.k();
        return null;
    }

    @Override
    public final SortedSet headSet(Object object) {
        SortedSet unfiltered = (SortedSet) this.a;
        return new FilteredSortedSet(unfiltered.headSet(object), this.b);
    }

    @Override
    public final Object last() {
        SortedSet elem = (SortedSet) this.a;
        // Steps down from the largest element, shrinking to the headSet below each rejected one;
        // with no accepted element, last() is eventually called on an empty set, which SortedSet
        // answers with NoSuchElementException.
        while (true) {
            Object object = elem.last();
            if (this.b.apply(object)) {
                return object;
            }
            elem = elem.headSet(object);
        }
    }

    @Override
    public final SortedSet subSet(Object object, Object object2) {
        return new FilteredSortedSet(((SortedSet) this.a).subSet(object, object2), this.b);
    }

    @Override
    public final SortedSet tailSet(Object object) {
        return new FilteredSortedSet(((SortedSet) this.a).tailSet(object), this.b);
    }
}
