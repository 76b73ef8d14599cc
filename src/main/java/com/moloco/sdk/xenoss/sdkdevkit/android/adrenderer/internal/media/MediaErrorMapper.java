/*
 * Maps an exception to an ErrorType by testing its class in a fixed order and falling back to
 * UNKNOWN_ERROR. It also holds the default MediaConfig.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public abstract class MediaErrorMapper {
    /**
     * Default settings: 512000-byte chunks, streaming off, and a 1.0-second minimum playable
     * duration on timeout.
     */
    public static final MediaConfig defaultConfig = new MediaConfig(512000, false, 1.0);

    /**
     * Order matters because UnknownHostException, SocketException and SSLHandshakeException are
     * all IOException subclasses; moving the IOException test up would turn them into IO_ERROR. A
     * null argument fails every instanceof test and maps to UNKNOWN_ERROR.
     */
    public static ErrorType toErrorType(Exception exception) {
        if (exception instanceof UnknownHostException) return ErrorType.UNKNOWN_HOST;
        if (exception instanceof SocketException) return ErrorType.SOCKET_ERROR;
        if (exception instanceof SSLHandshakeException) return ErrorType.SSL_HANDSHAKE_ERROR;
        if (exception instanceof IOException) return ErrorType.IO_ERROR;
        if (exception instanceof SecurityException) return ErrorType.SECURITY_ERROR;
        if (exception instanceof MediaException) return ErrorType.MEDIA_ERROR;
        if (exception instanceof NumberFormatException) return ErrorType.NUMBER_FORMAT_ERROR;
        return ErrorType.UNKNOWN_ERROR;
    }
}
