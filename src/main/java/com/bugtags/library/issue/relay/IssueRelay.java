/*
 * Singleton entry point that assembles issues and routes them to the sender. buildIssue first
 * calls the optional prepare listener, then fills a new issue with an id, the type, the SDK
 * version, the current draft, device info and a file path. Crashes, exceptions and feedback are
 * built and submitted here, and the async methods wrap the same steps in tasks run by
 * TaskExecutor. sendNow prepares the issue and submits it to the IssueSender, deleting the issue
 * if either step throws.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.issue.DeviceInfo;
import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.IssueDraft;
import com.bugtags.library.issue.log.LogSender;
import com.bugtags.library.issue.log.ThrowableLog;
import com.bugtags.library.utils.BuildCallback;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.TaskExecutor;

public class IssueRelay {

    private LogSender.AppendixProvider    appendixProvider;
    private IssueRelay.PrepareListener    prepareListener;

    Issue buildIssue(int type) {
        try {
            Logger.info("pid:" + Thread.currentThread(), prepareListener);
            // Listener failures are printed and ignored, so they never stop the issue from being
            // built.
            if (prepareListener != null) {
                prepareListener.onPrepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Issue issue = new Issue();
        issue.setId(IssueStorage.generateId());
        issue.setType(type);
        issue.setSdkVersion(Bugtags.getSdkVersion());

        IssueDraft issueDraft = LocationTracker.getInstance().getIssue();
        issueDraft.prepare();
        issue.setDraft(issueDraft);

        DeviceInfo info = new DeviceInfo();
        info.collect();
        issue.setDevice(info);

        issue.setFilePath(IssueStorage.newFilePath());

        return issue;
    }

    private static class InstanceHolder {
        private static final IssueRelay instance = new IssueRelay();
    }

    public static IssueRelay getInstance() {
        return InstanceHolder.instance;
    }

    final void sendNow(Issue issue) {
        try {
            issue.prepare();
            IssueSender issueSender = IssueSender.getInstance();
            issueSender.submit(issue);
        } catch (Exception e) {
            // If prepare or submit fails, the issue is deleted rather than kept, and the exception
            // is only printed.
            issue.delete();
            e.printStackTrace();
        }
    }

    public void buildIssueAsync(int type, BuildCallback callback) {
        TaskExecutor.execute(new BuildIssueTask(this, type, callback));
    }

    public void sendAsync(Issue issue) {
        TaskExecutor.execute(new SendNowTask(this, issue));
    }

    public void setAppendixProvider(LogSender.AppendixProvider provider) {
        appendixProvider = provider;
    }

    public void setPrepareListener(IssueRelay.PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void sendFeedback(String feedback) {
        // A null feedback is logged and dropped instead of queued.
        if (feedback != null) {
            TaskExecutor.execute(new FeedbackTask(this, feedback));
        } else {
            Logger.error("Feedback content should not be null!");
        }
    }

    public void reportCrash(Thread thread, Throwable throwable) {
        try {
            Issue issue = this.buildIssue(3);
            Logger.info("mExceptionAppendixHandler:", appendixProvider);
            // When crash screenshots are enabled and a provider is set, sending is left to the
            // AppendixCallback, which gets the issue and the throwable. Otherwise the throwable is
            // attached as a log and the issue is sent at once.
            if (Bugtags.isCrashScreenshotEnabled() && appendixProvider != null) {
                appendixProvider.provide(new AppendixCallback(this, issue, throwable));
            } else {
                ThrowableLog log = new ThrowableLog(throwable);
                issue.getLogs().add(log);
                this.sendNow(issue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportException(Throwable throwable) {
        try {
            Issue issue = this.buildIssue(3);
            ThrowableLog log = new ThrowableLog(throwable);
            issue.getLogs().add(log);
            this.sendNow(issue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendNow, queued issues reach the sender without issue.prepare, because SendIssueTask
     * submits them directly.
     */
    public void queueIssue(Issue issue) {
        TaskExecutor.execute(new SendIssueTask(this, issue));
    }

    public interface PrepareListener {
        void onPrepare();
    }
}
