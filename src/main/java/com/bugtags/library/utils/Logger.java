/*
 * Every level goes through write(). The parts are joined with no separator, printed to logcat
 * under the tag, and passed to LogRecorder when console logging is on.
 */
package com.bugtags.library.utils;

import android.util.Log;

import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.issue.log.LogRecorder;

/** The SDK's log: the parts of a call joined into one line, under the tag "Bugtags"; kept for the issue when console logs are tracked. */
public class Logger {
    private static final String TAG = "Bugtags";

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Throwables expand to their full stack trace and null parts become "null"; for
            // example, debug("cached: ", "a:b") logs cached: a:b.
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return sb.toString();
    }

    private static void write(int priority, Object... parts) {
        String line = join(parts);
        Log.println(priority, TAG, line);
        if (Bugtags.isConsoleLogEnabled()) {
            LogRecorder.record(line);
        }
    }

    public static void verbose(Object... parts) {
        write(Log.VERBOSE, parts);
    }

    public static void debug(Object... parts) {
        write(Log.DEBUG, parts);
    }

    /**
     * log and debug share the DEBUG level, just as e and error share ERROR.
     */
    public static void log(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void info(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void warn(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void error(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void e(Object... parts) {
        write(Log.ERROR, parts);
    }
}
