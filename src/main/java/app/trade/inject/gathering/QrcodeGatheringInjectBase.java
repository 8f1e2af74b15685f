package app.trade.inject.gathering;

import android.os.Bundle;

import app.base.BaseActivity;

import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;

import i.a.b.b.c.a;

import i.a.c.b;
import i.a.c.d_2;

/**
 * Base for the QR gathering screen; it builds the component lazily and injects before onCreate.
 */
public abstract class QrcodeGatheringInjectBase extends BaseActivity implements b<Object> {

    public final Object lock = new Object();
    public volatile a component;

    /**
     * Double-checked locking on the volatile field keeps createComponent to a single call across
     * threads.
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
        // The cast fails if the component does not implement this screen's injector interface.
        QrcodeGatheringComponent injector = (QrcodeGatheringComponent) c();
        d_2.a(this);
        injector.inject((QrcodeGatheringActivity) this);
    }

    @Override
    public final Object c() {
        return getComponent().c();
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Fields are injected before super.onCreate so base setup already sees them.
        inject();
        super.onCreate(icicle);
    }
}
