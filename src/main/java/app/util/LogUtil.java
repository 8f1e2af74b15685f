/*
 * Every method is empty, so calls such as DeviceInfoUtil's logError print nothing.
 */
package app.util;

/**
 * 日志工具类（当前不输出任何日志）
 */
public class LogUtil {

    public static void logDebug(String message, String value) {
    }

    public static void logInfo(String message, String value) {
    }

    public static void logError(String message, String value) {
    }


}
