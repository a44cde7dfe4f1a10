package com.sydera.vip.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * The bitmap as PNG bytes in Base64 text, for storing an icon in a string column. A missing
     * bitmap (a page without a favicon) gives "".
     */
    public static String BitMapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // DEFAULT breaks lines every 76 characters. Decode with android.util.Base64 to read it
        // back.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
