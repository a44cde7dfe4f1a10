/*
 * Combines Glide's center crop and rounded-corner helpers in one transformation whose identity is
 * its pixel radius. equals, hashCode and the disk cache key are all built from the class id plus
 * that radius, so instances with the same radius share cached results and different radii get
 * separate entries.
 */
package com.sydera.vip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.sydera.vip.util.BylUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the image and rounds its corners by a radius given in dp.
 * It crops itself because a transform() in the request options replaces an earlier centerCrop().
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.sydera.vip.view.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Equality uses this converted px value, so two dp values that give the same px compare
        // equal.
        this.radius = BylUtil.dip2px(context, dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first fixes the output size, so the corners are rounded on the final frame and
        // no later crop cuts them off.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Adds the radius as four big-endian bytes, so radius 24 adds 00 00 00 18 and any change
        // of radius changes the key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
