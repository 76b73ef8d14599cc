/*
 * Funnels connection and protocol exceptions into the single abstract onException, so subclasses
 * handle those failures in one place; both forwarding methods are final and cannot be overridden.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

public abstract class AbstractGenericCallback implements WordFeudService.GenericCallback {

    @Override
    public final void onConnectionException(ConnectionException e) {
        onException(e);
    }

    @Override
    public final void onProtocolException(ProtocolException e) {
        onException(e);
    }

    @Override
    public abstract void onException(Exception e);
}
