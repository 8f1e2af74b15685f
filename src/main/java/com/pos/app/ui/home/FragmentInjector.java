package com.pos.app.ui.home;

import app.home.HomeFragment;

/**
 * This is the injection entry point for the Home fragment.
 */
public interface FragmentInjector {
    void inject(HomeFragment fragment);
}
