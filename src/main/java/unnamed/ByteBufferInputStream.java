/*
 * Presents an Iterable of ByteBuffers as one sequential InputStream. The constructor counts the
 * buffers and loads the first one. Each read takes bytes from the current buffer, either from its
 * backing array or, for buffers without one, at an address obtained from be7. Then advance() moves
 * to the next buffer once the tracked position reaches the limit. The stream ends when
 * currentIndex equals bufferCount. Reads track their own position, so the buffers' own positions
 * are left as they were.
 */
package unnamed;

import com.google.protobuf.Internal;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class ByteBufferInputStream extends InputStream {
    /**
     * Value from be7.b for a buffer with no backing array. Each byte is read at this value plus
     * currentPosition.
     */
    public long currentAddress;
    public byte[] currentArray;
    public int currentArrayOffset;
    public ByteBuffer currentBuffer;
    /**
     * Number of buffers loaded so far, minus one. It reaches bufferCount after the last buffer,
     * and both read methods use that as the end-of-stream test.
     */
    public int currentIndex;
    public boolean currentHasArray;
    public final Iterator<ByteBuffer> iterator;
    /**
     * Set by walking the iterable a second time in the constructor, so the iterable must yield the
     * same buffers on each pass.
     */
    public int bufferCount;
    /**
     * Absolute index in the current buffer. It starts at that buffer's position() and is advanced
     * here rather than in the buffer itself.
     */
    public int currentPosition;

    public ByteBufferInputStream(Iterable iterable) {
        this.iterator = ((Iterable<ByteBuffer>) iterable).iterator();
        for (ByteBuffer ignored : (Iterable<ByteBuffer>) iterable) {
            ++this.bufferCount;
        }
        // Starts at -1 so the first advanceBuffer makes it 0. With an empty iterable, the index
        // becomes 0 and bufferCount is 0, so every read returns -1 at once.
        this.currentIndex = -1;
        if (!this.advanceBuffer()) {
            this.currentBuffer = Internal.EMPTY_BYTE_BUFFER;
            this.currentIndex = 0;
            this.currentPosition = 0;
            this.currentAddress = 0L;
        }
    }

    /**
     * Increments currentIndex even when no buffer is left, which is how the index comes to equal
     * bufferCount after the last buffer.
     */
    public final boolean advanceBuffer() {
        ++this.currentIndex;
        Iterator<ByteBuffer> iterator = this.iterator;
        if (!iterator.hasNext()) {
            return false;
        }
        this.currentBuffer = iterator.next();
        this.currentPosition = this.currentBuffer.position();
        if (this.currentBuffer.hasArray()) {
            this.currentHasArray = true;
            this.currentArray = this.currentBuffer.array();
            this.currentArrayOffset = this.currentBuffer.arrayOffset();
        } else {
            this.currentHasArray = false;
            this.currentAddress = be7.b(this.currentBuffer);
            this.currentArray = null;
        }
        return true;
    }

    /**
     * Switches buffers only when the position lands exactly on the limit. For example, position 8
     * with limit 10 plus a read of 2 reaches 10 and loads the next buffer. A buffer with nothing
     * left makes read return 0 once, then moves on.
     */
    public final void advance(int amount) {
        int position = this.currentPosition + amount;
        this.currentPosition = position;
        if (position == this.currentBuffer.limit()) {
            this.advanceBuffer();
        }
    }

    @Override
    public final int read(byte[] bytes, int off, int count) {
        if (this.currentIndex == this.bufferCount) {
            return -1;
        }
        int limit = this.currentBuffer.limit();
        int start = this.currentPosition;
        int limitOffset = limit - start;
        // Clamps the count to what remains in the current buffer, so one call never spans two
        // buffers. With 4 bytes left and a count of 10, the call returns 4.
        if (count > limitOffset) {
            count = limitOffset;
        }
        if (this.currentHasArray) {
            System.arraycopy(this.currentArray, start + this.currentArrayOffset, bytes, off, count);
            this.advance(count);
        } else {
            // Saves and restores the buffer's own position around the bulk get, so the caller's
            // ByteBuffer keeps its position while bytes are taken from currentPosition.
            int position = this.currentBuffer.position();
            this.currentBuffer.position(this.currentPosition);
            this.currentBuffer.get(bytes, off, count);
            this.currentBuffer.position(position);
            this.advance(count);
        }
        return count;
    }

    @Override
    public final int read() {
        if (this.currentIndex == this.bufferCount) {
            return -1;
        }
        if (this.currentHasArray) {
            // Masking with 255 gives a value from 0 to 255. A 0xFF byte therefore returns 255, not
            // the -1 that signals end of stream.
            int value = this.currentArray[this.currentPosition + this.currentArrayOffset] & 255;
            this.advance(1);
            return value;
        }
        int result = be7.c.f(this.currentPosition + this.currentAddress) & 255;
        this.advance(1);
        return result;
    }
}
