/*
 * Activity base that builds its component manager lazily and injects itself before the superclass
 * onCreate runs. getActivityComponent uses double-checked locking on lock, with a volatile field,
 * so only one manager is created even across threads. generatedComponent delegates to that
 * manager, and injectActivity casts the result to ChangeBindSnComponent and this to
 * ChangeBindSnActivity, so the cast succeeds only when the subclass is that activity.
 */
package app.machine.inject;

import android.os.Bundle;

import app.base.BaseActivity;
import com.galbevo.machine.ui.ChangeBindSnActivity;

public abstract class InjectableActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public final Object lock = new Object();
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponent;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getActivityComponent() {
        if (activityComponent == null) {
            synchronized (lock) {
                if (activityComponent == null) {
                    activityComponent = createActivityComponent();
                }
            }
        }

        return activityComponent;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createActivityComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectActivity() {
        ChangeBindSnComponent component = (ChangeBindSnComponent) generatedComponent();
        dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        component.inject((ChangeBindSnActivity) this);
    }

    @Override
    public final Object generatedComponent() {
        return getActivityComponent().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first, so injected fields are already set when super.onCreate and later
        // lifecycle code run.
        injectActivity();
        super.onCreate(savedInstanceState);
    }
}
