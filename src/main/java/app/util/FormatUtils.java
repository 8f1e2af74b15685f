/*
 * Static formatters that take integer amounts, divide them by 100, 10000 or 1000000, and render
 * them as strings, plus a phone-number check, night-mode lookups and a dialer launch. Several
 * public methods are aliases that route to a shared formatter.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import java.text.DecimalFormat;

import app.base.BaseApplication;

public class FormatUtils {
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            if (phone.length() != 11) {
                return false;
            } else {
                // At this point the length is already 11, so the result is whether the string
                // starts with "1".
                return phone.length() != 11 || phone.startsWith("1");
            }
        }
    }

    public static String formatWanCount(long source) {
        // Long division truncates: 2500000 gives "2万". Compare formatWanDecimal.
        return source / 1000000L + "万";
    }

    public static long fenToYuan(long number) {
        return number / 100L;
    }

    public static String formatWanDecimal(long source) {
        // Casts before dividing, so the fraction stays: 2500000 gives "2.5万".
        return (double) source / 1000000L + "万";
    }

    public static String formatYuanCurrency(long source) {
        DecimalFormat decimalFormat = new DecimalFormat("¥#,##0.00");
        return decimalFormat.format((double) source / 100.0D);
    }

    public static String formatYuanFixed(long source) {
        // String.format uses the default locale, so the decimal separator may not be a dot.
        return String.format("%.2f", source / 100.0D);
    }

    public static String formatAmount(long source) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format((double) source / 100.0D);
    }


    public static String formatAmountYuanSuffix(long source) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00元");
        return decimalFormat.format((double) source / 100.0D);

    }

    public static String formatQuotaAmount(long source) {
        return formatWanCount(source);
    }

    public static String formatCapAmount(long source) {
        return String.valueOf(fenToYuan(source));
    }

    public static String formatPerTransactionFee(long source) {
        return formatAmountYuanSuffix(source);
    }

    public static String formatLimitAmount(long source) {
        return formatAmountYuanSuffix(source);
    }

    public static String formatRate(long rate) {
        // 0 shows "--"; otherwise the float quotient gets a percent sign, so 6000 gives "0.6%".
        return rate == 0L ? "--" : rate / 10000.0F + "%";
    }

    public static boolean isDarkMode() {
        int flag = BaseApplication.getAppInstance().getResources().getConfiguration().uiMode;
        flag &= Configuration.UI_MODE_NIGHT_MASK;
        // Masking keeps only the night bits of uiMode, so other mode flags do not affect the
        // check.
        return flag == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightModeEnabled() {
        // A stored 1 forces light and a stored 2 forces dark; the default -1, or any other value,
        // follows the system setting.
        int flag = PrefsUtil.getInt("DART_NIGHT_MODE", -1);
        if (flag == 1) {
            return false;
        } else if (flag == 2) {
            return true;
        } else {
            return isDarkMode();
        }
    }

    public static String formatCentsAmount(int cents) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(cents / 100.0D);
    }

    public static boolean isEven(int number) {
        return number % 2 == 0;
    }

    public static void dialPhone(String phoneStr, Activity activity) {
        // The DIAL action opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneStr));
        activity.startActivity(intent);
    }


}
