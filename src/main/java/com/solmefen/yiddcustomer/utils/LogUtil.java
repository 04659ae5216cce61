/*
 * Thin wrapper over android.util.Log that writes only when BuildConfig.IS_DEBUG is true and
 * replaces null messages with "null"; i() also accepts any object as its tag.
 */
package com.solmefen.yiddcustomer.utils;

import android.util.Log;

import com.solmefen.yiddcustomer.BuildConfig;

/**
 * 日志工具，只在调试版（BuildConfig.IS_DEBUG）输出
 */
public class LogUtil {

    /**
     * A compile-time build flag, so in release builds every method here returns without logging.
     */
    private static final boolean DEBUG = BuildConfig.IS_DEBUG;

    private LogUtil() {
        // Throwing stops instantiation even through reflection.
        throw new AssertionError();
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, text(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, text(msg));
        }
    }

    /**
     * @param tag 标签：字符串，或者任一对象（如 Activity，以其类名作标签）
     */
    public static void i(Object tag, String msg) {
        if (DEBUG) {
            Log.i(tagOf(tag), text(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, text(msg));
        }
    }

    /**
     * A null tag becomes "null" and text is used as is. Any other object gives its simple class
     * name, so a MainActivity instance yields "MainActivity".
     */
    private static String tagOf(Object tag) {
        if (tag == null) {
            return "null";
        }
        if (tag instanceof CharSequence) {
            return tag.toString();
        }
        return tag.getClass().getSimpleName();
    }

    /** android.util.Log 不接受 null 消息 */
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }
}
