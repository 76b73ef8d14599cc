package com.ixnetor.wordfeud.testing;

import java.io.IOException;

import stubserver.StubGameServer;

/**
 * Starts the stand-in game server once per test class loader and points the client at it through
 * the server_root setting. Call get() before the Application is created, i.e. from a
 * {@code @BeforeClass} method, because WebFeudClient reads the setting when it loads.
 */
public final class TestServer {
    private static StubGameServer sServer;

    public static synchronized StubGameServer get() {
        if (sServer == null) {
            try {
                sServer = StubGameServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("server_root", sServer.rootUrl());
        }
        return sServer;
    }
}
