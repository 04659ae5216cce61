/*
 * Holds five tracking switches that are set through the nested Builder, and each getter returns
 * its field as it stands. Every switch is false until the builder sets it, because boolean fields
 * start out false.
 */
package com.bugtags.library;

/** What Bugtags.start tracks: console log, crashes (with a screenshot or not), user steps, location. */
public class BugtagsOptions {
    private boolean trackingConsoleLog;
    private boolean trackingCrashLog;
    private boolean trackingUserSteps;
    private boolean trackingLocation;
    private boolean crashWithScreenshot;

    public boolean isTrackingConsoleLog() {
        return trackingConsoleLog;
    }

    public boolean isTrackingCrashLog() {
        return trackingCrashLog;
    }

    public boolean isTrackingUserSteps() {
        return trackingUserSteps;
    }

    public boolean isTrackingLocation() {
        return trackingLocation;
    }

    public boolean isCrashWithScreenshot() {
        return crashWithScreenshot;
    }

    /**
     * The builder writes into the one BugtagsOptions it created, and build returns that same
     * object rather than a copy. So every build call returns the same instance, and a setter
     * called after build still changes it.
     */
    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingConsoleLog(boolean on) {
            options.trackingConsoleLog = on;
            return this;
        }

        public Builder trackingCrashLog(boolean on) {
            options.trackingCrashLog = on;
            return this;
        }

        public Builder trackingUserSteps(boolean on) {
            options.trackingUserSteps = on;
            return this;
        }

        public Builder trackingLocation(boolean on) {
            options.trackingLocation = on;
            return this;
        }

        public Builder crashWithScreenshot(boolean on) {
            options.crashWithScreenshot = on;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
