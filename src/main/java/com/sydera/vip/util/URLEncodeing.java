package com.sydera.vip.util;

import java.net.URLDecoder;

public class URLEncodeing {

    /**
     * UTF-8 URL decoding ("%E7%AC%AC1" gives "第1"). Text that is not validly encoded is returned
     * unchanged.
     */
    public static String toURLDecoder(String text) {
        if (text == null) {
            return null;
        }
        try {
            // "+" also becomes a space. A stray "%" makes decode throw, which triggers the
            // fallback below.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }
}
