package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with the hc_* rounded background.
 */
public final class HcFrameLayout extends FrameLayout {
    public HcFrameLayout(Context context) {
        this(context, null);
    }

    public HcFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background is built once from XML attributes. There are no setters, so it cannot
        // change later.
        new HcBackground(this, attrs).apply(this);
    }
}
