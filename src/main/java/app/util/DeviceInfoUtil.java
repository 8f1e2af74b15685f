/*
 * Reads the app version and the device identity used in request headers. Version code and name
 * come from the package manager. The device ID comes from the telephony service, and only when
 * phone-state permission is granted.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import app.base.BaseApplication;

/**
 * 设备信息工具类
 */

public class DeviceInfoUtil {
    /**
     * 获取应用程序版本（versionCode）
     */
    public static int getVersionCode() {
        Context context = BaseApplication.getAppInstance().getApplicationContext();
        // Stays 0 when the package lookup fails. The error is passed to LogUtil, whose methods
        // print nothing.
        int versionCode = 0;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError("DeviceInfoUtil",
                    e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获取应用程序版本名称信息
     */
    public static String getVersionName() {
        Context context = BaseApplication.getAppInstance().getApplicationContext();
        // Stays an empty string on lookup failure. HttpClientHolder appends this value to its
        // User-Agent.
        String versionName = "";
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError("DeviceInfoUtil",
                    e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return versionName;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public static String getDeviceId() {
        final Context context = BaseApplication.getAppInstance().getApplicationContext();
        // This fallback is returned when the permission is missing, when the call throws
        // SecurityException, or when it returns null.
        String deviceId = "device-id-android";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int status = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (status != PackageManager.PERMISSION_GRANTED) {
            return deviceId;
        }
        String di;
        try {
            di = tm.getDeviceId();
        } catch (SecurityException e) {
            di = null;
        }
        if (di != null) {
            deviceId = di;
        }
        return deviceId;
    }

    /**
     * True only when the lower-cased manufacturer equals the literal below and the API level is 22
     * or lower. The result is boxed.
     */
    public static Boolean isOppoDevice() {
        if ("oppo".equals(android.os.Build.MANUFACTURER.toLowerCase())) {
            if (android.os.Build.VERSION.SDK_INT <= 22) {
                return true;
            }
        }
        return false;
    }
}
