package com.sydera.vip;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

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
        // Created once per JVM; port 0 lets the system choose a free port.
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        // Set as the proxy on every call, not only when the server is first created.
        server.useAsProxy();
        // EventBus is one per JVM: a delivery still queued on the main looper when an earlier test
        // ended was dropped with that looper's queue, and its poster would wait for it forever.
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        ReflectionHelpers.setField(poster, "handlerActive", false);
    }

    /**
     * Serves body (its headers alone to HEAD) with the status and type after delayMs at any path
     * of the http://127.0.0.1:port/ it returns, an address the http proxy leaves out; chunked: with
     * no Content-Length.
     */
    public static String direct(int status, String type, byte[] body, long delayMs) throws IOException {
        // Each call opens a server of its own on a free port; it is never stopped here.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            try {
                // An interrupted sleep only makes the answer come early.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", type);
            // A length of -1 sends no body, and 0 sends a chunked body of unknown length.
            exchange.sendResponseHeaders(status, head ? -1 : 0);
            if (!head) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }
}
