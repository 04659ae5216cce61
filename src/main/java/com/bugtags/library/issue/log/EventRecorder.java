package com.bugtags.library.issue.log;

import com.bugtags.library.biz.Bugtags;

/** The user's steps through the screens (activities shown and left), kept when user steps are tracked. */
public class EventRecorder {
    private static final Lines events = new Lines(100);

    public static void record(String screen, String event) {
        if (Bugtags.isUserStepsEnabled()) {
            events.add(System.currentTimeMillis() + " " + screen + " " + event);
        }
    }

    public static String dump() {
        return events.dump();
    }

    public static void clear() {
        events.clear();
    }
}
