package com.bugtags.library.issue.log;

/** The console lines kept for the next issue (when console logs are tracked). */
public class LogRecorder {
    private static final Lines lines = new Lines(200);
    /** Logcat keeps about this many characters of one entry and cuts longer ones. */
    private static final int MAX_LINE = 4000;

    public static void record(String line) {
        lines.add(line.length() > MAX_LINE ? line.substring(0, MAX_LINE) : line);
    }

    public static String dump() {
        return lines.dump();
    }

    public static void clear() {
        lines.clear();
    }
}
