/*
 * Application base that creates the dependency component on demand through
 * ApplicationComponentManager. In onCreate it injects the IApplication instance before
 * BaseApplication's setup runs. The supplier builds AppComponent with the application context
 * module bound to this instance.
 */
package com.galbevo.peltedor;

import app.base.BaseApplication;
import h.m.app.AppComponent;
import h.m.app.ApplicationInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_IApplication extends BaseApplication implements GeneratedComponentManager<Object> {

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new dagger.hilt.android.internal.managers.ComponentSupplier() {
                // The manager calls this when the component is first requested, so AppComponent is
                // built from this application's context.
                @Override
                public Object get() {
                    AppComponent.Builder builder = AppComponent.builder();
                    builder.setModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(Hilt_IApplication.this));
                    return builder.build();
                }
            });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }
    
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    
    @Override
    public void onCreate() {
        // Injection happens before super.onCreate so injected fields are already set during base
        // setup; the cast means this class works only as IApplication's parent.
        ApplicationInjector injector = (ApplicationInjector) generatedComponent();
        dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        injector.inject((IApplication) this);
        super.onCreate();
    }
}
