/*
 * Application base class that stores itself in a static field during onCreate, then initialises
 * ARouter, installs the route table and builds the DataStore. The static getters and the Companion
 * methods all return that one stored instance. The instance is null until onCreate runs.
 */
package app.base;

import android.app.Application;
import android.content.Context;

import app.data.DataStore;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseApplication extends Application {

    /**
     * Set in onCreate; read by every static getter and by Companion.
     */
    public static BaseApplication instance;

    @Override
    public void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(base);
    }

    public DataStore dataStore;

    /**
     * If an earlier construction failed, each call tries again, and it returns null while
     * construction keeps failing.
     */
    public final DataStore getDataStore() {
        if (this.dataStore == null) {
            this.initDataStore();
        }

        return this.dataStore;
    }

    public final void initDataStore() {
        try {
            this.dataStore = new DataStore(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new HashMap<>();
        com.alibaba.android.arouter.launcher.ARouter.init(this);
        // The route table is installed only after ARouter.init has run.
        app.route.RouteTable.install();
        initDataStore();
    }

    public static final BaseApplication getInstance() {
        return instance;
    }

    public static final BaseApplication getAppInstance() {
        return instance;
    }

    public static final BaseApplication getApp() {
        return instance;
    }

    /**
     * Static mirror of the getters; getContext returns the same application instance.
     */
    public static final class Companion {

        public Companion() {}

        public final BaseApplication getApp() {
            return BaseApplication.getInstance();
        }

        public final BaseApplication getInstance() {
            return BaseApplication.getInstance();
        }

        public final android.content.Context getContext() {
            return BaseApplication.getInstance();
        }
    }

    public static final Companion Companion = new Companion();

}
