/*
 * Response body backed by a cache snapshot. The body bytes come from the snapshot's source at
 * index 1, wrapped once in a SourceBuffer that source() returns on every call. Content length and
 * media type are kept as raw header strings and parsed again on each call.
 */
package unnamed;

import java.util.regex.Pattern;

public final class HttpResponseBody extends ResponseBodyBase {
    public final SourceBuffer bufferedSource;
    public final String contentLengthHeader;
    public final CacheSnapshot call;
    public final String mediaType;

    public HttpResponseBody(CacheSnapshot snapshot, String mediaType, String contentLength) {
        this.call = snapshot;
        this.mediaType = mediaType;
        this.contentLengthHeader = contentLength;
        ByteInput bodyInput = (ByteInput) snapshot.sources.get(1);
        BodySource bodySource = new BodySource(bodyInput, this);
        this.bufferedSource = new SourceBuffer(bodySource);
    }

    @Override
    public final long contentLength() {
        String header = this.contentLengthHeader;
        // A missing or non-numeric header gives -1; for example "abc" gives -1 and "512" gives
        // 512.
        if (header == null) {
            return -1L;
        }
        byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
        try {
            return Long.parseLong(header);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    @Override
    public final ContentMediaType contentType() {
        String type = this.mediaType;
        // A null or unparseable media type gives null rather than an exception.
        if (type == null) {
            return null;
        }
        Pattern pattern = ContentMediaType.PATTERN;
        try {
            return KeyUtil.parseMediaType(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public final ByteSource source() {
        return this.bufferedSource;
    }
}
