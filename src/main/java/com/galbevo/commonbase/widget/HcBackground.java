package com.galbevo.commonbase.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;

import com.galbevo.commonbase.R;

/**
 * The rounded, stroked, pressable background of the Hc widgets, read from the same hc_*
 * attributes as HcRelativeLayout and rebuilt on apply().
 */
public final class HcBackground {
    public int solidColor;
    public int pressSolidColor;
    public int strokeColor;
    public float strokeWidth;
    public float radius;
    public float leftTopRadius;
    public float rightTopRadius;
    public float leftBottomRadius;
    public float rightBottomRadius;

    /**
     * Every attribute left unset reads as 0, which the methods below treat as "not set".
     */
    public HcBackground(View view, AttributeSet attrs) {
        TypedArray typeArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.HcRelativeLayout);
        solidColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_soildColor, 0);
        radius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_radius, 0.0F);
        leftTopRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_leftTopRadius, 0.0F);
        rightTopRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_rightTopRadius, 0.0F);
        leftBottomRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_leftBottomRadius, 0.0F);
        rightBottomRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_rightBottomRadius, 0.0F);
        strokeWidth = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_strokeWidth, 0.0F);
        strokeColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_strokeColor, 0);
        pressSolidColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_pressStrokeColor, 0);
        // The TypedArray is recycled once all values are copied into fields.
        typeArray.recycle();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // Color 0 leaves the fill unset rather than painting transparent.
        if (color != 0) {
            drawable.setColor(color);
        }
        // A non-zero overall radius overrides the per-corner radii. The array holds an x,y pair
        // per corner: top-left, top-right, bottom-right, bottom-left.
        if (radius != 0.0F) {
            drawable.setCornerRadius(radius);
        } else {
            drawable.setCornerRadii(new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
        }
        // A stroke is drawn only with a non-zero color. Its width is truncated to whole pixels, so
        // 1.5 becomes 1.
        if (strokeColor != 0) {
            drawable.setStroke((int) strokeWidth, strokeColor);
        }
        return drawable;
    }

    /** Sets the view's background from the current settings. */
    public void apply(View view) {
        // A fresh drawable is built on every call, so field changes made since the last call take
        // effect.
        StateListDrawable states = new StateListDrawable();
        if (pressSolidColor != 0) {
            // The pressed state is added before the wildcard because StateListDrawable uses the
            // first matching state.
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressSolidColor));
        }
        // The wildcard matches every state and is the fallback fill.
        states.addState(StateSet.WILD_CARD, shape(solidColor));
        view.setBackground(states);
    }
}
