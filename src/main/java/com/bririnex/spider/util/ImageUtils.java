/*
 * Image helpers. showImg loads a URL into an ImageView through xUtils with memory caching and
 * fade-in, plus an optional loading image, failure image and scale type. setBackDrable sets a
 * view's background using the API that matches the running SDK.
 */
package com.bririnex.spider.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageUtils {
    /**
     * A resource ID of zero or less means no drawable for that state, and a null scaleType keeps
     * the library defaults.
     */
    public static void showImg(String url,ImageView image, Context context, int loadingResId, int failureResId, ImageView.ScaleType scaleType){

        ImageOptions.Builder builder=new ImageOptions.Builder();
        if (loadingResId > 0)
            builder.setLoadingDrawableId(loadingResId);
        if (failureResId > 0)
            builder.setFailureDrawableId(failureResId);
        if (scaleType != null) {
            builder.setImageScaleType(scaleType);
            // The same scale type is applied to the placeholder so the loading and failure
            // drawables fit the view like the final image.
            builder.setPlaceholderScaleType(scaleType);
        }
        builder.setUseMemCache(true)
                .setCircular(false)
                .setIgnoreGif(true)
                .setAutoRotate(false)
                .setForceLoadingDrawable(true)
                .setFadeIn(true);

        ImageOptions options = builder.build();



        x.image().bind(image,url, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static View setBackDrable(View v,Drawable drawable) {
        // setBackground exists only from API 16, which is the first level above
        // ICE_CREAM_SANDWICH_MR1; older devices use the older setter. The view is returned so
        // calls can be chained.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
        return v;
    }
}
