package com.sydera.vip.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET; call it off the main thread.
 */
public class HttpRequestUtil {

    /**
     * Opens a GET connection (10 s connect and read timeouts) and checks for HTTP 200.
     */
    public static HttpURLConnection sendGetRequest(String requestUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        // Sends the request and blocks for up to the timeouts. On success the caller owns the
        // connection and must disconnect it, for example through getResponseString.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // On a non-200 code the connection is closed here, so the caller only gets the
            // exception.
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + requestUrl);
        }
        return conn;
    }

    /**
     * Reads the whole body in the given charset and closes the connection.
     */
    public static String getResponseString(HttpURLConnection conn, String charset) throws Exception {
        try {
            // Decodes with the caller's charset. The response's Content-Type is not consulted.
            return new String(HtmlService.readInputStream(conn.getInputStream()), charset);
        } finally {
            conn.disconnect();
        }
    }
}
