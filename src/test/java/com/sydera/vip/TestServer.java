package com.sydera.vip;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import server.ReplacementServer;

/**
 * Starts the replacement server once per test JVM on a free port and makes it the http proxy, so
 * the app's own URLs reach it. It also readies EventBus' main-thread delivery for the test.
 */
public final class TestServer {
    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        server.useAsProxy();
        // EventBus is one per JVM: a delivery still queued on the main looper when an earlier test
        // ended was dropped with that looper's queue, and its poster would wait for it forever.
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        ReflectionHelpers.setField(poster, "handlerActive", false);
    }
}
