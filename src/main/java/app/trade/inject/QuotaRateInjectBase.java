package app.trade.inject;

import android.os.Bundle;

import app.base.BaseActivity;

import com.galbevo.trade.ui.QuotaRateActivity;

import i.a.b.b.c.a;

import i.a.c.b;
import i.a.c.d_2;

/**
 * Base for the quota rate screen that builds its component lazily and injects before the activity
 * is created.
 */
public abstract class QuotaRateInjectBase extends BaseActivity implements b<Object> {

    public final Object lock = new Object();
    public volatile a component;

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * component, and the lock ensures createComponent runs only once.
     */
    public final a getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public i.a.b.b.c.a createComponent() {
        return new i.a.b.b.c.a(this);
    }

    public void inject() {
        // The component is cast to this screen's interface; a component of another type fails here
        // with ClassCastException.
        QuotaRateComponent injector = (QuotaRateComponent) c();
        d_2.a(this);
        injector.inject((QuotaRateActivity) this);
    }

    @Override
    public final Object c() {
        return getComponent().c();
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Injection runs before super.onCreate so injected fields are set before base setup code
        // reads them.
        inject();
        super.onCreate(icicle);
    }
}
