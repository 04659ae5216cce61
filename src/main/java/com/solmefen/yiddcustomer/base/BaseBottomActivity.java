/*
 * Base screen that subclasses fill in through template hooks. onCreate locks portrait, hides the
 * keyboard and makes the status bar transparent. It then registers the activity with
 * ActivityManagerUtils and inflates the layout from setLayoutId(). Next it wires the optional
 * title and back button, binds ButterKnife views, and runs initView() then initData().
 * onResume/onPause report page start and end to the analytics agent, using the title as the page
 * name. getNetwork() shows a weakly held progress dialog before returning the shared HTTP client;
 * closeNetDialog() or onDestroy dismisses it.
 */
package com.solmefen.yiddcustomer.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.utils.ActivityLauncher;
import com.solmefen.yiddcustomer.utils.ActivityManagerUtils;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;

import java.lang.ref.WeakReference;

/*
 * 1. 当前activity退出，回调onActivityCloseing()
 * 2. 继承该activity的类，需要实现初始化布局 initView()、设置actionbar的title、布局文件、设置初始化数据等方法
 */
public abstract class BaseBottomActivity extends FragmentActivity implements
        View.OnClickListener {

    /**
     * 标签
     */
    public static String tag = "BaseActivity";
    /**
     * Static, so a single Handler is shared by every subclass and every instance.
     */
    protected static Handler handler = new Handler();
    protected Intent intent;
    /**
     * Assigned in onCreate and null before it, so launch(), showNetDialog() and ShowFailureMsg()
     * may only run after onCreate.
     */
    protected Context mContext;
    private ImageButton backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));

        // The keyboard stays hidden when the screen opens, even if a field has focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // On Lollipop and later, clearing the translucent flag and enabling system bar backgrounds
        // lets setStatusBarColor take effect, and the layout flags let content extend under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
