/*
 * Paints its own background from XML attributes. It builds a GradientDrawable with fill,
 * per-corner or uniform radius, stroke and an optional gradient, then wraps it either in a ripple
 * or in a StateListDrawable with an optional pressed variant. The constructor reads the attributes
 * and builds the background once. The setters and setGradientColors only store fields, so a change
 * shows only after refresh(), which rebuilds the whole background. applyGradient throws on an
 * angle that is not a multiple of 45, and it runs inside both the constructor and refresh().
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.RelativeLayout;

import com.galbevo.commonbase.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description 背景布局
 */
public final class HcRelativeLayout extends RelativeLayout {

    /**
     * 0 means no fill colour is set on the normal drawable.
     */
    public int solidColor;
    /**
     * A non-zero radius replaces all four per-corner radii, because it is applied after them.
     */
    public float radius;
    public float leftTopRadius;
    public float rightTopRadius;
    public float leftBottomRadius;
    public float rightBottomRadius;
    public float strokeWidth;
    public int strokeColor;
    /**
     * Despite its name, this is the fill of the pressed drawable and the ripple colour; 0 means no
     * pressed drawable and, with a ripple, the fallback click colour.
     */
    public int pressStrokeColor;
    public boolean hasRipple;

    /**
     * -1 marks a gradient colour as unset; since -1 is 0xFFFFFFFF, opaque white given as a start
     * or end colour also reads as unset.
     */
    public int startColor;
    public int centerColor;
    public int endColor;
    public int angle;

    public HcRelativeLayout(@NotNull Context context) {
        this(context, null, 0);
    }

    public HcRelativeLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HcRelativeLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.startColor = -1;
        this.centerColor = -1;
        this.endColor = -1;

