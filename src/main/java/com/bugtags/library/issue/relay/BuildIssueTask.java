/*
 * Runnable that builds an issue of the given type through the relay, logs it, and passes both the
 * relay and the issue to the callback when one was given.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.utils.BuildCallback;
import com.bugtags.library.utils.Logger;

class BuildIssueTask implements Runnable {

    final IssueRelay relay;
    final int type;
    final BuildCallback callback;

    BuildIssueTask(IssueRelay relay, int type, BuildCallback callback) {
        this.relay = relay;
        this.type = type;
        this.callback = callback;
    }

    public void run() {
        Issue issue = relay.buildIssue(type);
        Logger.info("build issue async succeed:", issue);
        // A null callback is allowed; the built issue is then only logged.
        if (callback != null) {
            callback.onBuild(relay, issue);
        }
    }
}
