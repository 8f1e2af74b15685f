package com.pos.app.ui.home;

import com.galbevo.peltedor.ui.main.MainActivity;

/**
 * This is the injection entry point for MainActivity.
 */
public interface MainActivityComponent {
    void inject(MainActivity activity);
}
