package app.popup2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import h.p.a.a.g1.h_2;

public final class LongImageTarget extends h.d.a.q.l.e_2<Bitmap> {

    public final h.p.a.a.y0.e_2 callback;
    public final SubsamplingScaleImageView longImageView;
    public final ImageView imageView;

    /**
     * Stops the callback's loading state when the load begins.
     */
    @Override
    public void a(Drawable drawable) {
        super.a(drawable);

        if (callback != null) {
            callback.b();
        }
    }

    /**
     * Signals the callback when the load fails.
     */
    @Override
    public void b(Drawable drawable) {
        super.b(drawable);

        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public void c(Bitmap resource) {
        // Callback is told loading ended before the view is chosen, even if resource is null.
        if (callback != null) {
            callback.b();
        }

        if (resource != null) {
            int thisWidth = resource.getWidth();
            int thisHeight = resource.getHeight();

            boolean isLongImg = h_2.a(thisWidth, thisHeight);

            // Exactly one of the two views is visible, chosen by the image's width and height.
            longImageView.setVisibility((isLongImg) ? View.VISIBLE : View.GONE);
            imageView.setVisibility((isLongImg) ? View.GONE : View.VISIBLE);
            if (isLongImg) {
                //加载长图
                longImageView.setQuickScaleEnabled(true);
                longImageView.setZoomEnabled(true);
                longImageView.setDoubleTapZoomDuration(100);
                longImageView.setMinimumScaleType(2);
                longImageView.setDoubleTapZoomDpi(2);

                h.p.a.a.h1.g.e_2 imageSource = h.p.a.a.h1.g.e_2.a(resource);
                // Shows the long image from its top-left corner at scale 0.
                h.p.a.a.h1.g.f_2 imageViewState = new h.p.a.a.h1.g.f_2(0.0F, new PointF(0.0F, 0.0F), 0);
                longImageView.a(imageSource, imageViewState);
            } else {
                imageView.setImageBitmap(resource);
            }
        }
    }

    /**
     * view is the target the base class binds the request to; imageView is shown for images that
     * are not long.
     */
    public LongImageTarget(h.p.a.a.y0.e_2 callback, SubsamplingScaleImageView longImageView, ImageView imageView, ImageView view) {
        super(view);
        this.callback = callback;
        this.longImageView = longImageView;
        this.imageView = imageView;
    }
}
