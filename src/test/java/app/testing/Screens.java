package app.testing;

import android.view.View;
import android.view.WindowManagerGlobal;

/** Finds views in the windows on screen, popups included, as a user's tap would. */
public final class Screens {
    private Screens() {
    }

    /** The shown view with this id in the top-most window that has one, or null. */
    public static View shown(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = windows.getRootView(names[i]).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
