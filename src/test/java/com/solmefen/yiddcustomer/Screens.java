/*
 * Opens activities under Robolectric the way the app's own callers start them, runs the main
 * looper and network until each one shows the data the server holds, and then tears it down. A
 * Screen bundles an activity class, its starting Intent, an optional action to run after setup and
 * a predicate on the activity. open(Screen...) takes each one through build, action, polling with
 * Net.until, a finishing check, quiet(), dialog dismissal and pause/stop/destroy. newUser and
 * logIn register and sign in through OkHttpClientManager and fill Cache with the session fields,
 * while freePhone and captcha read the server's Store under its lock. The remaining helpers find
 * views, fragments, texts and adapter counts for the predicates.
 */
package com.solmefen.yiddcustomer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.IMTokenInfo;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.MD5;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.function.Consumer;
import java.util.function.Predicate;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.Store;

/** Test help for the screen tests: a table of screens, each opened as its callers open it and checked. */
public final class Screens {

    /** newUser() 注册的用户的密码 */
    public static final String PASSWORD = "pass1234";
    /**
     * Used only by freePhone to draw the nine random digits of a new phone number.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 一个页面：Activity、调用方给的 extras、打开后的一步操作（可为 null）、它应显示的内容 */
    public static final class Screen {
        final Class<? extends Activity> cls;
        final Intent intent;
        /**
         * Runs once right after setup and before polling starts, for example to type a search term
         * and press a button; null means nothing is done.
         */
        final Consumer<Activity> then;
        /**
         * Evaluated again and again through Net.until, so any side effect in it repeats; open
         * passes only once it turns true.
         */
        final Predicate<Activity> shows;

        Screen(Class<? extends Activity> cls, Intent intent, Consumer<Activity> then, Predicate<Activity> shows) {
            this.cls = cls;
            this.intent = intent;
            this.then = then;
            this.shows = shows;
        }
    }

    public static Screen screen(Class<? extends Activity> cls, Bundle extras, Predicate<Activity> shows) {
        return screen(cls, extras, null, shows);
    }

    public static Screen screen(Class<? extends Activity> cls, Bundle extras, Consumer<Activity> then,
                                Predicate<Activity> shows) {
        // putExtras copies the bundle's entries into a fresh Intent with no component; the
        // activity class travels separately in cls and is used when open builds the activity.
        return new Screen(cls, new Intent().putExtras(extras), then, shows);
    }

    /** 以别处启动它的 Intent 打开（如 RongIM 的 rong:// Uri） */
    public static Screen screen(Class<? extends Activity> cls, Intent intent, Consumer<Activity> then,
                                Predicate<Activity> shows) {
        return new Screen(cls, intent, then, shows);
    }

    /**
     * 依次打开每个页面，运行主线程直到它显示应有的内容（网络应答到了），它没有关闭；然后关闭它
     */
    public static void open(Screen... screens) {
        for (Screen s : screens) {
            // setup() takes the activity through create, start, resume and visible, so the layout
            // and any requests started in those callbacks exist before the action runs.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(s.cls, s.intent).setup();
            Activity a = controller.get();
            if (s.then != null) {
                s.then.accept(a);
            }
            try {
                // A failed wait is rethrown with the activity's simple name, so the table entry
                // that did not load can be identified.
                Net.until(() -> s.shows.test(a));
            } catch (AssertionError e) {
                throw new AssertionError(s.cls.getSimpleName() + " 没有显示应有的内容", e);
            }
            // Checked after the content appeared: a screen that fills its views and then finishes
            // itself still fails here.
            assertFalse(s.cls.getSimpleName() + " 关闭了", a.isFinishing());
            // 页面发出的请求都有了应答再离开（应答到了已关闭的页面，有的页面会出错）
            quiet();
            // Only the most recently shown dialog is dismissed, before the activity is destroyed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            // Lifecycle steps run in Android's order, and the next screen is built only after this
            // one is destroyed.
            controller.pause().stop().destroy();
        }
    }

