/*
 * Defines the request body contract: a content type plus writeTo into a sink. By default the
 * length is -1 and the body is neither duplex nor one-shot. Every static create overload goes
 * through Companion, a RequestBodyFactory. Byte arrays reach fromBytesTypeFirst, fromBytesTypeLast
 * or fromByteRange, strings reach fromString, and files and ByteSequence content become a
 * SourceRequestBody. All six overloads taking the media type first carry @DeprecatedApi, while the
 * content-first ones do not.
 */
package unnamed;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RequestBody {
    @NotNull
    public static final RequestBodyFactory Companion = new RequestBodyFactory();

    /**
     * Subclasses that know their length override this; otherwise callers get -1.
     */
    public long contentLength() {
        return -1L;
    }

    public boolean isDuplex() {
        return false;
    }

    public boolean isOneShot() {
        return false;
    }

    @DeprecatedApi
    @NotNull
    public static final RequestBody create(@Nullable ContentMediaType contentType, @NotNull byte[] content) {
        // getClass() here only null-checks Companion, and its result is discarded; the same line
        // opens every overload.
        Companion.getClass();
        // The final argument differs per overload (12, 8, 7, 6 or 4) and is interpreted by the
        // factory along with the explicit ones.
        return RequestBodyFactory.fromBytesTypeFirst(Companion, contentType, content, 0, 12);
    }

    public abstract ContentMediaType contentType();

    public abstract void writeTo(DataSink sink);

    @DeprecatedApi
    @NotNull
    public static final RequestBody create(@Nullable ContentMediaType contentType, @NotNull File file) {
        Companion.getClass();
        // SourceRequestBody variant 0 is used for files and variant 1 for ByteSequence content.
        return new SourceRequestBody(contentType, file, 0);
    }

    @DeprecatedApi
    @NotNull
    public static final RequestBody create(@Nullable ContentMediaType contentType, @NotNull String content) {
        Companion.getClass();
        // Both string overloads pass content first to fromString, whichever order the caller used.
        return RequestBodyFactory.fromString(content, contentType);
    }

    @NotNull
    public static final RequestBody create(@NotNull File file, @Nullable ContentMediaType mediaType) {
        Companion.getClass();
        return new SourceRequestBody(mediaType, file, 0);
    }

    @NotNull
    public static final RequestBody create(@NotNull String str, @Nullable ContentMediaType mediaType) {
        Companion.getClass();
        return RequestBodyFactory.fromString(str, mediaType);
    }

    @DeprecatedApi
    @NotNull
    public static final RequestBody create(@Nullable ContentMediaType contentType, @NotNull byte[] content, int offset) {
        Companion.getClass();
        return RequestBodyFactory.fromBytesTypeFirst(Companion, contentType, content, offset, 8);
    }

    @DeprecatedApi
    @NotNull
    public static final RequestBody create(@Nullable ContentMediaType contentType, @NotNull byte[] content, int offset, int byteCount) {
        Companion.getClass();
        // With an explicit byteCount, both orderings share fromByteRange, which takes the media
        // type first.
        return RequestBodyFactory.fromByteRange(contentType, content, offset, byteCount);
    }

    @NotNull
    public static final RequestBody create(@NotNull ByteSequence content, @Nullable ContentMediaType mediaType) {
        Companion.getClass();
        return new SourceRequestBody(mediaType, content, 1);
    }

    @NotNull
    public static final RequestBody create(@NotNull byte[] content) {
        Companion.getClass();
        // No media type is given, so null is passed for it.
        return RequestBodyFactory.fromBytesTypeLast(Companion, content, null, 0, 7);
    }

    @NotNull
    public static final RequestBody create(@NotNull byte[] content, @Nullable ContentMediaType mediaType) {
        Companion.getClass();
        return RequestBodyFactory.fromBytesTypeLast(Companion, content, mediaType, 0, 6);
    }

    @NotNull
    public static final RequestBody create(@NotNull byte[] content, @Nullable ContentMediaType mediaType, int offset) {
        Companion.getClass();
        return RequestBodyFactory.fromBytesTypeLast(Companion, content, mediaType, offset, 4);
    }

    @NotNull
    public static final RequestBody create(@NotNull byte[] content, @Nullable ContentMediaType mediaType, int offset, int byteCount) {
        Companion.getClass();
        return RequestBodyFactory.fromByteRange(mediaType, content, offset, byteCount);
    }

    @DeprecatedApi
    @NotNull
    public static final RequestBody create(@Nullable ContentMediaType contentType, @NotNull ByteSequence content) {
        Companion.getClass();
        return new SourceRequestBody(contentType, content, 1);
    }
}
