/*
 * Runnable that rescans the issue storage directory for saved issues and requeues those marked for
 * resending. Each one has its status reset to 0 and its missing images removed before it is handed
 * to IssueRelay.queueIssue. If a file fails to load or requeue, its issue is deleted.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.utils.Logger;

import java.io.File;

final class ResendErrorTask implements Runnable {

    public void run() {
        File dir = new File(IssueStorage.storageDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error, so both a null and an empty listing skip the
            // loop.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    Issue issue = new Issue();
                    try {
                        issue.loadFromFile(file);
                        // only stored issues with status 2 are sent again
                        if (issue.getStatus() == 2) {
                            issue.setStatus(0);
                            IssueStorage.removeMissingImage(issue);
                            Logger.debug("send legacy error:", issue);
                            IssueRelay.getInstance().queueIssue(issue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("error detected, delete issue in file:", file);
                        issue.delete();
                    }
                }
            }
        } else {
            Logger.error("issue dir not exist!");
        }
    }

}
