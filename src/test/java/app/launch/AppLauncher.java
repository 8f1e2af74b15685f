package app.launch;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host would, against the backend stand-in: the application from the
 * manifest, then the launcher activity
 * (or -Dactivity=...), runs it for a while, prints the screen it shows (the activity and its
 * visible texts) and saves a screenshot (-Dscreenshot=...). -Ddebug=true runs it as a debug build
 * (AppConfig.isDebug). Not a test: surefire does not pick it.
 *
 *   mvn -q test-compile exec:exec@run-app [-Dapp.activity=...] [-Dapp.screenshot=...] [-Dapp.debug=true]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Running the method through JUnit lets the Robolectric runner set up the Android
        // environment first.
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit code is 0 only when the launch method passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String name = System.getProperty("activity", "com.galbevo.peltedor.ui.start.SplashActivity");
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        System.out.println("backend: " + app.testing.Backends.connect().baseUrl());
        // This is set before the activity is built, so startup reads it. It is true only when the
        // property is "true", ignoring case.
        app.config.AppConfig.isDebug = Boolean.getBoolean("debug");
        // Frames wait for the clock, so a screen whose animation never ends (the scanner's scan
        // line) still settles: the run below advances the clock a frame at a time for its span.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls).setup()) {
            // The main looper runs for runMillis, which defaults to 3000 ms, and the paused clock
            // moves a frame at a time within that span.
            ShadowLooper.idleMainLooper(Long.getLong("runMillis", 3000L), java.util.concurrent.TimeUnit.MILLISECONDS);
            // This then runs whatever has become due at the final clock time.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            print(controller.get());
        }
    }

    private static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " ==");
        // every window on screen: the activity's and the popups over it
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String window : windows.getViewRootNames()) {
            System.out.println("-- window " + window);
            dump(windows.getRootView(window), 0);
        }
        String png = System.getProperty("screenshot");
        // A width of 0 means the view was never laid out, and a bitmap needs positive sizes.
        if (png != null && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Making the path absolute keeps getParentFile non-null for a bare file name.
            File out = new File(png).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out);
        }
    }

    private static void dump(View v, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            // Each level of depth adds two spaces of indent.
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Generated ids have no entry name, and the lookup throws for them.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // a generated id
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
