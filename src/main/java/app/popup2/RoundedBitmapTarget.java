/*
 * Glide bitmap target that wraps each loaded bitmap in a RoundedBitmapDrawable with fixed rounded
 * corners and shows it in the given ImageView.
 */
package app.popup2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义图片回调处理
 * 圆角
 */

public final class RoundedBitmapTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public final Context context;
    public final ImageView imageView;

    @Override
    public void setResource(Bitmap resource) {
        androidx.core.graphics.drawable.RoundedBitmapDrawable drawable = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(this.context.getResources(), resource);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "RoundedBitmapDrawableFac\u2026                        )");

        // The radius is 8 pixels and is not scaled for screen density.
        drawable.setCornerRadius(8.0F);
        imageView.setImageDrawable(drawable);
    }

    public RoundedBitmapTarget(Context context, ImageView v, ImageView view) {
        // v receives the drawable, while view is the one Glide binds the request to;
        // GlideImageLoader passes the same view for both.
        super(view);
        this.context = context;
        this.imageView = v;
    }
}
