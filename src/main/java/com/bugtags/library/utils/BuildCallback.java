package com.bugtags.library.utils;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.relay.IssueRelay;

/** Gets the issue that IssueRelay.buildIssueAsync built. */
public interface BuildCallback {
    void onBuild(IssueRelay relay, Issue issue);
}
