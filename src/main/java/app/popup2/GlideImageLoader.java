/*
 * Supplies the picture selector's ImageEngine with Glide-backed loading. Each method first rejects
 * null arguments through Kotlin's Intrinsics checks, then builds one Glide request from the given
 * context and url. Plain and GIF loads go straight into the ImageView, and grid thumbnails are
 * resized and cropped. Folder covers are decoded as bitmaps and rounded by RoundedBitmapTarget.
 * The preview overload hands the bitmap to LongImageTarget, which picks between a normal view and
 * a scrollable long-image view. A single shared loader is created lazily through
 * Companion.getInstance.
 */
package app.popup2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galbevo.commonbusiness.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * 图片加载类
 */
public final class GlideImageLoader implements ImageEngine {

    public GlideImageLoader() {}

    /**
     * Set by Companion.getInstance the first time the shared loader is requested.
     */
    public static GlideImageLoader instance;

    public static final Companion Companion = new Companion();

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        // Grid cells decode at 200x200 pixels and center-crop to fill the cell, showing the
        // placeholder drawable until the image arrives.
        Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Intrinsics.checkParameterIsNotNull(longImageView, "longImageView");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder = requestBuilder.load(url);
        // Loads as a Bitmap so LongImageTarget can read the width and height before choosing which
        // view receives it; imageView serves both as the view Glide binds to and as the normal
        // display view.
        requestBuilder.into(new LongImageTarget(callback, longImageView, imageView, imageView));
    }

    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif();
        requestBuilder = requestBuilder.load(url);
        requestBuilder.into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder = requestBuilder.load(url);
        // sizeMultiplier scales the 180x180 override, so the folder cover is decoded at about
        // 90x90 and center-cropped before RoundedBitmapTarget rounds its corners.
        requestBuilder.override(180, 180).centerCrop().sizeMultiplier(0.5F).placeholder(R.drawable.picture_image_placeholder).into(new RoundedBitmapTarget(context, imageView, imageView));
    }

    public static final class Companion {
        public final GlideImageLoader getInstance() {
            // Double-checked locking: the outer test skips the lock once the loader exists, and
            // the inner test, run under the class lock, stops two threads that both saw null from
            // each creating a loader.
            if (instance == null) {
                synchronized (GlideImageLoader.class) {
                    if (instance == null) {
                        instance = new GlideImageLoader();
                    }
                }
            }

            return instance;
        }

        public Companion() {}
    }
}
