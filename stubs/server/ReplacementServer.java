/*
 * Replacement server for the app's remote hosts (not part of the app): one small HTTP server that
 * the JVM uses as its http proxy (http.proxyHost/http.proxyPort), so the URLs in the code stay as
 * they are and no request leaves the machine. It answers the endpoints the code calls
 * (portal.example, api.service-one.example, 203.0.113.10, newswifiapi.dftoutiao.com,
 * video.service-two.example, m.ting56.com's search) from the data folder stubs/server/data/<host>/..., keeps what is
 * posted in a store folder, and serves any other http host's files from data/<host>/<path>. It is
 * only an http proxy: a request whose target is not an absolute http:// URI (https CONNECT, a
 * direct request) gets a 404.
 * Start: java -cp <classes>:<deps> server.ReplacementServer [port] [storeDir]  (default port 8099).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReplacementServer {

    public static final int DEFAULT_PORT = 8099;

    private final NanoHTTPD http;
    private final File dataDir;
    private final Endpoints endpoints;
    private boolean verbose;

    public ReplacementServer(int port, File dataDir, File storeDir) {
        this.dataDir = dataDir;
        this.endpoints = new Endpoints(dataDir, storeDir);
        this.http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return ReplacementServer.this.serve(session);
            }

            @Override
            protected boolean useGzipWhenAccepted(Response r) {
                return false;
            }
        };
    }

    /**
     * Starts a server on port (0 = a free port) with a fresh temporary store folder. The port is
     * getPort().
     */
    public static ReplacementServer start(int port) throws IOException {
        return start(port, Files.createTempDirectory("server-store").toFile());
    }

    public static ReplacementServer start(int port, File storeDir) throws IOException {
        ReplacementServer server = new ReplacementServer(port, findDataDir(), storeDir);
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public int getPort() {
        return http.getListeningPort();
    }

    /** Points the JVM's http proxy at this server. */
    public void useAsProxy() {
        useAsProxy(getPort());
    }

    /** Sets http.proxyHost/http.proxyPort so HttpURLConnection, OkHttp, Jsoup and xUtils go through 127.0.0.1:port. */
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Sets the proxy properties only when a server answers on 127.0.0.1:port; returns whether it
     * did.
     */
    public static boolean useIfRunning(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 300);
        } catch (IOException e) {
            return false;
        }
        useAsProxy(port);
        return true;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File store = new File(args.length > 1 ? args[1] : "target/server-store");
        ReplacementServer server = start(port, store);
        server.verbose = true;
        System.out.println("Replacement server on 127.0.0.1:" + server.getPort()
                + " (data " + server.dataDir.getAbsolutePath() + ", store " + store.getAbsolutePath() + ")");
        System.out.println("Use it as http proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
        Thread.currentThread().join();
    }

    /**
     * stubs/server/data under the working directory, else under a parent of the folder the classes
     * were loaded from.
     */
    static File findDataDir() {
        File local = new File("stubs/server/data");
        if (local.isDirectory()) {
            return local;
        }
        try {
            File dir = new File(ReplacementServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/data");
                if (candidate.isDirectory()) {
                    return candidate;
                }
            }
        } catch (Exception ignored) {
        }
        return local;
    }

    private Response serve(IHTTPSession session) {
        Method method = session.getMethod();
        // As a proxy the request target is absolute ("http://host/path").
        String uri = session.getUri();
        if (!uri.regionMatches(true, 0, "http://", 0, 7)) {
            return text(Response.Status.NOT_FOUND, "only served as an http proxy");
        }
        int slash = uri.indexOf('/', 7);
        String host = slash < 0 ? uri.substring(7) : uri.substring(7, slash);
        String path = slash < 0 ? "/" : uri.substring(slash);
        int colon = host.lastIndexOf(':');
        if (colon >= 0 && host.indexOf(']') < colon) {
            host = host.substring(0, colon);
        }
        host = host.toLowerCase(Locale.ROOT);

        Map<String, String> params = new HashMap<>();
        String body = null;
        try {
            // Forms are parsed into the parameters; any other body (JSON) is kept as text, UTF-8
            // unless the Content-Type names a charset.
            String type = session.getHeaders().get("content-type");
            String length = session.getHeaders().get("content-length");
            if (type != null && (type.startsWith("application/x-www-form-urlencoded") || type.startsWith("multipart/"))) {
                session.parseBody(new HashMap<String, String>());
            } else if (length != null && Integer.parseInt(length.trim()) > 0) {
                byte[] data = new byte[Integer.parseInt(length.trim())];
                DataInputStream in = new DataInputStream(session.getInputStream());
                in.readFully(data);
                int charset = type == null ? -1 : type.toLowerCase(Locale.ROOT).indexOf("charset=");
                body = new String(data, charset < 0 ? "UTF-8" : type.substring(charset + 8).split(";")[0].trim().replace("\"", ""));
            }
            for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    params.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            Response response = endpoints.answer(method.name(), host, path, params, session.getQueryParameterString(), body);
            if (response == null) {
                response = file(method, host, path);
            }
            if (verbose) {
                System.out.println(method + " http://" + host + path + " -> " + response.getStatus().getRequestStatus());
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return text(Response.Status.INTERNAL_ERROR, String.valueOf(e));
        }
    }

    /** Serves data/<host>/<path>: the file, or else <path>.json. */
    private Response file(Method method, String host, String path) throws IOException {
        if (method != Method.GET && method != Method.HEAD) {
            return text(Response.Status.METHOD_NOT_ALLOWED, method + " " + path + " is not served");
        }
        File hostDir = new File(dataDir, host);
        if (host.isEmpty() || host.contains("/") || host.startsWith(".") || path.contains("..")) {
            return text(Response.Status.NOT_FOUND, "not found: " + host + path);
        }
        File file = new File(hostDir, path);
        if (!file.isFile()) {
            file = new File(hostDir, path + ".json");
        }
        if (!file.isFile()) {
            return text(Response.Status.NOT_FOUND, "not found: " + host + path);
        }
        // HEAD gets the headers only: NanoHTTPD would still send a fixed-length body
        InputStream body = method == Method.HEAD ? new ByteArrayInputStream(new byte[0]) : new FileInputStream(file);
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, mimeType(file.getName()), body, file.length());
    }

    static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "json":
                return "application/json; charset=utf-8";
            case "html":
                return "text/html; charset=utf-8";
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            case "mp4":
                return "video/mp4";
            case "m3u8":
                return "application/vnd.apple.mpegurl";
            case "mp3":
                return "audio/mpeg";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    static Response json(Response.IStatus status, JsonElement json) {
        return bytes(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Response text(Response.IStatus status, String text) {
        return bytes(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response bytes(Response.IStatus status, String mime, byte[] data) {
        return NanoHTTPD.newFixedLengthResponse(status, mime, new ByteArrayInputStream(data), data.length);
    }

    /** {"code":0,"msg":msg} with the given status, the error shape of the /index/api endpoints. */
    static Response error(Response.IStatus status, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", msg);
        return json(status, out);
    }
}
