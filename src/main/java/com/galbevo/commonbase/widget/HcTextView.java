package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with the hc_* rounded background; setters take effect on updateBackground().
 */
public final class HcTextView extends AppCompatTextView {
    private final HcBackground background;

    public HcTextView(Context context) {
        this(context, null);
    }

    public HcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new HcBackground(this, attrs);
        background.apply(this);
    }

    /**
     * Only stores the color. It shows after updateBackground or refresh.
     */
    public final void setSolidColor(int color) {
        background.solidColor = color;
    }

    public final void updateBackground() {
        background.apply(this);
    }

    /**
     * Does the same as updateBackground.
     */
    public final void refresh() {
        background.apply(this);
    }
}
