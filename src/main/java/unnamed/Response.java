/*
 * Holds an HTTP response: its request, protocol, status, headers, body, timing, exchange, and
 * links to the network, cache and prior responses. cacheControl parses headers lazily into its one
 * mutable field. newBuilder copies every field into a ResponseBuilder so an altered response can
 * be built. close delegates to the body and reports an error when there is none.
 */
package unnamed;

import java.io.Closeable;

public final class Response implements Closeable {
    public final int code;
    /**
     * Left null until the first cacheControl call and reused afterward. There is no locking, so
     * concurrent first calls may each parse.
     */
    public CacheDirectives cachedCacheControl;
    public final HttpResponseBody body;
    public final Response cacheResponse;
    public final HeaderList headers;
    public final TlsHandshake handshake;
    public final String message;
    public final ExchangeHandle exchange;
    public final HttpRequest request;
    public final Response networkResponse;
    public final HttpProtocol protocol;
    public final long receivedResponseAtMillis;
    public final Response priorResponse;
    public final long sentRequestAtMillis;

    public Response(HttpRequest request, HttpProtocol protocol, String message, int code, TlsHandshake handshake, HeaderList headers, HttpResponseBody body, Response networkResponse, Response cacheResponse, Response priorResponse, long sentRequestAtMillis, long receivedResponseAtMillis, ExchangeHandle exchange) {
        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.handshake = handshake;
        this.headers = headers;
        this.body = body;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.exchange = exchange;
    }

    public final CacheDirectives cacheControl() {
        CacheDirectives cached = this.cachedCacheControl;
        // Headers are parsed only while nothing is cached; later calls return the stored
        // directives.
        if (cached == null) {
            CacheDirectives shared = CacheDirectives.SHARED;
            cached = CacheDirectivesParser.parse(this.headers);
            this.cachedCacheControl = cached;
        }
        return cached;
    }

    public final boolean isSuccessful() {
        int n = this.code;
        // Any 2xx code counts: 200 and 299 succeed, while 199 and 300 do not.
        return 200 <= n && n < 300;
    }

    @Override
    public final void close() {
        HttpResponseBody responseBody = this.body;
        // Only responses with a body can be closed; without one, control goes to StateErrors.fail
        // with a message.
        if (responseBody != null) {
            responseBody.close();
            return;
        }
        StateErrors.fail("response is not eligible for a body and must not be closed");
    }

    public final ResponseBuilder newBuilder() {
        ResponseBuilder builder = new ResponseBuilder(0);
        builder.request = this.request;
        builder.protocol = this.protocol;
        builder.code = this.code;
        builder.message = this.message;
        builder.handshake = this.handshake;
        // Headers go into the builder in builder form, while every other field is assigned as is.
        builder.headers = this.headers.toBuilder();
        builder.body = this.body;
        builder.networkResponse = this.networkResponse;
        builder.cacheResponse = this.cacheResponse;
        builder.priorResponse = this.priorResponse;
        builder.sentRequestAtMillis = this.sentRequestAtMillis;
        builder.receivedResponseAtMillis = this.receivedResponseAtMillis;
        builder.exchange = this.exchange;
        return builder;
    }

    @Override
    public final String toString() {
        // Reads request.url, so request must be non-null for toString to succeed.
        return "Response{protocol=" + this.protocol + ", code=" + this.code + ", message=" + this.message + ", url=" + this.request.url + "}";
    }
}
