/*
 * Iterates the bytes of either a ByteSequence or a ByteSlice, boxing each one as a Byte. The
 * constructor used sets kind to 0 for a sequence or 1 for a slice, and reads size once. Later
 * changes in the source's length are therefore not seen by hasNext. The two branches differ only
 * in the cast next applies to source.
 */
package unnamed;

import java.util.Iterator;

public final class ByteSequenceIterator implements Iterator {
    /**
     * Picks the cast next applies to source; any value other than 0 is treated as a slice.
     */
    public final int kind;
    public int index;
    public final int size;
    public final Object source;

    public ByteSequenceIterator(ByteSequence sequence) {
        this.kind = 0;
        this.source = sequence;
        this.index = 0;
        this.size = sequence.size();
    }

    public ByteSequenceIterator(ByteSlice slice) {
        this.kind = 1;
        this.source = slice;
        this.index = 0;
        this.size = slice.size();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.index < this.size;
            default:
                return this.index < this.size;
        }
    }

    @Override
    public final Object next() {
        int kind = this.kind;
        Object source = this.source;
        int size = this.size;
        Number number = null;
        switch (kind) {
            case 0:
                int current = this.index;
                // The index advances before the read. Past the end, no byte is read and
                // IteratorErrors.throwNoSuchElement is called instead.
                if (current < size) {
                    this.index = current + 1;
                    number = Byte.valueOf(((ByteSequence) source).byteAt(current));
                    break;
                } else {
                    IteratorErrors.throwNoSuchElement();
                    break;
                }
            default:
                int current2 = this.index;
                if (current2 < size) {
                    this.index = current2 + 1;
                    number = Byte.valueOf(((ByteSlice) source).byteAt(current2));
                    break;
                } else {
                    IteratorErrors.throwNoSuchElement();
                    break;
                }
        }
        return number;
    }

    @Override
    public final void remove() {
        // Removal is refused for both source kinds.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
