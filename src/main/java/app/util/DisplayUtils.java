/*
 * Gives static access to the application's Resources through BaseApplication.getAppInstance(),
 * plus pixel conversions and string and color lookups built on it. Status bar height comes from
 * the platform's internal dimen by reflection, and falls back to the app's own status_bar_height
 * dimen when that lookup throws.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.galbevo.commonbase.R;

import app.base.BaseApplication;
import androidx.core.content.ContextCompat;

public class DisplayUtils {

    public static Context getAppContext() {
        return BaseApplication.getAppInstance();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static int getStatusBarHeight() {
        int default_height = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        try {
            Class<?> aClass = Class.forName("com.android.internal.R$dimen");
            Object object = aClass.newInstance();
            String heightStr = aClass.getField("status_bar_height").get(object).toString();
            int resourceId = Integer.parseInt(heightStr);
            default_height = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return default_height;

    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dpToPx(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5F);
    }

    public static int spToPx(int sp) {
        // Uses the scaled density, so the user's font size setting changes the result; the cast
        // then truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }


    public static String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    public static int getColorRes(int resId) {
        return ContextCompat.getColor(getAppContext(), resId);
    }


}
