/*
 * Runnable that builds a type-4 issue, sets the feedback text as its content and sends it through
 * the relay at once.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;

class FeedbackTask implements Runnable {

    final IssueRelay relay;
    final String     content;

    FeedbackTask(IssueRelay relay, String content) {
        this.relay = relay;
        this.content = content;

    }

    @Override
    public void run() {
        Issue issue = relay.buildIssue(4);
        issue.setContent(content);
        relay.sendNow(issue);
    }
}
