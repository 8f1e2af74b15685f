/*
 * Pager adapter over a fixed fragment list, with the tab title for each position taken from titles
 * at the same index. The page count comes from the fragment list alone.
 */
package ui.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so later changes to this list change the pages the adapter reports.
     */
    public ArrayList<Fragment> fragments;
    public String[] titles;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(fragments, "fragments");
        Intrinsics.checkParameterIsNotNull(titles, "titles");
        this.fragments=fragments;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is attached yet for the position.
        Fragment fragment = fragments.get(position);
        Intrinsics.checkExpressionValueIsNotNull(fragment, "fragments.get(position)");
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

}
