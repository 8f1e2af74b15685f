package com.galbevo.peltedor;

import app.base.BaseApplication;
import h.m.app.AppComponent;
import h.m.app.ApplicationInjector;

import i.a.b.b.c.c;
import i.a.c.b;

/**
 * Holds the application-level dependency component and injects the application before the base
 * onCreate runs.
 */
public abstract class Hilt_IApplication extends BaseApplication implements b<Object> {

    /**
     * The component is built lazily through the manager on first request, with this application
     * passed in as its module.
     */
    public final c componentManager = new c(
            new i.a.b.b.c.d_2() {
                @Override
                public Object get() {
                    AppComponent.ApplicationComponentBuilder builder = AppComponent.builder();
                    builder.setModule(new i.a.b.b.d.a(Hilt_IApplication.this));
                    return builder.build();
                }
            });

    public final c getComponentManager() {
        return componentManager;
    }
    
    @Override
    public final Object c() {
        return getComponentManager().c();
    }
    
    @Override
    public void onCreate() {
        // Injection must finish before super.onCreate so the base class sees injected fields.
        ApplicationInjector injector = (ApplicationInjector) c();
        i.a.c.d_2.a(this);
        injector.inject((IApplication) this);
        super.onCreate();
    }
}
