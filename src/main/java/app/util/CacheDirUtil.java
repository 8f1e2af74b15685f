/*
 * Returns the mfsc folder inside the app cache directory, creating that single level on first use.
 * HttpClientHolder keeps its response cache under this folder.
 */
package app.util;

import app.base.BaseApplication;

import java.io.File;

public class CacheDirUtil {

    public static File getAppCacheDir() {
        File appCacheDir = BaseApplication.getAppInstance().getCacheDir();
        File cacheDir = new File(appCacheDir, "mfsc");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }
}
