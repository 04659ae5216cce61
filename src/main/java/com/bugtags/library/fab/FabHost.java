/*
 * One receiver per application ties three flows together. Activity lifecycle callbacks keep
 * activityRef on the resumed activity and turn into service start types. Menu broadcasts act on
 * that activity. Pipeline callbacks switch the service's progress display on and off. Every
 * service request goes through sendService, which posts to the main-thread handler, so requests
 * arrive in the order they were made, whatever thread made them.
 */
package com.bugtags.library.fab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bugtags.library.BugtagsActivity;
import com.bugtags.library.BugtagsService;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.ScreenshotHelper;
import com.bugtags.library.issue.log.EventRecorder;
import com.bugtags.library.issue.log.LogSender;
import com.bugtags.library.issue.pipeline.FinishStage;
import com.bugtags.library.issue.pipeline.PipelineStage;
import com.bugtags.library.issue.relay.IssueStorage;
import com.bugtags.library.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * The activity side of the floating button: it follows the application's activities (the current one in
 * activityRef) and tells BugtagsService to show or hide the button with them; it receives the menu's
 * broadcasts (report, confirm, cancel, portal, restart.log), takes the screenshot of a confirmed report and
 * opens the issue or settings screen; it shows the progress while an issue is sent and offers a retry when
 * sending failed.
 */
