package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The page dots of CommonIndicator, driven by a ViewPager2.
 */
public class GuideIndicator extends CommonIndicator {
    public GuideIndicator(Context context) {
        this(context, null);
    }

    public GuideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One dot a page of the pager's current adapter, following the pager. */
    public final void setupWithViewPager(ViewPager2 viewPager) {
        if (viewPager == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        // The index is clamped to the last page. For example, item 5 with 3 pages gives 2. No
        // adapter or an empty adapter gives 0.
        currentIndex = Math.min(viewPager.getCurrentItem(), Math.max(0, adapter == null ? 0 : adapter.getItemCount() - 1));
        setCount(adapter == null ? 0 : adapter.getItemCount());
        // Each call registers another callback on the pager.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The dot count is fixed at setup, so pages added later are not followed.
                if (position < count) {
                    selectPage(position);
                }
            }
        });
    }
}