    /** 等到没有在途的请求，主线程上也没有要交给页面的应答 */
    public static void quiet() {
        // Running plus queued calls on the OkHttpUtils client's dispatcher measure the requests
        // still in flight.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Net.until(() -> {
            // Idling first delivers answers already posted to the main thread, which may start new
            // calls; the condition is then read again, so the loop ends only when both counts are
            // zero and no main-thread task is pending.
            ShadowLooper.idleMainLooper();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && ShadowLooper.shadowMainLooper().isIdle();
        });
    }

    /** 注册一位新用户（未用过的手机号，密码 PASSWORD）并以他登录 */
    public static User newUser() {
        return newUser(PASSWORD);
    }

    /** 注册一个新用户（未用过的手机号）并登录，同 RegisterActivity、LoginActivity 所做 */
    public static User newUser(String password) {
        String phone = freePhone(); // 先启动替身服务器：客户端的 RSA 公钥在第一次取 OkHttpClientManager 时载入
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        // The send result is ignored; the code the server generated is read back through
        // captcha(phone) for the registration call.
        Net.<JsonElement>call(l -> net.captchaSend(phone, "7", l));
        // Registration must report no failure, or the test stops here before logging in.
        assertNull(Net.<User>call(l -> net.registerSign(phone, password, captcha(phone), l)).failure);
        return logIn(phone, password);
    }

    /** 还没有用户用过的手机号 */
    public static String freePhone() {
        Store s = Net.server().store();
        synchronized (s) {
            String phone;
            do {
                // "19" plus nine zero-padded digits always gives an 11-digit number: nextInt
                // returning 4217 yields "19000004217". The loop repeats until no user has that
                // login, with the Store lock held throughout.
                phone = "19" + String.format("%09d", RANDOM.nextInt(1000000000));
            } while (s.userByLogin(phone) != null);
            return phone;
        }
    }

    /** 替身服务器发给这个手机号的验证码，还没发时为 null */
    public static String captcha(String phone) {
        Store s = Net.server().store();
        synchronized (s) {
            // Reads the map of captchas keyed by phone number.
            return s.captchas.get(phone);
        }
    }

    /**
     * 用户点一下，然后主线程空闲。ButterKnife 的点击在主线程空闲后才再接受下一次：
     * 别的测试若停在一次点击之后（主线程随之重置），这个开关会一直关着，所以先打开它
     */
    public static void click(View view) {
        try {
            // The field is static, hence the null receiver in setBoolean; if it cannot be found,
            // the reflective failure becomes an AssertionError.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs the tasks the click posted to the main thread before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Intent 要打开的 Activity 类 */
    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The Intent must name a component; asSubclass throws ClassCastException if the named
            // class is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 以调用方的 Intent 打开页面 */
    public static Activity open(Intent intent) {
        return open(classOf(intent), intent);
    }

    public static Activity open(Class<? extends Activity> cls, Intent intent) {
        // Unlike open(Screen...), the activity is left running and nothing waits for its requests.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static Activity open(Class<? extends Activity> cls, Bundle extras) {
        // An explicit Intent built on the application context, so classOf can read cls back from
        // its component.
        return open(new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras));
    }

    /** 打开这个页面刚启动的页面（以它给的 Intent） */
    public static Activity next(Activity from) {
        // The shadow hands out started intents in order and removes the one it returns, so a
        // second call yields the next start or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started);
        return open(started);
    }

    /** 登录并连接 IM，保存的内容同 LoginActivity 登录成功后 */
    public static User logIn(String phone, String password) {
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        // The password is sent MD5-hashed, and the same hash is what Cache.setPassword keeps
        // below.
        Net.Answer<User> login = Net.call(l -> net.loginIndex("imei", phone, MD5.md5(password), l));
        assertNull("登录失败：" + login.failure, login.failure);
        // The user is the result inside the answer's data, read only after the failure check
        // above.
        User user = login.data.getResult();
        Cache.setUserId(user.getUserId());
        Cache.setMobile(user.getLoginId());
        Cache.setLoginId(user.getLoginId());
        Cache.setNickname(user.getNickname());
        Cache.setAvatar(user.getAvatar());
        Cache.setSex(user.getSex());
        Cache.setBirthday(user.getBirthday());
        Cache.setPassword(MD5.md5(password));
        // The IM token is requested after login and stored in Cache before IMUtil.connect is
        // called.
        Cache.setToken(Net.<IMTokenInfo>call(net::getToken).data.getResult().getToken());
        IMUtil.connect();
        Cache.setRongIMConnected(true);
        return user;
    }

    /** Intent 的 extras：键、值交替 */
    public static Bundle extras(Object... keysAndValues) {
        Bundle b = new Bundle();
        // Arguments come as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException
        // on the last key, and a key that is not a String throws ClassCastException.
        // extras("groupId", "2001", "isSingle", true) puts one string and one boolean.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            // Order matters: String is tested before the Serializable fallback, and Parcelable
            // before it, so a value that is both is stored as Parcelable; an ArrayList or an
            // Integer ends up in putSerializable.
            if (value instanceof String) {
                b.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                b.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                b.putDouble(key, (Double) value);
            } else if (value instanceof Parcelable) {
                b.putParcelable(key, (Parcelable) value);
            } else {
                b.putSerializable(key, (Serializable) value);
            }
        }
        return b;
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static String text(View view) {
        // A missing view gives null, so equality checks in predicates fail instead of throwing; a
        // view that is not a TextView throws ClassCastException.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** 列表（不算列表头尾）或 ViewPager 的条数，还没有数据时为 -1 */
    public static int items(View view) {
        // A ViewPager reports its adapter's page count, or -1 before an adapter is set.
        if (view instanceof ViewPager) {
            PagerAdapter pages = ((ViewPager) view).getAdapter();
            return pages == null ? -1 : pages.getCount();
        }
        // Any other non-null view must be an AdapterView, or the cast throws.
        Adapter adapter = view == null ? null : ((AdapterView<?>) view).getAdapter();
        // Header and footer rows are left out by counting the wrapped adapter: three items under
        // one header count as 3.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? -1 : adapter.getCount();
    }

    /** 一页的条数：列表每次取 10 条 */
    public static int page(int count) {
        // page(25) is 10 and page(4) is 4.
        return Math.min(10, count);
    }

    /** 页面里（含嵌套的）某类 Fragment，还没加上时为 null */
    public static Fragment fragment(Activity a, Class<? extends Fragment> cls) {
        return find(((FragmentActivity) a).getSupportFragmentManager(), cls);
    }

    private static Fragment find(FragmentManager fm, Class<? extends Fragment> cls) {
        // The support FragmentManager can return null here before any fragment has been added.
        if (fm.getFragments() == null) {
            return null;
        }
        // Depth-first: each fragment is tested before its children, and the first match in list
        // order wins; null entries in the list are skipped.
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (cls.isInstance(f)) {
                return f;
            }
            Fragment child = find(f.getChildFragmentManager(), cls);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** 某个 Fragment 的控件，Fragment 还没显示时为 null */
    public static View view(Activity a, Class<? extends Fragment> cls, int id) {
        Fragment f = fragment(a, cls);
        // Also null when the fragment's view has no view with that id.
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    /** 控件树里第一个某类控件（代码里建的、没有 id 的控件） */
    public static <T extends View> T first(View root, Class<T> cls) {
        // Pre-order depth-first search: the root itself, then each child subtree from first to
        // last; null when nothing matches.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Screens() {
    }
}
