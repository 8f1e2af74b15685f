package app.popup2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galbevo.commonbusiness.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import h.d.a.h_2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * 图片加载类
 */
public final class GlideImageLoader implements h.p.a.a.u0.b {

    public GlideImageLoader() {}

    public static GlideImageLoader instance;

    public static final Companion Companion = new Companion();

    /**
     * Loads url into imageView with no size limit or placeholder.
     */
    @Override
    public void c(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        h.d.a.b.d(context).a(url).a(imageView);
    }

    /**
     * Thumbnail load: decoded at 200x200 and shown with the placeholder while loading.
     */
    @Override
    public void d(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        ((h_2) ((h_2) ((h_2) h.d.a.b.d(context).a(url).a(200, 200)).b()).c(R.drawable.picture_image_placeholder)).a(imageView);
    }

    /**
     * Loads the url as a Bitmap so LongImageTarget can measure it and choose between the
     * long-image view and the plain view.
     */
    @Override
    public void a(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, h.p.a.a.y0.e_2 callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        Intrinsics.checkParameterIsNotNull(longImageView, "longImageView");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        h_2<Bitmap> requestBuilder = h.d.a.b.d(context).d();
        requestBuilder.a(url);
        requestBuilder.a(new LongImageTarget(callback, longImageView, imageView, imageView));
    }

    /**
     * Requests the url as the library's animated resource type rather than a Bitmap.
     */
    @Override
    public void a(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        h_2<h.d.a.m.r.h.c> requestBuilder = h.d.a.b.d(context).f();
        requestBuilder.a(url);
        requestBuilder.a(imageView);
    }

    /**
     * 180x180 thumbnail scaled by 0.5, drawn with rounded corners by RoundedBitmapTarget.
     */
    @Override
    public void b(Context context, String url, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");

        h_2<Bitmap> requestBuilder = h.d.a.b.d(context).d();
        requestBuilder.a(url);
        ((h_2) ((h_2) ((h_2) ((h_2) requestBuilder.a(180, 180)).b()).a(0.5F)).c(R.drawable.picture_image_placeholder)).a(new RoundedBitmapTarget(context, imageView, imageView));
    }

    public static final class Companion {
        /**
         * Double-checked lazy init; the second null check inside the lock stops two threads each
         * creating an instance.
         */
        public final GlideImageLoader getInstance() {
            if (instance == null) {
                synchronized (GlideImageLoader.class) {
                    if (instance == null) {
                        instance = new GlideImageLoader();
                    }
                    Unit unit = Unit.a;
                }
            }

            return instance;
        }

        public Companion() {}
    }
}
