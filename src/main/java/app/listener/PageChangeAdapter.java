/*
 * Supplies empty scroll and scroll-state callbacks, so a subclass only has to implement
 * onPageSelected.
 */
package app.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager滑动监听的空实现
 */

public abstract class PageChangeAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
