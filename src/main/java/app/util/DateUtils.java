/*
 * Static helpers that convert between Date values, epoch milliseconds and strings, using
 * caller-supplied SimpleDateFormat patterns in the default locale and time zone. Each call builds
 * its own formatter, so no formatter state is shared across calls or threads.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.orhanobut.logger.Logger;

public class DateUtils {
    public static Date now() {
        return new Date();
    }

    public static Date parseDate(String source, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Passing a ParsePosition makes parse return null on a mismatch instead of throwing.
        return simpleDateFormat.parse(source, new ParsePosition(0));
    }

    public static String formatDate(Date source, String format) {
        Logger.d(" === choice date millis: %s", source.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(source);
    }

    public static String formatNow(String format) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }


    public static String convertDateFormat(String sourceDateStr, String sourceDateFormat, String targetDateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(sourceDateFormat);
        SimpleDateFormat tdf = new SimpleDateFormat(targetDateFormat);
        String targetDateStr = "";
        try {
            targetDateStr = tdf.format(sdf.parse(sourceDateStr));
            return targetDateStr;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        } finally {
            // This return overrides both earlier ones, so any exception in the try, whether from
            // parsing or not, yields targetDateStr, which is still "" at that point.
            return targetDateStr;
        }
    }

    public static String formatCompactDate(String source) {
        // Needs at least 8 chars, as in "12345678" becoming "1234-56-78"; null or "" give "",
        // while a shorter non-empty string throws from substring.
        return TextUtils.isEmpty(source) ? "" :
                source.substring(0, 4) + "-" + source.substring(4, 6) + "-" + source.substring(6, 8);
    }


    public static long hoursBetween(long fromDate, long toDate) {
        // Argument order does not matter, and whole hours truncate: values 5,400,000 ms apart give
        // 1.
        return Math.abs(fromDate - toDate) / 1000 / 60 / 60;
    }


    public static boolean isExpired(String dateStr, String pattern) {

        Date nowDate = DateUtils.now();
        Date parsedDate = DateUtils.parseDate(dateStr, pattern);
        long diffTime = nowDate.getTime() - parsedDate.getTime();
        return diffTime > 0;
    }

    public static String getTime(Date date, String pattern) {
        return formatDate(date, pattern);
    }
}
