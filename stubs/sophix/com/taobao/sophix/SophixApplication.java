/*
 * Plain stand-in for the Sophix hot-patch SDK (com.taobao.sophix), which is not on any registry:
 * the stub application that would load patches before the real application is created.
 */
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
