/**
 * Host code, not the library's: the README's Bugtags example. It does a host app's part: it starts the Bugtags
 * stand-in server with one app (its key, two members) and one user, calls Bugtags.setApplication and
 * Bugtags.start with the app key, sets invocation event 2 (the floating button), opens one activity of its own,
 * runs BugtagsService as a phone runs it, and prints what came back: the button shown, the server's answers.
 * Then it reports one issue as a user does: a tap on the button, the report item, the confirm item (the screenshot
 * is taken), a description and a member on the issue screen, send; it prints what the stand-in received.
 *
 *     mvn -B -q test -Dtest=BugtagsExample
 */
package stub;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bugtags.library.R;

import com.bugtags.library.BugtagsOptions;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.ImageUrls;
import com.bugtags.library.biz.LocationTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BugtagsExample {

    static final String APP_KEY = "example-app-key";

    /** The example's own activity. */
    public static class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("示例页面");
            setContentView(text);
        }
    }

    @Test
    public void run() throws java.io.IOException {
        BugtagsServer server = BugtagsServer.start();
        BugtagsServer.App app = server.app(APP_KEY);
        app.anon = true;
        app.members.put("m1", "张三");
        app.members.put("m2", "李四");
        System.out.println("Bugtags stand-in server: " + server.url());

        BugtagsHost host = new BugtagsHost();
        Bugtags.setApplication(host.app());
        Bugtags.start(APP_KEY, host.app().getPackageName(), ImageUrls.Environment.PRODUCTION,
                new BugtagsOptions.Builder().trackingCrashLog(true).trackingUserSteps(true).build());
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")) && app.sessions > 0);
        host.run(500);

        System.out.println("floating button shown: " + BugtagsHost.shown(host.fabView("actionView")));
        System.out.println("stat/init sessions at the server: " + app.sessions + ", draft: " + app.lastDraft);
        System.out.println("SDK ready (settings.anon): " + Bugtags.isSdkReady());
        System.out.println("members: " + LocationTracker.getInstance().getMembers());

        Activity issueScreen = host.report();
        issueScreen.findViewById(R.id.btg_issue_send).performClick();
        System.out.println("send with no description: " + ShadowToast.getTextOfLatestToast());
        ((EditText) issueScreen.findViewById(R.id.btg_issue_content)).setText("示例页面的文字看不清");
        ((RadioButton) ((RadioGroup) issueScreen.findViewById(R.id.btg_issue_members)).getChildAt(1)).setChecked(true);
        issueScreen.findViewById(R.id.btg_issue_send).performClick();
        host.until(() -> host.activity() instanceof Screen && !server.issues(APP_KEY).isEmpty());
        for (BugtagsServer.Issue issue : server.issues(APP_KEY)) {
            System.out.println("the server received issue " + issue.fields.get("id") + ": type " + issue.fields.get("type")
                    + ", description \"" + issue.fields.get("content") + "\", assigned to " + issue.fields.get("assignee")
                    + ", screenshot " + (issue.image == null ? "none" : issue.image.length + " bytes of JPEG"));
            System.out.println("  device: " + issue.fields.get("device"));
            if (issue.image != null) {
                java.nio.file.Files.write(java.nio.file.Paths.get("target/bugtags-screenshot.jpeg"), issue.image);
                System.out.println("  screenshot saved in target/bugtags-screenshot.jpeg");
            }
        }
    }
}
