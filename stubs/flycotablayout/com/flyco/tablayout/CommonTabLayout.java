/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry here serves: tabs from
 * CustomTabEntity titles, not tied to a pager.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabStrip {
    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        List<String> titles = new ArrayList<>();
        // Only titles are used; the library also shows each tab's icons.
        for (CustomTabEntity tab : tabs) {
            titles.add(tab.getTabTitle());
        }
        setTitles(titles);
    }
}
