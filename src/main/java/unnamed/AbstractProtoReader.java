/*
 * Base class for a protocol-buffer style wire reader. Subclasses supply tag reads, typed value
 * reads, length limits and field skipping. The shared code here skips a whole message under a
 * nesting guard and hands out reusable char buffers. skipMessageFields loops over readTag and
 * skipField, raising recursionDepth around each skip so nested skips see the deeper level.
 * allocateBuffer and recycleBuffer share recyclingPool and that same recursionDepth int under the
 * object's lock, so pool bookkeeping and nesting depth move one counter.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public abstract class AbstractProtoReader {
    // Also counts the chars held in the buffer pool.
    public int recursionDepth;
    /**
     * Deque of recycled char arrays used as a stack: buffers are added and removed at the tail, so
     * the most recently recycled buffer is reused first. Of the three constructors, only the
     * no-argument one creates it.
     */
    public Object recyclingPool;

    public AbstractProtoReader() {
        this.recyclingPool = new ObjectDeque();
    }

    public AbstractProtoReader(int recursionDepth) {
        this.recursionDepth = recursionDepth;
    }

    public AbstractProtoReader(int first, int second) {
    }

    public abstract void checkLastTagWas(int tag) throws InvalidMessageException;

    public abstract double readDouble() throws InvalidMessageException;

    public abstract int readEnum() throws InvalidMessageException;

    public abstract int readFixed32() throws InvalidMessageException;

    public abstract long readFixed64() throws InvalidMessageException;

    public abstract float readFloat() throws InvalidMessageException;

    public abstract boolean readBool() throws InvalidMessageException;

    public abstract GroupValue readGroup(MessageInfo messageInfo, GroupValue group);

    public abstract int readInt32() throws InvalidMessageException;

    public abstract long readInt64() throws InvalidMessageException;

    public abstract int readSFixed32() throws InvalidMessageException;

    public abstract long readSFixed64() throws InvalidMessageException;

    public abstract int readSInt32() throws InvalidMessageException;

    public abstract long readSInt64() throws InvalidMessageException;

    public abstract int readUInt32() throws InvalidMessageException;

    public abstract long readUInt64() throws InvalidMessageException;

    public abstract String readString() throws IOException;

    public abstract String readStringRequireUtf8() throws IOException;

    public abstract ByteChunk readBytes() throws IOException;

    public abstract boolean isAtEnd() throws InvalidMessageException;

    public abstract int getTag();

    public abstract int readTag();

    public abstract boolean skipField(int tag) throws IOException;

    public abstract int pushLimit(int limit) throws InvalidMessageException;

    public abstract void popLimit(int limit);

    /**
     * Keeps skipping until readTag returns 0 or skipField reports false.
     */
    public void skipMessageFields() throws IOException {
        boolean skipped;
        do {
            int tag = this.readTag();
            if (tag == 0) {
                return;
            }

            // Each field counts as one nesting level while it is skipped. For example, a depth of
            // 99 passes the check and becomes 100 for the skip, and a nested call made at that
            // point throws.
            int depth = this.recursionDepth;
            if (depth >= 100) {
                throw new InvalidMessageException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            }

            this.recursionDepth = depth + 1;
            skipped = this.skipField(tag);
            // The decrement runs only if skipField returns normally; an exception leaves the depth
            // raised.
            this.recursionDepth--;
        }
        while(skipped);

    }

    /**
     * Reuses a pooled buffer whatever its length, so the result may be shorter or longer than
     * bufferSize. A new array of bufferSize chars is made only when the pool is empty, and that
     * allocation happens outside the lock.
     */
    public char[] allocateBuffer(int bufferSize) {
        char[] buffer;
        synchronized(this) {
            ObjectDeque pool = (ObjectDeque) this.recyclingPool;
            char[] pooled;
            if (pool.isEmpty()) {
                pooled = null;
            } else {
                pooled = (char[])pool.removeLast();
            }

            buffer = null;
            if (pooled != null) {
                // Taking a buffer out subtracts its length from the shared counter, mirroring the
                // addition in recycleBuffer.
                this.recursionDepth -= pooled.length;
                buffer = pooled;
            }
        }

        if (buffer == null) {
            buffer = new char[bufferSize];
        }

        return buffer;
    }

    /**
     * Keeps the buffer only while the pooled total stays strictly below
     * BufferPoolLimits.maxPooledChars; otherwise the buffer is dropped. For example, with 900
     * chars pooled and a limit of 1000, a 100-char buffer is dropped because 1000 is not below
     * 1000, while a 99-char buffer is kept.
     */
    public void recycleBuffer(char[] charBuffer) {
        if (charBuffer != null) {
            synchronized(this) {
                int pooledChars = this.recursionDepth;
                if (charBuffer.length + pooledChars < BufferPoolLimits.maxPooledChars) {
                    this.recursionDepth = pooledChars + charBuffer.length;
                    ObjectDeque deque = (ObjectDeque) this.recyclingPool;
                    deque.addLast(charBuffer);
                }

                return;
            }
        }

        // A null buffer reaches throw null, which raises NullPointerException.
        throw null;
    }

    public abstract MergeTarget mergeMap(MergeTarget map, List list);

    /**
     * The two message hooks are no-ops by default; subclasses may override them.
     */
    public void onBeginMessage(MessageInfo messageInfo) {
    }

    public void onEndMessage(MessageInfo messageInfo) {
    }
}
