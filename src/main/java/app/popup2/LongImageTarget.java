/*
 * Glide bitmap target that shows a loaded picture in one of two views, depending on the picture's
 * shape. Load start and end are passed on to the OnImageCompleteCallback so the caller can show
 * and hide a progress indicator. On success, the bitmap's dimensions decide whether the zoomable
 * SubsamplingScaleImageView or the plain ImageView is shown and filled, and the other view is
 * hidden.
 */
package app.popup2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;

public final class LongImageTarget extends ImageViewTarget<Bitmap> {

    public final OnImageCompleteCallback callback;
    public final SubsamplingScaleImageView longImageView;
    public final ImageView imageView;

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);

        if (callback != null) {
            callback.onHideLoading();
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);

        if (callback != null) {
            callback.onShowLoading();
        }
    }

    @Override
    public void setResource(Bitmap resource) {
        // Loading is hidden before the null check, so a null bitmap still clears the indicator but
        // leaves both views unchanged.
        if (callback != null) {
            callback.onHideLoading();
        }

        if (resource != null) {
            int thisWidth = resource.getWidth();
            int thisHeight = resource.getHeight();

            // MediaUtils.isLongImg classifies the image from its width and height alone; the two
            // visibility calls below leave exactly one of the views showing.
            boolean isLongImg = MediaUtils.isLongImg(thisWidth, thisHeight);

            longImageView.setVisibility((isLongImg) ? View.VISIBLE : View.GONE);
            imageView.setVisibility((isLongImg) ? View.GONE : View.VISIBLE);
            if (isLongImg) {
                //加载长图
                longImageView.setQuickScaleEnabled(true);
                longImageView.setZoomEnabled(true);
                longImageView.setDoubleTapZoomDuration(100);
                longImageView.setMinimumScaleType(2);
                longImageView.setDoubleTapZoomDpi(2);

                ImageSource imageSource = ImageSource.cachedBitmap(resource);
                // The long image is passed as a cached bitmap and opened from a fixed initial
                // state built from zero values, not from any state the view held before.
                ImageViewState imageViewState = new ImageViewState(0.0F, new PointF(0.0F, 0.0F), 0);
                longImageView.setImage(imageSource, imageViewState);
            } else {
                imageView.setImageBitmap(resource);
            }
        }
    }

    public LongImageTarget(OnImageCompleteCallback callback, SubsamplingScaleImageView longImageView, ImageView imageView, ImageView view) {
        super(view);
        this.callback = callback;
        this.longImageView = longImageView;
        this.imageView = imageView;
    }
}
