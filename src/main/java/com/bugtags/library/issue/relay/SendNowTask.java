/*
 * Wraps one call to relay.sendNow(issue) in a Runnable, so the send runs on whichever thread
 * executes the task.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;

class SendNowTask implements Runnable {

    final IssueRelay relay;
    final Issue issue;

    SendNowTask(IssueRelay relay, Issue issue) {
        this.relay = relay;
        this.issue = issue;
    }

    @Override
    public void run() {
        relay.sendNow(issue);
    }
}
