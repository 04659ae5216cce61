/**
 * Host code, not the library's: what a phone does around the Bugtags SDK under Robolectric. It opens
 * activities (the one below pauses), follows the activities they start and the ones that finish, and runs
 * BugtagsService as the system does: created at its first start, then each startService intent handed to
 * onStartCommand. Its fab() reads the service's floating button for the checks of tests and the example.
 */
package stub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.BugtagsActivity;
import com.bugtags.library.BugtagsService;
import com.bugtags.library.fab.ExpandableMenu;
import com.bugtags.library.fab.FabController;
import com.bugtags.library.ui.rounded.CircleImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

public final class BugtagsHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ServiceController<BugtagsService> service;
    private int startId;

    public Application app() {
        return app;
    }

    /** Opens an activity over the current one. */
    public <T extends Activity> T open(Class<T> type) {
        return type.cast(open(new Intent(app, type)));
    }

    private Activity open(Intent intent) {
        if (!stack.isEmpty()) {
            // The activity below is only paused, never stopped. Android also stops an activity
            // once an opaque new one covers it, so its onStop does not run here while it stays
            // underneath.
            top().pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** The service, once something started it. */
    public BugtagsService service() {
        return service == null ? null : service.get();
    }

    /** One step of the phone: 50 ms of main-looper time, the started service intents, the started and finished activities. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(BugtagsService.class, next).create();
            }
            service.get().onStartCommand(next, 0, ++startId);
        }
        if (!stack.isEmpty()) {
            Intent started = shadowOf(activity()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                open(started);
            } else if (activity().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    // Only resume is called, with no restart or start first, because the activity
                    // below was only paused when it was covered.
                    top().resume();
                }
            }
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the phone until the condition holds (at most 20 s). */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    /** Runs the phone for the given looper time. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** The service's floating button controller (com.bugtags.library.fab.FabController). */
    public Object fab() {
        return field(service(), "mFab");
    }

    /** A view field of the floating button: actionView, menu, backgroundView. */
    public View fabView(String name) {
        return (View) field(fab(), name);
    }

    /** A user's tap on the floating button (a touch down and up in one place). */
    public void tapButton() {
        View button = fabView("actionView");
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
    }

    /** The user reports from the button: its report item, then confirm (the screenshot); returns the issue screen. */
    public Activity report() {
        ExpandableMenu menu = (ExpandableMenu) fabView("menu");
        tapButton();
        menu.getItemView(0).performClick();
        // report mode: the confirm and cancel items in place of report and avatar
        until(() -> ((FabController) fab()).isPublishMode() && !(menu.getItemView(1) instanceof CircleImageView));
        tapButton();
        menu.getItemView(0).performClick();
        until(() -> activity() instanceof BugtagsActivity);
        return activity();
    }

    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether the view is in a window and shown. */
    public static boolean shown(View view) {
        return view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE;
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
