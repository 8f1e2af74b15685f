/*
 * Application setup for the whole app. After injection and base setup, onCreate runs three steps
 * in order: debug tools, logging, push and WebView engine settings; a WebView engine download
 * policy; and crash reporting. Crash reports carry the current merchant id and the WebView
 * engine's crash message. Push setup is split: the ACCS channel starts immediately, while full
 * push initialisation waits for stored privacy consent and runs on a background thread, only in
 * the main process.
 */
package com.galbevo.peltedor;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.facebook.stetho.Stetho;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;

import app.util.PrefsUtil;
import app.merchant.MerchantManager;
import app.push.PushInitializer;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IApplication extends Hilt_IApplication {
    /**
     * 通过反射屏蔽隐藏API兼容性警告弹窗
     */
    public final void disableHiddenApiWarning() {
        // Each reflective step can throw where these members are absent; exceptions are only
        // printed, so startup continues either way.
        try {
            Constructor<?> declaredConstructor = Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(new Class<?>[]{String.class});
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static accessor and sets
            // mHiddenApiWarningShown to true, so the platform treats its hidden-API warning dialog
            // as already shown.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first so the base class has injected fields before any of the SDK
        // setup below.
        super.onCreate();

        initThirdPartySdks();
        initTbsSdk();
        initCrashReport();
    }

    public final void initThirdPartySdks() {
        // 使用Chrome调试
        Stetho.initializeWithDefaults(this);

        // Registers the adapter that rejects every message, which keeps Logger output silent.
        Logger.addLogAdapter(new ConfigDisabledListener());

        initUmengSdk();
        DoraemonKit.install(this);
        // URLs opened from the DoraemonKit web door are routed through WebDoorRouter.
        DoraemonKit.setWebDoorCallback(new WebDoorRouter());

        disableHiddenApiWarning();

        // 优化 webview
        Map<String, Object> map = new HashMap<>();
        // initTbsSdk later applies the same two settings again, after also allowing the download
        // over non-Wi-Fi networks.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    public final void initTbsSdk() {
        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // Allows the WebView engine to download without Wi-Fi; this is set before the settings map
        // is applied.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initTbsSettings(map);
    }

    public final void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Called while a crash is handled; entries in the returned map are attached to the report.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Map<String, String> map = new LinkedHashMap<>();
                MerchantInfo mMerchantBean = (MerchantInfo) MerchantManager.getInstance().getMerchantData().getValue();
                String merchantId;
                // If there is no merchant data or no id, the literal "空" is recorded, so the
                // merchantId key is always present.
                if (mMerchantBean == null || (merchantId = mMerchantBean.getMerchantId()) == null) {
                    merchantId = "空";
                }
                map.put("merchantId", merchantId);
                String x5CrashInfo = WebView.getCrashExtraMessage(IApplication.this);
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                byte[] byteArray;
                try {
                    // Returns the UTF-8 bytes of the fixed text "Extra data."; if encoding fails
                    // it returns an empty array, so the callback never returns null.
                    String charsetName = "UTF-8";
                    Charset forName = Charset.forName(charsetName);
                    byteArray = "Extra data.".getBytes(forName);
                } catch (Exception e) {
                    byteArray = new byte[0];
                }
                return byteArray;
            }
        });
        // The strategy must be fully configured before this call, because it is passed in here.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public final void initUmengSdk() {
        //日志输出
        UMConfigure.setLogEnabled(false);

        // initAccs runs without any consent or process check; only the work in startBackgroundInit
        // is gated.
        PushInitializer.initAccs(this);
        startBackgroundInit();
    }

    public final void startBackgroundInit() {
        // Needs both a stored PRIVACY_AGREE of true (unset reads as false) and the main process;
        // otherwise push is not started at launch.
        if (PrefsUtil.getBoolean("PRIVACY_AGREE", false) && PushInitializer.isMainProcess(this)) {
            // An unmanaged thread calls initPush with the application context, keeping that work
            // off the main thread.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    PushInitializer.initPush(IApplication.this.getApplicationContext());
                }
            }).start();
        }
    }
}
