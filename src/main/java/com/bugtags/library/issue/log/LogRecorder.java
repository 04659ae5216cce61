package com.bugtags.library.issue.log;

/** The console lines kept for the next issue (when console logs are tracked). */
public class LogRecorder {
    private static final Lines lines = new Lines(200);

    public static void record(String line) {
        lines.add(line);
    }

    public static String dump() {
        return lines.dump();
    }

    public static void clear() {
        lines.clear();
    }
}
