package com.sydera.vip.util.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests over xUtils (x.Ext.init must have run); callbacks arrive on the main thread.
 */
public class HttpUtil {

    /**
     * GET with query parameters given as key/value pairs: "version", "12", "package", name ...
     * A trailing key without a value is ignored.
     */
    public static void Get(String url, final HttpCallBack<String> callBack, String... keyValuePairs) {
        RequestParams params = new RequestParams(url);
        // i + 1 < length stops before an unpaired last key, so an odd count never reads past the
        // array.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            params.addQueryStringParameter(keyValuePairs[i], keyValuePairs[i + 1]);
        }
        // Cancel and finish are not passed on; the caller only ever hears success or error.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Size in bytes that the server gives in Content-Length for a HEAD request, 0 when it is not
     * known. Blocking: call it off the main thread.
     */
    public static long httpFileSize(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Asks for an unencoded body, so Content-Length is the real byte size rather than a
            // compressed one.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Any status outside 200–299 reads as unknown size.
            if (conn.getResponseCode() / 100 != 2) {
                return 0;
            }
            String length = conn.getHeaderField("Content-Length");
            // A negative length becomes 0. A non-numeric one throws, is caught below and also
            // gives 0.
            return length == null ? 0 : Math.max(Long.parseLong(length.trim()), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // conn is null only if opening failed. Otherwise it is disconnected on every path,
            // returns included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
