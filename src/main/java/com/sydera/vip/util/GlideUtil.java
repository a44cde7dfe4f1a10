/*
 * Loads images from an address into an ImageView through Glide, using one of three RequestOptions
 * sets that are each built on first use and then cached in static fields. show applies a centre
 * crop with high priority and the memory cache enabled. showcircleImage adds GlideRoundTransform
 * with argument 3 and caches only source data on disk. showCircleImg uses Glide's CircleCrop with
 * the same disk setting. Each call starts its request from the Context it is given.
 */
package com.sydera.vip.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sydera.vip.view.GlideRoundTransform;

public class GlideUtil {
    private static RequestOptions options;

    private static RequestOptions getOptions(){
        if (OtherUtil.isEmpty(options)){
            options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .skipMemoryCache(false);

        }
        return options;
    }

    private static RequestOptions circle;
    private static RequestOptions circleImg;

    /**
     * The cached options keep the transform built with the Context from the first call. Later
     * calls reuse that transform and ignore their own Context for it.
     */
    private static RequestOptions circleOption(Context context){
        if (OtherUtil.isEmpty(circle)){
            circle = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new GlideRoundTransform(context,3));

        }
        return circle;
    }
    private static RequestOptions circleImage(Context context){
        if (OtherUtil.isEmpty(circleImg)){
            circleImg = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CircleCrop());

        }
        return circleImg;
    }

    public static void showcircleImage(Context context,String imgUrl, ImageView img ){
        Glide.with(context).load(imgUrl).apply(circleOption(context)).into(img);
    }
    public static void show(Context context,String imgUrl, ImageView img ){
        Glide.with(context).load(imgUrl).apply(getOptions()).into(img);
    }

    public static void showCircleImg(Context context,String imgUrl, ImageView img ){
        Glide.with(context).load(imgUrl).apply(circleImage(context)).into(img);
    }
}
