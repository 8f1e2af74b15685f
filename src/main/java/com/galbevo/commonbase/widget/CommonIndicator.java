/*
 * Row of dot images for paged content, one per page, with the current page drawn in the selected
 * drawable and the others in the unselected one. setCount rebuilds all dots. onPageSelected,
 * received once this view is registered as a ViewPager listener, swaps only the old and new dot
 * images. No dots appear until setCount is called, because count starts at 0.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.galbevo.commonbase.R;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Each dot is 4dp high with a 2dp margin on each side, so adjacent dots sit 4dp apart. Its
     * width follows the drawable's aspect ratio through wrap_content and adjustViewBounds.
     */
    public int dotHeight = DisplayUtils.dpToPx(4.0f);

    public int dotMargin = DisplayUtils.dpToPx(2.0f);

    public int unselectedRes;

    public int selectedRes;

    public int count;

    public int currentIndex = 0;

    public List<ImageView> indicators;

    public CommonIndicator(Context context) {
        this(context, null);
    }

    public CommonIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttrs(attrs);
        this.initView();
    }

    public final void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonIndicator);
        // The drawables come from the selectedRes and unSelectedRes attributes and fall back to
        // the module's own indicator drawables when those attributes are absent.
        this.selectedRes = ta.getResourceId(R.styleable.CommonIndicator_selectedRes, R.drawable.common_indicator_select);
        this.unselectedRes = ta.getResourceId(R.styleable.CommonIndicator_unSelectedRes, R.drawable.common_indicator_unselect);
        ta.recycle();
    }

    public final void initView() {
        this.setOrientation(HORIZONTAL);
        this.indicators = new ArrayList<>();
    }

    public final void updateIndicators() {
        // Clearing both the list and the child views keeps indicators index-aligned with the child
        // views and the page positions.
        this.indicators.clear();
        removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dotHeight);
            layoutParams.leftMargin = dotMargin;
            layoutParams.rightMargin = dotMargin;

            if (i == currentIndex) {
                imageView.setImageResource(selectedRes);
            } else {
                imageView.setImageResource(unselectedRes);
            }

            indicators.add(imageView);
            addView(imageView, layoutParams);
        }
    }

    public final void selectPage(int position) {
        // Reselecting the current page does nothing. position must be below count, since the list
        // holds exactly count dots.
        if (currentIndex == position) return;
        indicators.get(currentIndex).setImageResource(unselectedRes);
        indicators.get(position).setImageResource(selectedRes);
        currentIndex = position;
    }

    public void setCount(int count) {
        this.count = count;
        // A selection past the new last page starts over at the first.
        if (currentIndex >= count) currentIndex = 0;
        // Example: count 3 with page 2 selected, then setCount(2) resets currentIndex to 0 and
        // rebuilds two dots with the first one selected.
        this.updateIndicators();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
