package com.bugtags.library;

/** The host app's code that Bugtags runs: before a crash is reported, or once an issue was sent. */
public interface BugtagsCallback {
    void run();
}
