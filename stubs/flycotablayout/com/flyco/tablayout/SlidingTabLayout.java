/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry here serves: tabs titled
 * by a ViewPager's page titles that follow and move the pager.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends TabStrip {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pager with no adapter gives no tabs here; the library's setViewPager throws
     * IllegalStateException instead.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        notifyDataSetChanged();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
    }

    /** Takes the titles again from the pager's adapter. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        setTitles(titles);
        setCurrentTab(viewPager.getCurrentItem());
    }

    @Override
    protected void onTabTapped(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
}
