/*
 * Source of bytes that exposes its buffer, drains fully into a sink, or skips a count of bytes.
 */
package unnamed;

import java.io.EOFException;

public interface ByteSource {
    SourceBuffer getSourceBuffer();

    long readFully(DataSink sink) throws EOFException, SourceException;

    void skipBytes(long byteCount);
}
