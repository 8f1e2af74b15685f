/*
 * Adapts the image picker's loader interface to ImageLoaderUtil. The thumbnail call and the
 * preview call both go to the same loadImage, which ignores the activity and the requested width
 * and height.
 */
package app.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import app.util.ImageLoaderUtil;

/**
 * 图片加载接口的实现
 */

public class ImageLoaderImpl implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageLoaderUtil.loadImage(path,imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageLoaderUtil.loadImage(path,imageView);
    }
}
