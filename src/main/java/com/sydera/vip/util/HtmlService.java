/*
 * Downloads a page with a plain GET over HttpURLConnection and returns its body as a UTF-8 string.
 * getHtml opens the connection, sets five-second connect and read timeouts, reads the whole
 * response through readInputStream and disconnects in a finally block. readInputStream copies the
 * stream fully into memory and closes it. Any network or stream failure is thrown to the caller.
 */
package com.sydera.vip.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlService {
    /**
     * 通过访问一个页面,获取页面的源代码
     * @param httpurl URL地址
     * @return URL地址对应的网页源代码
     */
    public static String getHtml(String httpurl) throws Exception {
        //包装成URL地址
        URL url = new URL(httpurl);
        HttpURLConnection httpurlConnection = (HttpURLConnection) url.openConnection();
        //request请求的方式,必须为大写
        httpurlConnection.setRequestMethod("GET");
        // Both timeouts are in milliseconds, so each is 5 seconds, and exceeding either makes the
        // call throw.
        httpurlConnection.setConnectTimeout(5 * 1000);
        //网址请求超时时间配置
        httpurlConnection.setReadTimeout(5 * 1000);
        try {
            byte[] data = readInputStream(httpurlConnection.getInputStream());
            // The body is always decoded as UTF-8, whatever charset the server declares. A status
            // that is not a success makes getInputStream throw before this point.
            return new String(data, "utf-8");
        } finally {
            httpurlConnection.disconnect();
        }

    }

    /**
     * 读取响应流的数据
     * @param inputStream 响应流
     * @return
     * @throws Exception
     */
    public static byte[] readInputStream(InputStream inputStream) throws Exception {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1, so the whole body is held in memory.
        // The stream is closed here, which means the caller hands over ownership of it.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        inputStream.close();
        return bos.toByteArray();

    }
}
