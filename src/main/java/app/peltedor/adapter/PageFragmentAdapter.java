/*
 * Feeds a ViewPager2 from a list of ready-made Fragment instances. setFragments swaps the list and
 * notifies the pager, and createFragment returns the stored instance at each position.
 */
package app.peltedor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class PageFragmentAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public PageFragmentAdapter(FragmentActivity activity) {
        super(activity);
    }

    public final void setFragments(ArrayList<Fragment> fragments) {
        // The list is kept by reference. notifyDataSetChanged makes the pager read getItemCount
        // and the pages again.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        Object object = fragments.get(position);
        return (Fragment) object;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
