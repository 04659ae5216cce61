/**
 * Host code, not the library's: the README's Bugtags example. It does a host app's part: it starts the Bugtags
 * stand-in server with one app (its key, two members) and one user, calls Bugtags.setApplication and
 * Bugtags.start with the app key, sets invocation event 2 (the floating button), opens one activity of its own,
 * runs BugtagsService as a phone runs it, and prints what came back: the button shown, the server's answers.
 *
 *     mvn -B -q test -Dtest=BugtagsExample
 */
package stub;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bugtags.library.BugtagsOptions;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.ImageUrls;
import com.bugtags.library.biz.LocationTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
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
    public void run() {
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
    }
}
