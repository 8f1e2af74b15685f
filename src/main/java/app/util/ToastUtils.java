/*
 * Shows toasts through one shared static Toast built on the application context, so a new message
 * replaces the visible one rather than queueing behind it.
 */
package app.util;

import android.widget.Toast;

import app.base.BaseApplication;

public class ToastUtils {
    public static Toast toast;

    /**
     * 取消上一个Toast并创建新的Toast
     *
     * @return Toast
     */
    public static Toast makeToast(CharSequence msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppInstance(), msg, duration);
        } else {
            // Cancelling before making the replacement hides the previous toast at once.
            toast.cancel();
            toast = Toast.makeText(BaseApplication.getAppInstance(), msg, duration);
            toast.setText(msg);
            toast.setDuration(duration);
        }
        return toast;
    }

    public static void showToast(CharSequence msg) {
        makeToast(msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence msg, int duration) {
        makeToast(msg, duration).show();
    }

    public static void showLongToast(CharSequence msg) {
        makeToast(msg, Toast.LENGTH_LONG).show();
    }
}
