package app.base;

import android.os.Bundle;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A screen whose fields the activity component sets before onCreate; subclasses cast the
 * component to their injector in inject().
 */
public abstract class HiltActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager component;

    /**
     * Built lazily under a double-checked lock. The volatile field lets other threads see the
     * finished manager without taking the lock.
     */
    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new ActivityComponentManager(this);
                }
            }
        }
        return component;
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public abstract void inject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are set before super.onCreate, so the base screen's own onCreate already finds
        // them set.
        inject();
        super.onCreate(savedInstanceState);
    }
}
