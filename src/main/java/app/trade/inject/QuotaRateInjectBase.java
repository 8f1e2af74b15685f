/*
 * Base activity that builds a Hilt ActivityComponentManager on first use and injects the
 * QuotaRateActivity subclass before BaseActivity.onCreate runs. onCreate calls inject. inject gets
 * the component through generatedComponent, casts it to QuotaRateComponent and passes this
 * activity in.
 */
package app.trade.inject;

import android.os.Bundle;

import app.base.BaseActivity;

import com.galbevo.trade.ui.QuotaRateActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class QuotaRateInjectBase extends BaseActivity implements GeneratedComponentManager<Object> {

    public final Object lock = new Object();
    public volatile ActivityComponentManager component;

    /**
     * Double-checked locking on the volatile field ensures only one manager is created per
     * activity, even if several threads ask at once.
     */
    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void inject() {
        QuotaRateComponent injector = (QuotaRateComponent) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Only a QuotaRateActivity may extend this base; any other subclass fails this cast with a
        // ClassCastException.
        injector.inject((QuotaRateActivity) this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Injection comes first so the fields are already assigned when the base class's creation
        // code runs.
        inject();
        super.onCreate(icicle);
    }
}
