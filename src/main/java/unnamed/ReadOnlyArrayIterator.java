/*
 * Base iterator over a slice of an array, starting empty so hasNext is false until reset supplies
 * an array, a limit and a position.
 */
package unnamed;

import java.util.Iterator;

public abstract class ReadOnlyArrayIterator implements Iterator, ReadOnlyMarker {
    public Object[] array = BufferNode.EMPTY.buffer;
    public int limit;
    public int position;

    public final void reset(int newLimit, int newPosition, Object[] newArray) {
        array = newArray;
        limit = newLimit;
        position = newPosition;
    }

    public final boolean hasNext() { return position < limit; }

    /**
     * Removal is rejected in every case.
     */
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
