/**
 * Host code, not the app's: runs the app under Robolectric as a phone would. It starts the launcher
 * activity of the manifest, lets the main looper, the network and the app's own threads run, follows each
 * activity the app starts (one started for a result knows its caller and hands the result back to it), runs
 * each service the app starts, has a crop app (stub.Crop) and free storage, and reads the screen it ends on
 * (its visible texts, dialogs and toast, a PNG of it). A user's tap is a shown view's id name, on the screen
 * or a showing dialog ("android:id/button1" is a dialog's first button); a ViewPager is swiped on to the
 * page that holds the view.
 */
package stub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public final class Phone {

    private static final long QUIET_MS = 3000;
    private static final long STEP_MS = 100;
    private static final long TIMEOUT_MS = 60000;
    private static final List<Phone> RUNNING = new ArrayList<>();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> current;
    private final List<ActivityController<? extends Activity>> backStack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final List<String> screens = new ArrayList<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    public Phone() {
        RUNNING.add(this);
        // the phone's gallery app answers the crop intent
        ComponentName crop = new ComponentName(app.getPackageName(), Crop.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter(Crop.ACTION);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(crop, filter);
        // the phone's storage has the room this machine's disk has
        File disk = app.getFilesDir();
        ShadowStatFs.registerStats("/", blocks(disk.getTotalSpace()), blocks(disk.getFreeSpace()),
                blocks(disk.getUsableSpace()));
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    /**
     * The user leaves the app on every phone made so far: each screen is finished and destroyed, and each
     * service stopped, so none of them lives on (registered for the app's events) into what comes next.
     */
    public static void closeAll() {
        for (Phone phone : RUNNING) {
            if (phone.current != null) {
                phone.backStack.add(phone.current);
            }
            for (ActivityController<? extends Activity> screen : phone.backStack) {
                screen.get().finish();
                if (screen == phone.current) {
                    screen.pause().stop();
                }
                screen.destroy();
            }
            for (ServiceController<? extends Service> service : phone.services.values()) {
                service.destroy();
            }
        }
        RUNNING.clear();
    }

    /** Taps the app's icon: starts the launcher activity and follows the app until it waits for the user. */
    public Activity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch, -1);
        return follow();
    }

    /** Lets the app run (looper time and network) and opens each activity it starts, until it is quiet. */
    public Activity follow() {
        long quiet = 0;
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (quiet < QUIET_MS && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            ShadowActivity.IntentForResult next = shadowOf(activity()).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, next.requestCode);
                quiet = 0;
            } else if (activity().isFinishing() && !backStack.isEmpty()) {
                back();
                quiet = 0;
            } else if (runServices()) {
                quiet = 0;
            } else if (networkBusy() || working()) {
                quiet = 0;
                pause();
            } else {
                quiet += STEP_MS;
            }
        }
        return activity();
    }

    /** The user taps the view with this id name (swiping a pager on to it if needed), then the app runs. */
    public Activity tap(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = swipeTo(id);
        if (view == null || !view.isShown()) {
            follow(); // the user waits for the page to fill, then looks again
            view = swipeTo(id);
        }
        if (view == null || !view.isShown()) {
            throw new IllegalStateException("no view " + idName + " on " + activity().getClass().getSimpleName());
        }
        if (view.isEnabled() && view.isClickable()) {
            view.performClick();
        }
        return follow();
    }

    public Activity activity() {
        return current.get();
    }

    /** The activities opened, in order. */
    public List<String> screens() {
        return screens;
    }

    /** The texts a user sees: the screen's shown TextViews, then a showing dialog's. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(decor(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the screen into a PNG file. */
    public void screenshot(File png) throws IOException {
        View root = decor();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the activity the intent names; started for a result (requestCode >= 0), it knows its caller. */
    private void open(Intent intent, int requestCode) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            screens.add("(nothing on the phone opens " + intent + ")");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> previous = current;
        current = Robolectric.buildActivity(cls, intent);
        if (previous != null && requestCode >= 0) {
            shadowOf(current.get()).setCallingActivity(previous.get().getComponentName());
            requestCodes.put(current.get(), requestCode);
        }
        current.setup().visible();
        screens.add(cls.getSimpleName());
        if (previous != null) {
            if (previous.get().isFinishing()) {
                previous.pause().stop().destroy();
            } else {
                previous.pause().stop();
                backStack.add(previous);
            }
        }
    }

    /**
     * The finished screen goes away and the one below it comes back (restarted, then its caller gets the
     * result, then it resumes, as on a phone).
     */
    private void back() {
        Activity finished = activity();
        Integer requestCode = requestCodes.remove(finished);
        current.pause().stop().destroy();
        current = backStack.remove(backStack.size() - 1);
        Activity caller = activity();
        while (current.get().isFinishing() && !backStack.isEmpty()) {
            current.destroy();
            current = backStack.remove(backStack.size() - 1);
        }
        screens.add(activity().getClass().getSimpleName());
        current.restart();
        if (requestCode != null && activity() == caller && !caller.isFinishing()) {
            shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        current.resume();
    }

    /** Runs each service the app started (created once, then onStartCommand) and ends those that stopped. */
    private boolean runServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue;
            }
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(
                            Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
            ran = true;
        }
        for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
            ServiceController<? extends Service> service = i.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                i.remove();
                ran = true;
            }
        }
        return ran;
    }

    /**
     * The app's own background work: one of its services still running its job (until it stops itself),
     * or a thread (not this one) running the app's code, such as an upload.
     */
    private boolean working() {
        String app = this.app.getPackageName() + ".";
        for (ComponentName service : services.keySet()) {
            if (service.getClassName().startsWith(app)) {
                return true;
            }
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith(app)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean networkBusy() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private View decor() {
        return activity().getWindow().getDecorView();
    }

    /** The shown view with this id, swiping a pager on page by page until it shows; null if none does. */
    private View swipeTo(int id) {
        View view = find(id);
        ViewPager pager = findPager(decor());
        while ((view == null || !view.isShown()) && pager != null && pager.getAdapter() != null
                && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            shadowOf(Looper.getMainLooper()).idle();
            view = find(id);
        }
        return view;
    }

    /** A shown view with this id first (another tab may hold one too), on the screen, then on a showing dialog. */
    private View find(int id) {
        View view = id == 0 ? null : find(decor(), id);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), id);
            }
        }
        return view;
    }

    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
