/*
 * Wraps one private SharedPreferences file, named by SP_NAME, for login state and typed key-value
 * access. Every write uses commit, which writes to disk on the calling thread and whose boolean
 * result is ignored. The token and the merchant keys feed the request header and body built in the
 * network package.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.BaseApplication;

/**
 * SharedPreferance存贮工具类
 */
public class PrefsUtil {

    /**
     * SP名称
     */
    private static final String SP_NAME = "hclm";

    /**
     * 清理登录信息
     */
    public static void clearLoginInfo() {
        // Resets the token, the login flag, MERCHANT_ID and MERCHANT_STATUS in one commit. Other
        // keys, such as MERCHANT_CODE, PUSH_TOKEN and the location, are kept.
        SharedPreferences preferences = getPreferences(BaseApplication.getAppInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_TOKEN", "");
        editor.putBoolean("LOGIN_STAUTS", false);
        editor.putString("MERCHANT_ID", "");
        editor.putInt("MERCHANT_STATUS", 0);
        editor.commit();
    }

    // 判断是否登录
    public static boolean isLoggedIn() {
        SharedPreferences shared = getPreferences(BaseApplication.getAppInstance());
        // saveToken and clearLoginInfo write this same LOGIN_STAUTS key; a missing key reads as
        // false.
        boolean isLoggedIn = shared.getBoolean("LOGIN_STAUTS", false);
        return isLoggedIn;
    }

    // 获取token
    public static String getToken() {
        SharedPreferences shared = getPreferences(BaseApplication.getAppInstance());
        // Returns an empty string when no token is stored. HttpClientHolder sends whatever this
        // returns as the authtoken header.
        String token = shared.getString("KEY_TOKEN", "");
        return token;
    }

    public static void clearAll() {
        SharedPreferences preferences = getPreferences(BaseApplication.getAppInstance());
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key, including merchant code, push token and location, not just login
        // data.
        editor.clear();
        editor.commit();
    }

    // 保存字符串型数据
    public static void putString(String key, String values) {
        SharedPreferences sp = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, values);
        editor.commit();
    }

    // 保存布尔型数据
    public static void putBoolean(String key, boolean values) {
        SharedPreferences sp = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, values);
        editor.commit();
    }

    // 取得字符串型数据
    public static String getString(String key) {
        SharedPreferences shared = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Missing keys give an empty string; RequestBodyFactory relies on this for its header
        // values.
        return shared.getString(key, "");
    }

    // 取得布尔型数据
    public static boolean getBoolean(String key, boolean value) {
        SharedPreferences shared = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Reading a key stored as another type, such as a String, throws ClassCastException.
        return shared.getBoolean(key, value);
    }

    // 保存int型数据
    public static void putInt(String key, int value) {
        SharedPreferences sp = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // 取得整型数据
    public static int getInt(String key, int value) {
        SharedPreferences shared = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return shared.getInt(key, value);
    }

    /**
     * 保存long类型
     */
    public static void putLong(String key, long value) {
        SharedPreferences shared = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取保存的long类型
     */
    public static long getLong(String key, long value) {
        SharedPreferences shared = BaseApplication.getAppInstance().
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return shared.getLong(key, value);
    }

    /**
     * 获取SharedPreferences实例
     */
    public static SharedPreferences getPreferences(Context context) {
        // Resolves to the same file as every other method here, whichever Context of this app is
        // passed.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token){
        // Token and login flag are written in one commit, so isLoggedIn becomes true at the same
        // time the token is available.
        SharedPreferences preferences = getPreferences(BaseApplication.getAppInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_TOKEN", token);
        editor.putBoolean("LOGIN_STAUTS", true);
        editor.commit();
    }
}
