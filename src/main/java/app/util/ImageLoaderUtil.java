/*
 * Thin helpers over Glide that load a resource ID, Uri or URL into an ImageView, optionally with
 * an error drawable or rounded corners. Each request starts from the application context, so it
 * follows the app lifecycle and is not cancelled when an activity closes.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import app.base.BaseApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;


/**
 * 图片加载工具类
 */

public class ImageLoaderUtil {
    /**
     * 加载本地图片
     */
    public static void loadResourceImage(final int res, final ImageView imageView) {
        // RESOURCE caches only the decoded, transformed image on disk, not the original download.
        RequestBuilder<?> builder = Glide.with(BaseApplication.getAppInstance())
                .load(res)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        builder.into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(final String url, final ImageView imageView, final int cornerRadius) {
        Context context = BaseApplication.getAppInstance();
        // ALL caches both the source data and the transformed result. CenterCrop runs before
        // RoundedCorners, so the corners are cut on the cropped image, with cornerRadius in
        // pixels.
        RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(cornerRadius)});
        Glide.with(context.getApplicationContext()).load(url).apply(options).into(imageView);
    }

    /**
     * 加载Uri图片
     */
    public static void loadUriImage(final Uri uri, final ImageView imageView) {
        RequestBuilder<?> builder = Glide.with(BaseApplication.getAppInstance())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        builder.into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImage(final String url, final ImageView imageView) {
        RequestBuilder<?> builder = Glide.with(BaseApplication.getAppInstance())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        builder.into(imageView);
    }

    /**
     * 加载带有默认图的网络图片
     */
    public static void loadImageWithPlaceholder(final String url, final ImageView imageView, final int placeholder) {
        // The drawable is set only as the error image, shown when loading fails; nothing is shown
        // while loading.
        RequestBuilder<?> builder = Glide.with(BaseApplication.getAppInstance())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .error(placeholder);
        builder.into(imageView);
    }

    /**
     * This method and the next three only forward to the loaders above.
     */
    public static void load(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    public static void loadRoundImg(String url, ImageView imageView, int cornerRadius) {
        loadRoundedImage(url, imageView, cornerRadius);
    }

    public static void loadResource(int res, ImageView imageView) {
        loadResourceImage(res, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        loadImageWithPlaceholder(url, imageView, placeholder);
    }

    public static void loadCornerImage(final String url, final ImageView imageView, final float cornerRadius) {

        // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left radii, so
        // only the top two corners are rounded.
        Glide.with(BaseApplication.getAppInstance().getApplicationContext())
                .load(url)
                .transform(new GranularRoundedCorners(
                        cornerRadius,
                        cornerRadius,
                        0.0F,
                        0.0F))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

}
