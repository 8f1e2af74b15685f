/*
 * Wires click handlers on the two inflated tab texts. Clicking the tab that is not selected slides
 * the indicator view to that tab over 200 ms while cross-fading both text colours, then records
 * the new position and notifies the listener. The selected position starts at 0, and only clicks
 * move the indicator; setSelectPostion changes the field alone.
 */
package com.galbevo.commonbase.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.galbevo.commonbase.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * Two-tab switch with a sliding indicator.
 */
public final class HcTabButton extends FrameLayout {

    /**
     * The same lazy id-to-view cache as in the list item: a miss calls findViewById and stores the
     * result.
     */
    public HashMap viewCache;

    @Nullable
    public OnTabSelectListener tabSelectListener;

    /**
     * 0 for the first tab and 1 for the second; it starts at 0.
     */
    public int selectPostion;

    public HcTabButton(@NotNull Context context) {
        this(context, null, 0);
    }

    public HcTabButton(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HcTabButton(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // loadAttributes reads nothing; inflation must come before wiring the clicks because the
        // listeners attach to inflated children.
        this.loadAttributes(attrs);
        LayoutInflater.from(context).inflate(R.layout.common_hc_tab_button, this, true);
        this.setupClickListeners();
    }

    @Nullable
    public final OnTabSelectListener getHcTabSelectListener() {
        return this.tabSelectListener;
    }

    public final void setHcTabSelectListener(@Nullable OnTabSelectListener onTabSelectListener) {
        this.tabSelectListener = onTabSelectListener;
    }

    public final void setupClickListeners() {
        ((TextView) this.findCachedView(R.id.tvOne))
                .setOnClickListener(new OnClickListener() {
                    // A click on the tab already selected does nothing. The indicator animates
                    // before selectPostion changes, and the listener runs last, so it sees the new
                    // position.
                    public final void onClick(View it) {
                        if (HcTabButton.this.getSelectPostion() != 0) {
                            HcTabButton.this.animateIndicator(0, HcTabButton.this.getSelectPostion());
                            HcTabButton.this.setSelectPostion(0);
                            OnTabSelectListener listener = HcTabButton.this.getHcTabSelectListener();
                            if (listener != null) {
                                listener.onTabSelected(0);
                            }
                        }

                    }
                });
        ((TextView) this.findCachedView(R.id.tvTwo))
                .setOnClickListener(new OnClickListener() {
                    public final void onClick(View it) {
                        if (HcTabButton.this.getSelectPostion() != 1) {
                            HcTabButton.this.animateIndicator(1, HcTabButton.this.getSelectPostion());
                            HcTabButton.this.setSelectPostion(1);
                            OnTabSelectListener listener = HcTabButton.this.getHcTabSelectListener();
                            if (listener != null) {
                                listener.onTabSelected(1);
                            }
                        }

                    }
                });
    }

    public final int getSelectPostion() {
        return this.selectPostion;
    }

    public final void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }

    /**
     * The target translationX is absolute: 0 for the first tab and the dp_42 dimension in pixels
     * for the second, so repeated calls land on the same spot.
     */
    public final void animateIndicator(final int position, int currentPostion) {
        Context context = this.getContext();
        float x = context.getResources().getDimension(R.dimen.dp_42);
        final float to = position == 0 ? 0.0F : x;
        ((HcFrameLayout) this.findCachedView(R.id.fview)).animate().translationX(to)
                .setDuration(200L)
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    // On each frame, nowColor fades from the light text colour to the theme colour
                    // and nextColor does the reverse; at fraction 0.5 both are the same midpoint
                    // blend. The tab being selected gets nowColor and the other tab gets
                    // nextColor.
                    public final void onAnimationUpdate(final ValueAnimator it) {
                        int startColor = ContextCompat.getColor(HcTabButton.this.getContext(), R.color.custom_light_txt_color);
                        int endColor = ContextCompat.getColor(HcTabButton.this.getContext(), R.color.common_theme_color);
                        float fraction = it.getAnimatedFraction();
                        int nowColor = ColorUtils.blendARGB(startColor, endColor, fraction);
                        startColor = ContextCompat.getColor(HcTabButton.this.getContext(), R.color.common_theme_color);
                        endColor = ContextCompat.getColor(HcTabButton.this.getContext(), R.color.custom_light_txt_color);
                        fraction = it.getAnimatedFraction();
                        int nextColor = ColorUtils.blendARGB(startColor, endColor, fraction);
                        // A position other than 0 or 1 still moves the indicator to dp_42 but
                        // recolours no text.
                        switch (position) {
                            case 0:
                                ((TextView) HcTabButton.this.findCachedView(R.id.tvOne)).setTextColor(nowColor);
                                ((TextView) HcTabButton.this.findCachedView(R.id.tvTwo)).setTextColor(nextColor);
                                break;
                            case 1:
                                ((TextView) HcTabButton.this.findCachedView(R.id.tvTwo)).setTextColor(nowColor);
                                ((TextView) HcTabButton.this.findCachedView(R.id.tvOne)).setTextColor(nextColor);
                        }

                    }
                });
    }

    /**
     * Empty: no attributes are read.
     */
    public final void loadAttributes(AttributeSet attrs) {
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Called only when a click changes the selection, with 0 or 1, after selectPostion has been
     * updated.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
