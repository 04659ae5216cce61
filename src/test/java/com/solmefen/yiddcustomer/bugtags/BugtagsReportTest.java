/*
 * Drives the Bugtags library under Robolectric against BugtagsServer, which records received
 * issues per app key, with BugtagsHost opening screens and polling until conditions hold. Each
 * test calls start, which registers a new app key, starts Bugtags with the given options, opens a
 * screen and waits for the floating button, its service and one session. Tests then report through
 * the button, as feedback, as a crash or from a file. They check what the server received and that
 * the issue directory ends empty once uploads succeed. With the app's anon flag false the server
 * refuses these uploads, so tests flip it to follow the stored-and-retried path.
 */
package com.solmefen.yiddcustomer.bugtags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bugtags.library.BugtagsOptions;
import com.bugtags.library.R;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.ImageUrls;
import com.bugtags.library.biz.ScreenshotHelper;
import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.IssueImage;
import com.bugtags.library.issue.log.LogRecorder;
import com.bugtags.library.issue.log.ThrowableLog;
import com.bugtags.library.issue.relay.IssueRelay;
import com.bugtags.library.utils.FileHelper;

import java.io.File;
import java.util.UUID;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.BugtagsHost;
import stub.BugtagsServer;

/** Bugtags reports: a report with a screenshot, the issue's file, send, store and resend, crashes and feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BugtagsReportTest {

    /** The button's animations (nineoldandroids keeps them per thread) end with the test, as with the app's process. */
    @After
    public void endAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Each test instance gets its own server handle and host; the random keys from start keep one
     * test's issues apart from another's.
     */
    private final BugtagsServer server = BugtagsServer.start();
    private final BugtagsHost host = new BugtagsHost();

    public static class Screen extends Activity {
    }

    /** A fresh app on the stand-in, Bugtags started with its key and the button over the host's own screen. */
    private BugtagsServer.App start(boolean anon, BugtagsOptions options) {
        // A random key on each call, so issues from earlier tests never count toward this test's
        // totals.
        BugtagsServer.App app = server.app("key-" + UUID.randomUUID());
        app.anon = anon;
        // One member gives the report screen an assignee to pick.
        app.members.put("m1", "张三");
        Bugtags.setApplication(host.app());
        Bugtags.start(app.key, host.app().getPackageName(), ImageUrls.Environment.PRODUCTION, options);
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        // Waits until the service exists, the action button shows and exactly one session is
        // recorded, so start-up is done before the test acts.
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")) && app.sessions == 1);
        return app;
    }

    private static int stored() {
        // Counts issue files left on disk; zero means every upload finished and its file was
        // removed.
        return new File(FileHelper.getIssueDir()).list().length;
    }

    @Test
    public void reportThroughTheButtonSendsTheDescriptionAndTheScreenshot() {
        BugtagsServer.App app = start(true, new BugtagsOptions.Builder().trackingUserSteps(true).build());
        Activity screen = host.report();
        // Sending with no description only shows a toast and uploads nothing.
        screen.findViewById(R.id.btg_issue_send).performClick();
        assertEquals("请描述一下问题", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.btg_issue_content)).setText("结算按钮点了没反应");
        RadioGroup members = (RadioGroup) screen.findViewById(R.id.btg_issue_members);
        ((RadioButton) members.getChildAt(0)).setChecked(true);
        screen.findViewById(R.id.btg_issue_send).performClick();
        // Waits for all three together: back on the host screen, one issue received and no file
        // left.
        host.until(() -> host.activity() instanceof Screen && server.issues(app.key).size() == 1 && stored() == 0);
        BugtagsServer.Issue got = server.issues(app.key).get(0);
        assertEquals("结算按钮点了没反应", got.fields.get("content"));
        assertEquals("m1", got.fields.get("assignee"));
        assertEquals("1", got.fields.get("type"));
        assertTrue("the user's steps", got.fields.get("events").contains(Screen.class.getName() + " resume"));
        assertTrue("the tapped button", got.fields.get("views").contains("RelativeLayout"));
        // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker.
        assertTrue("a JPEG", got.image.length > 100 && (got.image[0] & 0xff) == 0xff && (got.image[1] & 0xff) == 0xd8);
        assertTrue(BugtagsHost.shown(host.fabView("actionView")));
    }

    @Test
    public void withTheConsoleLogTrackedEachReportCarriesTheSdksLinesCutAsLogcatCutsThem() {
        LogRecorder.clear();
        BugtagsServer.App app = start(true, new BugtagsOptions.Builder().trackingConsoleLog(true).build());
        for (int n = 1; n <= 4; n++) {
            Activity screen = host.report();
            ((EditText) screen.findViewById(R.id.btg_issue_content)).setText("第" + n + "次报告");
            screen.findViewById(R.id.btg_issue_send).performClick();
            // An effectively final copy of the loop count for the lambda.
            int sent = n;
            host.until(() -> host.activity() instanceof Screen && server.issues(app.key).size() == sent && stored() == 0);
        }
        int bound = 0; // each SDK log line so far, as much of it as logcat keeps
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Bugtags")) {
            // Each SDK line counts as at most 4000 characters plus one for its line break; for
            // example, a 5000-character line adds 4001.
            bound += Math.min(line.msg.length(), 4000) + 1;
        }
        // The fourth report's console text may not be longer than that sum of the SDK's own lines.
        assertTrue(server.issues(app.key).get(3).fields.get("console").length() <= bound);
    }

    @Test
    public void anIssueReadsBackFromItsFile() throws Exception {
        start(true, new BugtagsOptions.Builder().build());
        Issue issue = new Issue();
        issue.setId("android_1");
        issue.setType(3);
        issue.setContent("内容");
        issue.setStatus(2);
        IssueImage image = new IssueImage();
        image.setPath("/tmp/shot.jpeg");
        issue.setImage(image);
        issue.getLogs().add(new ThrowableLog(new IllegalStateException("坏了")));
        issue.getDraft().set("package", "p");
        issue.setFilePath(FileHelper.getIssueDir() + "/1");
        // prepare writes the issue to its file path, which loadFromFile then reads back.
        issue.prepare();

        Issue back = new Issue();
        back.loadFromFile(new File(FileHelper.getIssueDir(), "1"));
        assertEquals("android_1", back.getId());
        assertEquals(3, back.getType());
        assertEquals("内容", back.getContent());
        assertEquals(2, back.getStatus());
        assertEquals("/tmp/shot.jpeg", back.getImage().getPath());
        assertEquals("坏了", back.getLogs().get(0).toJson().getString("message"));
        assertEquals("p", back.getDraft().getString("package"));
    }

    @Test
    public void aRefusedUploadStaysStoredAsFailedAndTheRetryDialogSendsIt() throws Exception {
        BugtagsServer.App app = start(false, new BugtagsOptions.Builder().build());
        // With uploads refused, feedback ends in a retry dialog and one stored file.
        IssueRelay.getInstance().sendFeedback("找不到退款按钮");
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(0, server.issues(app.key).size());
        File[] files = new File(FileHelper.getIssueDir()).listFiles();
        assertEquals(1, files.length);
        Issue failed = new Issue();
        failed.loadFromFile(files[0]);
        // The refused issue is stored with status 2.
        assertEquals(2, failed.getStatus());

        // Uploads are accepted from here on, so the retry from the dialog's positive button
        // succeeds.
        app.anon = true;
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> server.issues(app.key).size() == 1 && stored() == 0);
        assertEquals("4", server.issues(app.key).get(0).fields.get("type"));
        assertEquals("找不到退款按钮", server.issues(app.key).get(0).fields.get("content"));
    }

    @Test
    public void theProgressBarShowsWhileTheIssueUploads() {
        BugtagsServer.App app = start(true, new BugtagsOptions.Builder().build());
        View progress = host.fabView("actionView").findViewById(R.id.progressBar);
        // the stand-in answers once the test lets go of it
        synchronized (server) {
            IssueRelay.getInstance().sendFeedback("页面加载很慢");
            // The bar has to become visible while the lock is held; after the block releases the
            // lock, the upload completes and the bar goes away.
            host.until(() -> progress.getVisibility() == View.VISIBLE);
        }
        host.until(() -> progress.getVisibility() == View.GONE && server.issues(app.key).size() == 1);
    }

    @Test
    public void aCrashWithItsScreenshotIsSentAtOnceAndARefusedOneAtTheNextStart() {
        BugtagsOptions options = new BugtagsOptions.Builder().trackingCrashLog(true).crashWithScreenshot(true).build();
        BugtagsServer.App app = start(true, options);
        // A one-element array lets the lambda record that the callback ran.
        boolean[] called = new boolean[1];
        Bugtags.setCrashCallback(() -> called[0] = true);
        // Calls the current default handler directly instead of throwing, so the test thread keeps
        // running after the crash is reported.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("结算时崩溃"));
        host.until(() -> server.issues(app.key).size() == 1 && stored() == 0);
        assertTrue(called[0]);
        BugtagsServer.Issue got = server.issues(app.key).get(0);
        assertEquals("3", got.fields.get("type"));
        assertTrue(got.fields.get("logs").contains("结算时崩溃"));
        assertTrue(got.image != null && got.image.length > 100);

        // 服务器拒收的崩溃留在文件里，下次启动时再发
        app.anon = false;
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("支付时崩溃"));
        // The refused crash ends with a dialog, and its file stays on disk.
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        app.anon = true;
        // Starting Bugtags again with the same key sends the stored crash, which arrives as the
        // second issue.
        Bugtags.start(app.key, host.app().getPackageName(), ImageUrls.Environment.PRODUCTION, options);
        host.until(() -> server.issues(app.key).size() == 2 && stored() == 0);
        assertTrue(server.issues(app.key).get(1).fields.get("logs").contains("支付时崩溃"));
    }

    @Test
    public void aReportAfterAnOpenGlScreenPausedStillTakesItsScreenshot() {
        start(true, new BugtagsOptions.Builder().build());
        // 画过一帧的 OpenGL 画面随页面暂停后，报告从窗口截图
        ScreenshotHelper.onDrawFrame(null);
        host.open(Screen.class);
        Activity screen = host.report();
        // The report screen receives the screenshot's path in its image extra, and that file must
        // exist.
        assertTrue(new File(screen.getIntent().getStringExtra("image")).exists());
    }
}
