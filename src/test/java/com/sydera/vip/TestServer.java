package com.sydera.vip;

import java.io.IOException;

import server.ReplacementServer;

/**
 * Starts the replacement server once per test JVM on a free port and makes it the http proxy, so
 * the app's own URLs reach it.
 */
public final class TestServer {
    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer start() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        server.useAsProxy();
        return server;
    }
}
