package com.bugtags.library.issue;

import com.bugtags.library.issue.pipeline.FinishStage;

/** The issue was sent: its stored file and screenshot go. */
class IssueDoneStage extends FinishStage {

    IssueDoneStage(Issue issue) {
        super(issue);
    }

    @Override
    public void start(Listener listener) {
        ((Issue) getJob()).delete();
        listener.onStageDone(this);
    }
}
