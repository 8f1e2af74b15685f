package app.di.modules;

import android.app.Activity;

import com.galbevo.peltedor.ui.main.MainActivity;

public final class MainActivityProvidesModule {
    /**
     * The activity being injected, seen as the main screen; only used while injecting MainActivity.
     */
    public static MainActivity provideMainActivity(Activity activity) {
        // Throws ClassCastException for any activity that is not the main screen.
        return (MainActivity) activity;
    }
}
