/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker), which no registry here serves: the crop
 * view's shape setting.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView here; the library's view lets the user pan and zoom under a crop frame.
 */
public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