        this.loadAttributes(attrs);
        this.applyBackground();
    }

    /**
     * Like the other setters, this only stores the value; call refresh() to rebuild the
     * background.
     */
    public final void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final void setLeftTopRadius(float leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
    }

    public final void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
    }

    public final void setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
    }

    public final void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final void setPressSolidColor(int pressStrokeColor) {
        this.pressStrokeColor = pressStrokeColor;
    }

    /**
     * Absent attributes give 0 for colours and sizes, -1 for the three gradient colours and false
     * for the ripple flag; dimensions come back in pixels.
     */
    public final void loadAttributes(AttributeSet attrs) {
        TypedArray typeArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.HcRelativeLayout);
        this.solidColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_soildColor, 0);
        this.radius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_radius, 0.0F);
        this.leftTopRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_leftTopRadius, 0.0F);
        this.rightTopRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_rightTopRadius, 0.0F);
        this.leftBottomRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_leftBottomRadius, 0.0F);
        this.rightBottomRadius = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_rightBottomRadius, 0.0F);
        this.strokeWidth = typeArray.getDimension(R.styleable.HcRelativeLayout_hc_strokeWidth, 0.0F);
        this.strokeColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_strokeColor, 0);
        this.pressStrokeColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_pressStrokeColor, 0);
        this.startColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_startColor, -1);
        this.centerColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_centerColor, -1);
        this.endColor = typeArray.getColor(R.styleable.HcRelativeLayout_hc_endColor, -1);
        this.angle = typeArray.getColor(R.styleable.HcRelativeLayout_hc_angle, 0);
        this.hasRipple = typeArray.getBoolean(R.styleable.HcRelativeLayout_hc_isHasRipple, false);
        typeArray.recycle();
    }

    /**
     * Builds the normal drawable first, then a pressed copy when pressStrokeColor is set, then
     * applies the gradient to the normal drawable only, and finally installs either the ripple or
     * the state list.
     */
    public final void applyBackground() {
        StateListDrawable sd = new StateListDrawable();
        GradientDrawable drawableNormal = new GradientDrawable();
        if (this.solidColor != 0)
            drawableNormal.setColor(this.solidColor);
        // Eight floats, as x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners.
        drawableNormal.setCornerRadii(new float[]{this.leftTopRadius, this.leftTopRadius,
                this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius,
                this.leftBottomRadius, this.leftBottomRadius});
        if (this.radius != 0.0F)
            drawableNormal.setCornerRadius(radius);
        // The width is cast to whole pixels, so 1.5 becomes 1; without a stroke colour no stroke
        // is drawn, whatever the width.
        if (this.strokeColor != 0)
            drawableNormal.setStroke((int) this.strokeWidth, this.strokeColor);

        // The pressed drawable repeats the normal shape and stroke but takes pressStrokeColor as
        // its fill and never gets the gradient.
        if (this.pressStrokeColor != 0) {
            GradientDrawable drawPress = new GradientDrawable();
            drawPress.setColor(this.pressStrokeColor);
            drawPress.setCornerRadii(new float[]{this.leftTopRadius, this.leftTopRadius,
                    this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius,
                    this.leftBottomRadius, this.leftBottomRadius});
            if (this.radius != 0.0F)
                drawPress.setCornerRadius(this.radius);
            if (this.strokeColor != 0)
                drawPress.setStroke((int) this.strokeWidth, this.strokeColor);
            // Must be added before the wildcard state below, because the state list uses the first
            // entry that matches and the wildcard matches every state.
            sd.addState(new int[]{android.R.attr.state_pressed}, drawPress);
        }

        // Both endpoints are required; setColors then replaces the solid fill of the normal
        // drawable.
        if (this.startColor != -1 && this.endColor != -1)
            applyGradient(drawableNormal);

        // With a ripple, the state list and any pressed drawable in it go unused; the ripple wraps
        // the normal drawable with no mask.
        if (this.hasRipple) {
            // The fallback colour is written into the field, so later refreshes keep using it.
            if (pressStrokeColor == 0)
                pressStrokeColor = getResources().getColor(R.color.common_click_color);
            RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(pressStrokeColor), drawableNormal, null);
            setBackground(rippleDrawable);
        } else {
            // 非按下的状态
            sd.addState(StateSet.WILD_CARD, drawableNormal);
            setBackground(sd);
        }
    }

    /**
     * 改变渐变的颜色
     */
    public final GradientDrawable applyGradient(@NotNull GradientDrawable drawable) {
        // A set centre colour gives a three-stop gradient; otherwise there are two stops.
        int[] colors = this.centerColor != -1 ? new int[]{this.startColor, this.centerColor, this.endColor} : new int[]{this.startColor, this.endColor};
        drawable.setColors(colors);
        // Brought into 0..359, so 405 maps to 45 and -90 to 270.
        int degrees = (this.angle % 360 + 360) % 360;
        // For example, 30 degrees throws here; the checked XmlPullParserException escapes
        // undeclared through sneakyThrow to whoever called the constructor, refresh() or this
        // method.
        if (degrees % 45 != 0)
            throw sneakyThrow(new XmlPullParserException("angle must be a multiple of 45"));
        // After the check, degrees is one of exactly eight values, all matched below, so this
        // initial value only satisfies definite assignment.
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        // Angles run counter-clockwise from left-to-right, so 90 paints bottom to top and 270 top
        // to bottom.
        switch (degrees) {
            case 0:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 45:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 90:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 135:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 180:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 225:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 270:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 315:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
        }

        drawable.setOrientation(orientation);
        return drawable;
    }

    /**
     * An array of length 2 keeps the previous centre colour, so a centre set earlier still yields
     * three stops. Other lengths change no colour, but the angle is still stored. Nothing is
     * redrawn until refresh().
     */
    public final void setGradientColors(@NotNull int[] colors, int angle) {
        if (colors.length == 2) {
            startColor = colors[0];
            endColor = colors[1];
        } else if (colors.length == 3) {
            startColor = colors[0];
            centerColor = colors[1];
            endColor = colors[2];
        }
        this.angle = angle;
    }

    public final void refresh() {
        this.applyBackground();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes this cast, so the checked exception propagates unchanged; the
        // method never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
