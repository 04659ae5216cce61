package com.bugtags.library.issue.log;

import com.bugtags.library.biz.ScreenshotHelper;
import com.bugtags.library.issue.relay.IssueRelay;

/** Catches the app's uncaught exceptions and hands each to IssueRelay.reportCrash, then to the handler that was there before. */
public class LogSender implements Thread.UncaughtExceptionHandler {
    private final IssueRelay relay;
    private final Thread.UncaughtExceptionHandler previous;

    /** Gets what a crash report carries besides its log (the screenshot of the current screen). */
    public interface AppendixProvider {
        void provide(ScreenshotHelper.ScreenshotCallback callback);
    }

    private LogSender(IssueRelay relay, Thread.UncaughtExceptionHandler previous) {
        this.relay = relay;
        this.previous = previous;
    }

    public static void install(IssueRelay relay) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof LogSender) {
            current = ((LogSender) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new LogSender(relay, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        relay.reportCrash(thread, error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
