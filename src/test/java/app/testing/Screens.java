package app.testing;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Finds views in the windows on screen, popups included, as a user's tap would. */
public final class Screens {
    private Screens() {
    }

    /** The shown view with this id in the top-most window that has one, or null. */
    public static View shown(int id) {
        // Windows are walked from the last one added. A popup or dialog is searched before the
        // activity under it.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = windows.getRootView(names[i]).findViewById(id);
            // A match that is not shown is passed over, and the search goes on to older windows.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Static, so it lives across tests in the JVM until endStarted empties it.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Starts the screen and keeps it for {@link #endStarted}. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        STARTED.add(controller);
        return controller;
    }

    /**
     * Ends the screens a test started, so a screen left open (the main screen's lists ask for the
     * merchant on every rebind) sends no more requests into the next test.
     */
    public static void endStarted() {
        for (ActivityController<?> controller : STARTED) {
            // Reverses setup in order. A started screen is resumed, so it must be paused and
            // stopped before it is destroyed.
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }
}
