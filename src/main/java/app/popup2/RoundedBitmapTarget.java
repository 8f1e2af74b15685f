package app.popup2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 自定义图片回调处理
 * 圆角
 */

public final class RoundedBitmapTarget extends h.d.a.q.l.b {
    public final Context context;
    public final ImageView imageView;

    /**
     * Wraps the bitmap in a rounded drawable with an 8px corner radius.
     */
    @Override
    public void c(Bitmap resource) {
        f.j.c.o.c drawable = f.j.c.o.d_2.a(this.context.getResources(), resource);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "RoundedBitmapDrawableFac\u2026                        )");

        drawable.a(8.0F);
        imageView.setImageDrawable(drawable);
    }

    /**
     * v receives the drawable; view is the target the base class binds the request to.
     */
    public RoundedBitmapTarget(Context context, ImageView v, ImageView view) {
        super(view);
        this.context = context;
        this.imageView = v;
    }
}
