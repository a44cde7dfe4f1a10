/*
 * Runs a NanoHTTPD server bound to the loopback address that answers requests with files from one
 * folder. startServer stops the running instance before starting the next, and FolderServer maps
 * each request path onto that folder, answering 404 for anything that is not a regular file inside
 * it.
 */
package com.sydera.vip.manager;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves one downloaded m3u8 folder on 127.0.0.1, so a player can open
 * http://127.0.0.1:port/index.m3u8. Starting a new folder stops the previous server.
 */
public class WebServerManager {
    private static final String TAG = "WebServerManager";
    private FolderServer server;

    /**
     * The old server is stopped before the new one starts. If the start then fails (for example,
     * the port is taken), nothing is served: the old instance is gone, server stays null, and the
     * error is only logged.
     */
    public synchronized void startServer(int port, String dir) {
        if (server != null) {
            server.stop();
            server = null;
        }
        FolderServer folderServer = new FolderServer(port, new File(dir));
        try {
            // The second argument runs NanoHTTPD's listener as a daemon thread.
            folderServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            // Assigned only after start succeeds, so server never refers to an instance that
            // failed to bind.
            server = folderServer;
        } catch (IOException e) {
            Log.e(TAG, "cannot start server on port " + port, e);
        }
    }

    private static class FolderServer extends NanoHTTPD {
        private final File root;

        FolderServer(int port, File root) {
            super("127.0.0.1", port);
            this.root = root;
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            // File joins the request path below root, e.g. "/index.m3u8" becomes root/index.m3u8.
            File file = new File(root, uri);
            try {
                // Nothing outside the folder is served
                if (uri.contains("..") || !file.isFile()
                        || !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
                }
                // file.length() sets the Content-Length, and NanoHTTPD streams the body from the
                // opened file.
                return newFixedLengthResponse(Response.Status.OK, mimeOf(file.getName()), new FileInputStream(file), file.length());
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
            }
        }

        /**
         * The HLS types are matched first, before the library lookup. Anything unmatched is sent
         * as application/octet-stream.
         */
        private static String mimeOf(String name) {
            if (name.endsWith(".m3u8")) {
                return "application/vnd.apple.mpegurl";
            }
            if (name.endsWith(".ts")) {
                return "video/mp2t";
            }
            String mime = getMimeTypeForFile(name);
            return mime == null ? "application/octet-stream" : mime;
        }
    }
}
