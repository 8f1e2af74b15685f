/*
 * Wipes local user state at two depths. clearAll removes all preferences, merchant data, web
 * cookies and storage, the app data store and Glide's disk cache. clearSession clears only login
 * info, the in-memory session, merchant data and web cookies and storage, keeping other
 * preferences and the data store. Both call clearCookies.
 */
package app.resource;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import app.base.BaseApplication;
import app.merchant.MerchantManager;
import app.util.PrefsUtil;
import app.util.SessionHolder;

import java.io.IOException;

/**
 * 清除当前用户的session
 */
public class CacheCleaner {
    /**
     * 清除所有本地数据
     */
    public static void clearAll() {
        PrefsUtil.clearAll();

        MerchantManager.getInstance().clear();

        clearCookies();
        try {
            BaseApplication.getAppInstance().getDataStore().clear();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Glide's clearDiskCache has to run off the main thread, so it is started on its own
        // thread and clearAll returns before it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.bumptech.glide.Glide.get(BaseApplication.getAppInstance()).clearDiskCache();
            }
        }).start();
    }

    /**
     * 清除登录信息和session
     */
    public static void clearSession() {
        // 清除登录信息
        PrefsUtil.clearLoginInfo();

        SessionHolder.session = null;

        MerchantManager.getInstance().clear();

        clearCookies();
    }

    /**
     * 清除Cookie
     */
    public static void clearCookies() {
        CookieSyncManager.createInstance(BaseApplication.getAppInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop on, CookieManager persists with flush(); older releases sync through the
        // CookieSyncManager created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        WebStorage.getInstance().deleteAllData();
    }

}
