/*
 * Base activity that creates its Hilt ActivityComponentManager on first request and injects the
 * AlipayQrcodeActivity subclass during onCreate. The path runs onCreate, then inject, then
 * generatedComponent, then getComponent. The resulting component is cast to AlipayQrcodeComponent
 * and handed this activity.
 */
package app.trade.inject.gathering;

import android.os.Bundle;

import app.base.BaseActivity;

import com.galbevo.trade.ui.gathering.AlipayQrcodeActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AlipayQrcodeInjectBase extends BaseActivity implements GeneratedComponentManager<Object> {

    public final Object lock = new Object();
    public volatile ActivityComponentManager component;

    /**
     * The volatile field plus the lock make the manager be created once per activity, however many
     * threads call this first.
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
        AlipayQrcodeComponent injector = (AlipayQrcodeComponent) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // This cast limits subclasses to AlipayQrcodeActivity; any other subclass throws
        // ClassCastException here.
        injector.inject((AlipayQrcodeActivity) this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Injecting before super.onCreate means injected fields are set before
        // BaseActivity.onCreate runs.
        inject();
        super.onCreate(icicle);
    }
}
