/*
 * Supplies Hilt injection for MerchantCardAuthActivity. getComponent lazily builds one
 * ActivityComponentManager for this activity, and generatedComponent asks it for the component
 * object. inject casts that object to MerchantCardAuthComponent and passes this activity to
 * injectActivity. onCreate injects before calling super.onCreate, so the injected fields are
 * already set when BaseActivity's onCreate runs.
 */
package app.auth.step;

import android.os.Bundle;

import app.base.BaseActivity;

import com.galbevo.auth.ui.MerchantCardAuthActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MerchantCardAuthActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {

    public final Object componentLock = new Object();
    public volatile ActivityComponentManager component;


    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the inner
     * null check stops two threads from each creating a manager.
     */
    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        ((MerchantCardAuthComponent) generatedComponent()).injectActivity(UnsafeCasts.<MerchantCardAuthActivity>unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        inject();
        super.onCreate(bundle);
    }
}
