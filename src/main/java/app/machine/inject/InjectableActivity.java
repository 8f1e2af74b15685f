package app.machine.inject;

import android.os.Bundle;

import app.base.BaseActivity;
import com.galbevo.machine.ui.ChangeBindSnActivity;

public abstract class InjectableActivity extends BaseActivity implements i.a.c.b<Object> {

    public final Object lock = new Object();
    public volatile i.a.b.b.c.a activityComponent;

    /**
     * Double-checked locking; the volatile field keeps a half-built component from being seen by
     * another thread.
     */
    public final i.a.b.b.c.a getActivityComponent() {
        if (activityComponent == null) {
            synchronized (lock) {
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }

        return activityComponent;
    }

    public i.a.b.b.c.a createActivityComponent() {
        return new i.a.b.b.c.a(this);
    }

    /**
     * Assumes every subclass is a ChangeBindSnActivity; any other subclass fails the cast here.
     */
    public void injectActivity() {
        ChangeBindSnComponent component = (ChangeBindSnComponent) c();
        i.a.c.d_2.a(this);
        component.inject((ChangeBindSnActivity) this);
    }

    @Override
    public final Object c() {
        return getActivityComponent().c();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are set when the base activity
        // starts using them.
        injectActivity();
        super.onCreate(savedInstanceState);
    }
}
