package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with the hc_* rounded background; setters take effect on updateBackground().
 */
public final class HcLinearLayout extends LinearLayout {
    private final HcBackground background;

    public HcLinearLayout(Context context) {
        this(context, null);
    }

    public HcLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new HcBackground(this, attrs);
        background.apply(this);
    }

    /**
     * These setters only store values. Nothing is redrawn until updateBackground or
     * refreshBackground is called.
     */
    public final void setSolidColor(int color) {
        background.solidColor = color;
    }

    public final void setPressSolidColor(int color) {
        background.pressSolidColor = color;
    }

    public final void setLeftBottomRadius(float radius) {
        background.leftBottomRadius = radius;
    }

    public final void setRightBottomRadius(float radius) {
        background.rightBottomRadius = radius;
    }

    public final void updateBackground() {
        background.apply(this);
    }

    /**
     * Does the same as updateBackground.
     */
    public final void refreshBackground() {
        background.apply(this);
    }
}
