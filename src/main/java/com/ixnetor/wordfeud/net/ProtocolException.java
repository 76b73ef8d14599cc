package com.ixnetor.wordfeud.net;

/**
 * Thrown when the server's reply can't be used: an unexpected error type, or data that can't be
 * parsed. The message says what went wrong.
 */
public class ProtocolException extends WebFeudException {

    private static final long serialVersionUID = 3390915562384720315L;

    public ProtocolException(String msg) {
        super(msg);
    }
}