// 透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent status bar// 需要设置这个 flag contentView 才在状态栏布局（实现内容全屏•视觉效果）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar// 需要设置这个 flag contentView 才在状态栏布局（实现内容全屏•视觉效果）
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The field is static, so each onCreate overwrites it; it holds the most recently created
        // activity's name, not necessarily the visible one.
        tag = this.getClass().getSimpleName();

        ActivityManagerUtils.create().addActivity(this);

        // The layout must be set before the findViewById lookups and ButterKnife.bind below, or
        // they find nothing.
        setContentView(setLayoutId());

        // Title and back button are optional; layouts without these ids simply skip the wiring.
        View titleTextView = findViewById(R.id.action_bar_title);
        if (titleTextView != null) {
            titleText = ((TextView) titleTextView);
            titleText.setText(setActionBarTitle());
        }

        View backButtonView = findViewById(R.id.left_ib);
        if (backButtonView != null) {
            backButton = ((ImageButton) backButtonView);
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
            backButton.setVisibility(backButtonIsVisible() ? View.VISIBLE
                    : View.INVISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hook runs before finish(), so subclasses can act while the activity is
                    // still intact.
                    onActivityCloseing();
                    finish();
                }
            });
        }

        // Binding after setContentView makes the injected views available to initView().
        ButterKnife.bind(this);

        // 初始化控件
        initView();

        // 初始化参数
        initData();

        LogUtil.i(this, "BaseActivity -- onCreate()");
    }

    /**
     * The width is given in dp and converted with DensityUtil.dip2px, and the height is fixed at
     * 48 dp. New LayoutParams replace the XML ones, pinning the button bottom-right. The parent
     * must be a RelativeLayout.
     */
    protected void initRightButton(int resId, int width) {
        ImageButton imageButton = (ImageButton) findViewById(R.id.right_ib);
        if (imageButton != null) {
            imageButton.setBackgroundResource(resId);
            imageButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, width), DensityUtil.dip2px(this, 48f));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageButton.setLayoutParams(params);
        }
    }

    /**
     * Same sizing as initRightButton, but placed LEFT_OF right_ib, so it sits beside the first
     * right button.
     */
    protected void initSecRightButton(int resId, int width) {
        ImageButton imageButton = (ImageButton) findViewById(R.id.right_sec_ib);
        if (imageButton != null) {
            imageButton.setBackgroundResource(resId);
            imageButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, width), DensityUtil.dip2px(this, 48f));
            params.addRule(RelativeLayout.LEFT_OF, R.id.right_ib);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageButton.setLayoutParams(params);
        }
    }

    protected void willInitView() {
    }

    /**
     * actionbar的title
     *
     * @return actionbar的title
     */
    protected String setActionBarTitle() {
        // The title also serves as the analytics page name; returning an empty string disables
        // page tracking for the screen.
        return "";
    }

    /**
     * 是否忽略统计Activity
     *
     * @return
     */
    protected boolean IsIgnore() {
        // Returning true skips only page start/end; onResume/onPause are still reported.
        return false;
    }

    /**
     * 是否显示标题栏的返回按钮
     *
     * @return
     */
    protected boolean backButtonIsVisible() {
        return false;
    }

    /**
     * 当前activity退出
     */
    protected void onActivityCloseing() {

    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化参数
     */
    protected abstract void initData();

    /**
     * 加载布局
     *
     * @return 布局文件
     */
    protected abstract int setLayoutId();

    /**
     * Uses mContext, so it must only be called after onCreate.
     */
    public void launch(Class<? extends Activity> clazz) {
        ActivityLauncher.launcher(mContext, clazz);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.KEYCODE_BACK == keyCode && ActivityManagerUtils.create().getCount() < 1) {
        }
        // Logs the live activity count on every key press, then leaves handling to the default, so
        // back still finishes the activity.
        LogUtil.e("activity_num", ActivityManagerUtils.create().getCount() + "");


        return super.onKeyDown(keyCode, event);
    }

    public CustomerApplication getApp() {
        return (CustomerApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        if (!IsIgnore() && StringUtils.notEmpty(setActionBarTitle())) {
            MobclickAgent.onPageStart(setActionBarTitle());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!IsIgnore() && StringUtils.notEmpty(setActionBarTitle())) {
            MobclickAgent.onPageEnd(setActionBarTitle());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        System.gc();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the manager's list so its count stays accurate.
        ActivityManagerUtils.create().finishActivity(this);
        System.gc();
        ButterKnife.unbind(this);
        // Dismisses a showing dialog so it does not outlive the activity's window.
        closeNetDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Weakly held, so the dialog can be collected; showNetDialog then builds a fresh one.
     */
    private WeakReference<Dialog> netDialog;

    public void showNetDialog() {
        // Builds and shows a new dialog when none exists or it was collected; otherwise only
        // re-shows a hidden one.
        if (netDialog == null || netDialog.get() == null) {
            Dialog dialog = new Dialog(mContext, R.style.NormalDialog);
            RelativeLayout dialogView = (RelativeLayout) View.inflate(mContext, R.layout.layout_indeterminate_dialog, null);
            dialog.setContentView(dialogView);
            dialog.show();
            netDialog = new WeakReference<>(dialog);
        } else {
            if (!netDialog.get().isShowing()) {
                netDialog.get().show();
            }
        }
    }

    public void closeNetDialog() {
        // Each level is checked, so calling this with no dialog or an already dismissed one does
        // nothing.
        if (netDialog != null && netDialog.get() != null && netDialog.get().isShowing()) {
            netDialog.get().dismiss();
        }
    }

    protected OkHttpClientManager getNetwork() {
        // Showing the dialog is a side effect of getting the client; callers must call
        // closeNetDialog in their callbacks.
        showNetDialog();
        return OkHttpClientManager.getInstance();
    }

    protected void ShowFailureMsg(String msg) {
        // Shows a modal failure message with a single dismiss button.
        new AlertDialog.Builder(mContext).setTitle("请求失败").setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
