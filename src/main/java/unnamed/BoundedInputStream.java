/*
 * Wraps another InputStream and forwards every read, skip and close to it. available() never asks
 * the wrapped stream and instead reports a large fixed count. The count starts at 2^30 and drops
 * to 0 for good once any read overload sees end of stream (-1). Callers polling available()
 * therefore see a nonzero value until the data is exhausted.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BoundedInputStream extends InputStream {

    public final InputStream wrapped;
    // Reported as available until the wrapped stream hits its end.
    public int remaining;

    public BoundedInputStream(InputStream inputStream) {
        this.wrapped = inputStream;
        // 2^30 bytes, so available() looks nonzero before any read has happened.
        this.remaining = 1073741824;
    }

    @Override // java.io.InputStream
    public final int available() {
        return this.remaining;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        int read = this.wrapped.read();
        if (read == -1) {
            this.remaining = 0;
        }
        return read;
    }

    @Override // java.io.InputStream
    public final long skip(long count) throws IOException {
        // Skipping never changes remaining, even when it reaches the end; only a read returning -1
        // does.
        return this.wrapped.skip(count);
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer) throws IOException {
        int read = this.wrapped.read(buffer);
        if (read == -1) {
            this.remaining = 0;
        }
        return read;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.wrapped.read(buffer, offset, length);
        if (read == -1) {
            this.remaining = 0;
        }
        return read;
    }
}
