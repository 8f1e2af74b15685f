package app.util;

/**
 * 当前登录会话，退出登录时清空
 */
public class SessionHolder {
    /**
     * One process-wide static slot. Every write replaces the previous session.
     */
    public static Object session;
}
