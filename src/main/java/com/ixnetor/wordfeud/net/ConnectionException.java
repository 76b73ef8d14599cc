/*
 * Checked exception that wraps another exception as its cause, as a WebFeudException subtype.
 */
package com.ixnetor.wordfeud.net;

public class ConnectionException extends WebFeudException {

    private static final long serialVersionUID = -8625979253919322199L;

    public ConnectionException(Exception e) {
        super(e);
    }

}
