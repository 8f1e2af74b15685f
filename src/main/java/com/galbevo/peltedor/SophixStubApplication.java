/*
 * Application entry that sets up patch support before the real application runs. attachBaseContext
 * installs multidex and then initialises the patch SDK. The nested stub's SophixEntry annotation
 * names IApplication as the application class to run.
 */
package com.galbevo.peltedor;

import android.content.Context;

import androidx.annotation.Keep;

import app.patch.SophixInitializer;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;

public class SophixStubApplication extends SophixApplication {

    public final void initSdks() {
        //打补丁入口
        SophixInitializer.instance.initialize(this);
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Multidex is installed before initSdks so classes in secondary dex files can be loaded
        // during patch setup.
        androidx.multidex.MultiDex.install(this);
        initSdks();
    }

    @Keep
    @SophixEntry(IApplication.class)
    public static class RealApplicationStub {
    }
}
