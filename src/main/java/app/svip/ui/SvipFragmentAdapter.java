/*
 * Feeds ViewPager2 from a caller-filled list of fragment instances, using each fragment's "code"
 * argument, parsed as a long, as its stable item id. createFragment hands back the stored instance
 * for a position. getItemId and containsItem together let FragmentStateAdapter match existing
 * pages to ids when the list changes.
 */
package app.svip.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SvipFragmentAdapter extends FragmentStateAdapter {
    public List<Fragment> fragments;

    // An item id is known while some fragment carries it as its "code" argument
    @Override
    public boolean containsItem(long itemId) {
        // Every fragment is checked, even after a match; a "code" that is not a decimal long makes
        // Long.parseLong throw NumberFormatException.
        Iterable<Fragment> iterable = this.fragments;
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        boolean found = false;
        for (Fragment item : iterable) {
            Bundle arguments = item.getArguments();
            if (arguments != null) {
                String string = arguments.getString("code");
                if (string != null && Long.parseLong(string) == itemId) {
                    found = true;
                }
            }
            arrayList.add(Unit.INSTANCE);

        }
        return found;
    }

    @Override
    public Fragment createFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Fragments without arguments, or without "code", all get id 0. Example: code "12" gives
        // id 12, and containsItem(12) is then true.
        Bundle arguments = this.fragments.get(position).getArguments();
        if (arguments != null) {
            String string = arguments.getString("code");
            if (string != null) {
                return Long.parseLong(string);
            }
        }
        return 0;
    }

    public SvipFragmentAdapter(FragmentActivity activity) {
        super(activity);
        this.fragments = new ArrayList();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }



}
