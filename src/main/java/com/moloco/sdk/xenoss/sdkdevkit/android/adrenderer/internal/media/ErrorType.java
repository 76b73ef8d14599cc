package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

/**
 * Missing from the tree: the kinds of media failure that MediaErrorMapper tells apart.
 */
public enum ErrorType {
    UNKNOWN_HOST, SOCKET_ERROR, SSL_HANDSHAKE_ERROR, IO_ERROR, SECURITY_ERROR, MEDIA_ERROR, NUMBER_FORMAT_ERROR, UNKNOWN_ERROR
}
