/**
 * Host code, not the app's: the README's start command. It starts the stand-in server, then the app under
 * Robolectric as a phone starts it (the Application, then the launcher activity, following each activity
 * the app opens), taps the views named in -Dtaps (comma-separated id names, e.g. the guide's start_btn),
 * prints the texts of the screen it ends on and saves a PNG of it in target/start-screen.png.
 *
 *     mvn -B -q test -Dtest=StartApp -Dtaps=start_btn
 */
package stub;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("stand-in server: " + server.url());
        Phone phone = new Phone();
        phone.start();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                phone.tap(tap.trim());
            }
        }
        Activity screen = phone.activity();
        File png = new File("target/start-screen.png");
        phone.screenshot(png);
        System.out.println("screens: " + String.join(" -> ", phone.screens()));
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : phone.texts()) {
            System.out.println("  " + text);
        }
        System.out.println("last toast: " + phone.toast());
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
