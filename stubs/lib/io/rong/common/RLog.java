/** Stand-in for RongCloud IM SDK (io.rong): 日志工具，写到 android.util.Log。 */
package io.rong.common;

import android.util.Log;

public class RLog {

    private RLog() {
    }

    /**
     * 输出错误日志。
     *
     * @param obj 调用者（用它的类名作 Log 的 tag）
     * @param tag 标签
     * @param msg 内容
     */
    public static int e(Object obj, String tag, String msg) {
        return Log.e(name(obj), tag + ": " + msg);
    }

    private static String name(Object obj) {
        if (obj == null) {
            return "RLog";
        }
        if (obj instanceof Class) {
            return ((Class<?>) obj).getSimpleName();
        }
        return obj.getClass().getSimpleName();
    }
}