public class FabHost extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks,
        LogSender.AppendixProvider, PipelineStage.StartListener, PipelineStage.JobListener {

    /**
     * The cached host. getInstance replaces it with a new one when the application from Bugtags
     * changes.
     */
    private static FabHost instance;

    private final Application application;
    /**
     * Bound to the main looper, so service starts and dialogs run on the UI thread even when
     * pipeline callbacks come from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so this long-lived receiver does not keep a finished activity from being collected. It
     * is set on every resume and cleared on destroy.
     */
    WeakReference activityRef;

    private FabHost(Application application) {
        this.application = application;
        // Registration happens once per instance, in the constructor: once for the lifecycle
        // callbacks and once for the five actions added below.
        application.registerActivityLifecycleCallbacks(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Bugtags.getReportAction());
        filter.addAction(Bugtags.getConfirmAction());
        filter.addAction(Bugtags.getCancelAction());
        filter.addAction(Bugtags.getPortalAction());
        filter.addAction(Bugtags.getRestartLogAction());
        application.registerReceiver(this, filter);
    }

    /** The host of the application that Bugtags.setApplication gave. */
    public static synchronized FabHost getInstance() {
        // A new host is built on the first call, and again whenever Bugtags.getApplication()
        // returns a different object than the cached host's application. The comparison is by
        // reference.
        if (instance == null || instance.application != Bugtags.getApplication()) {
            instance = new FabHost(Bugtags.getApplication());
        }
        return instance;
    }

    private Activity current() {
        // Null before any activity has resumed, after the current one was destroyed, or once the
        // garbage collector has cleared the reference.
        return activityRef == null ? null : (Activity) activityRef.get();
    }

    /** Hands the service a start type, from the main thread. */
    private void sendService(final int type) {
        // Posting keeps calls in order, so the UNLOCK and RESUME sent together on a resume reach
        // the service in that order.
        handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent(application, BugtagsService.class);
                intent.putExtra(BugtagsService.START_TYPE_KEY, type);
                application.startService(intent);
            }
        });
    }

    private void openScreen(Activity activity, int type, String image) {
        // The screen receives the type as the "type" extra. An "image" extra is added only when a
        // path is given, as in the confirm branch.
        Intent intent = new Intent(activity, BugtagsActivity.class);
        intent.putExtra("type", type);
        if (image != null) {
            intent.putExtra("image", image);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read once and kept final, so the screenshot callback below uses the activity that was
        // current when the broadcast arrived.
        final Activity activity = current();
        Logger.info("fab action: ", action, " on ", activity);
        if (Bugtags.getConfirmAction().equals(action)) {
            // The reset request is posted first. With no current activity the capture is skipped,
            // so no screen opens.
            sendService(BugtagsService.START_TYPE_RESET);
            if (activity != null) {
                ScreenshotHelper.captureScreenshot(activity, new ScreenshotHelper.ScreenshotCallback() {
                    public void onScreenshotSaved(String path) {
                        // Type 100 opens the screen with the saved screenshot path.
                        openScreen(activity, 100, path);
                    }
                });
            }
        } else if (Bugtags.getCancelAction().equals(action)) {
            sendService(BugtagsService.START_TYPE_RESET);
        } else if (Bugtags.getPortalAction().equals(action)) {
            if (activity != null) {
                // Type 300 opens the screen with no image.
                openScreen(activity, 300, null);
            }
        } else if (Bugtags.getRestartLogAction().equals(action)) {
            if (activity != null) {
                // The positive button goes to LogClearClickListener and the negative to
                // CancelDialogClickListener. Cancelling the dialog goes to
                // ServiceRestartCancelListener.
                new AlertDialog.Builder(activity)
                        .setMessage("清除已记录的日志？")
                        .setPositiveButton("清除", new LogClearClickListener(this))
                        .setNegativeButton("取消", new CancelDialogClickListener(this))
                        .setOnCancelListener(new ServiceRestartCancelListener(this))
                        .show();
            }
        } else if (Bugtags.getReportAction().equals(action) && activity != null) {
            // A report broadcast only records an event under the activity's class name, and only
            // when an activity is current.
            EventRecorder.record(activity.getClass().getName(), "report");
        }
    }

    /** Sends the stored issues that failed again. */
    public void retry() {
        IssueStorage.resendErrors();
    }

    @Override
    public void provide(ScreenshotHelper.ScreenshotCallback callback) {
        Activity activity = current();
        if (activity == null) {
            // With no activity the callback still gets an answer at once, with a null path.
            callback.onScreenshotSaved(null);
        } else {
            ScreenshotHelper.captureScreenshot(activity, callback);
        }
    }

    @Override
    public void onStart(PipelineStage stage) {
        // Every start callback asks the service to show progress.
        sendService(BugtagsService.START_TYPE_SHOW_PROGRESS);
    }

    @Override
    public void onStageDone(PipelineStage stage) {
        // Only FinishStage's completion hides the progress; other stages finishing leave it
        // showing.
        if (stage instanceof FinishStage) {
            sendService(BugtagsService.START_TYPE_HIDE_PROGRESS);
        }
    }

    @Override
    public void onStageError(PipelineStage stage) {
        // The failure hides the progress, then offers a retry dialog through the main-thread
        // handler.
        sendService(BugtagsService.START_TYPE_HIDE_PROGRESS);
        handler.post(new Runnable() {
            public void run() {
                Activity activity = current();
                // Checked when the post runs, because the current activity may have changed or
                // begun finishing in the meantime.
                if (activity != null && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity)
                            .setMessage("问题发送失败，是否重新发送？")
                            .setPositiveButton("重试", new RetryClickListener(FabHost.this))
                            .setNegativeButton("取消", new CancelDialogClickListener(FabHost.this))
                            .setOnCancelListener(new ServiceRestartDismissListener(FabHost.this))
                            .show();
                }
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the reference, so the most recently resumed activity is the one
        // that broadcasts act on.
        activityRef = new WeakReference(activity);
        EventRecorder.record(activity.getClass().getName(), "resume");
        // the button stays off the SDK's own screens
        if (activity instanceof BugtagsActivity) {
            // Only LOCK is sent here; UNLOCK and RESUME are sent only for the host app's
            // activities.
            sendService(BugtagsService.START_TYPE_LOCK);
        } else {
            sendService(BugtagsService.START_TYPE_UNLOCK);
            sendService(BugtagsService.START_TYPE_RESUME);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventRecorder.record(activity.getClass().getName(), "pause");
        // activityRef is kept on pause, so a broadcast that arrives while paused still finds an
        // activity.
        sendService(BugtagsService.START_TYPE_PAUSE);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one. If A is destroyed
        // after B has resumed, activityRef stays on B.
        if (current() == activity) {
            activityRef = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
