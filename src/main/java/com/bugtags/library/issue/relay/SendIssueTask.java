/*
 * Runnable that submits an already-built issue to the IssueSender without preparing it, and
 * deletes the issue if submission throws.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;

class SendIssueTask implements Runnable{

    final IssueRelay relay;
    final Issue issue;

    SendIssueTask(IssueRelay relay, Issue issue){
        this.relay = relay;
        this.issue = issue;
    }

    @Override
    public void run() {
        try {
            IssueSender issueSender = IssueSender.getInstance();
            issueSender.submit(issue);
        } catch (Exception e) {
            issue.delete();
            e.printStackTrace();
        }
    }
}
