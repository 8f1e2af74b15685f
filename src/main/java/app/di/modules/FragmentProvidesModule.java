package app.di.modules;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;

public final class FragmentProvidesModule {
    /**
     * The fragment being injected, seen as the home tab; only used while injecting HomeFragment.
     */
    public static HomeFragment provideView(Fragment fragment) {
        // Throws ClassCastException if the fragment is not a HomeFragment.
        return (HomeFragment) fragment;
    }
}
