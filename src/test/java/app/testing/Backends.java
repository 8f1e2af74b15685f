package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.AppConfig;
import backend.Backend;
import java.util.function.BooleanSupplier;

/**
 * Points the app at the backend stand-in of this JVM and waits for its answers on the main looper.
 */
public final class Backends {
    private Backends() {
    }

    public static Backend connect() {
        Backend backend = Backend.shared();
        AppConfig.baseUrl = backend.baseUrl();
        AppConfig.publicKey = backend.publicKey();
        return backend;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
