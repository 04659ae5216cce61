/*
 * Finishes an issue once a screenshot attempt ends: it attaches the saved image only if the file
 * is on disk, appends a log built from the stored throwable, then passes the issue to the relay's
 * sendNow.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.biz.ScreenshotHelper;
import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.IssueImage;
import com.bugtags.library.issue.log.ThrowableLog;
import com.bugtags.library.utils.Logger;

import java.io.File;

class AppendixCallback implements ScreenshotHelper.ScreenshotCallback {

    final IssueRelay relay;
    final Issue      issue;
    final Throwable  error;

    AppendixCallback(IssueRelay relay, Issue issue, Throwable error) {
        this.relay = relay;
        this.issue = issue;
        this.error = error;
    }

    @Override
    public void onScreenshotSaved(String filePath) {
        Logger.debug("filePath:", filePath);
        // A null path or a missing file only skips the image; the log is still added and the issue
        // is still sent.
        if (filePath != null && new File(filePath).exists()) {
            IssueImage image = new IssueImage();
            image.setPath(filePath);
            issue.setImage(image);
        }
        ThrowableLog log = new ThrowableLog(error);
        issue.getLogs().add(log);
        relay.sendNow(issue);
    }
}
