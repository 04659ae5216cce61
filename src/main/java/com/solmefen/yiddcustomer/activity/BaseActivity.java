/*
 * Supplies a shared base for portrait screens. onCreate locks the orientation and hides the
 * keyboard, then registers the activity with ActivityManagerUtils and inflates the subclass
 * layout. It then tints the status bar, wires the optional title and back-button views, binds
 * views with ButterKnife, and calls the subclass's initView and then initData. Subclasses override
 * hooks for the title, back-button visibility and closing. getNetwork shows a weakly held waiting
 * dialog that callers close with closeNetDialog, and onDestroy also closes it.
 */
package com.solmefen.yiddcustomer.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.network.YDDNetWork;
import com.solmefen.yiddcustomer.utils.ActivityManagerUtils;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.LogUtil;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so every onCreate overwrites it: after two activities are created it holds the
     * simple name of the second, for all instances.
     */
    public static String tag = BaseActivity.class.getSimpleName();

    /* - 预定义变量 - */
    protected static Handler handler = new Handler();

    /* - Attributes - */
    protected Intent intent;
    protected Context mContext;

    private TextView titleText;
    private ImageButton backButton;

    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    /**
     * Held weakly so the dialog can be collected; showNetDialog builds a new one when this is null
     * or cleared.
     */
    private WeakReference<Dialog> netDialog;

    // 沉浸式状态栏
    protected SystemBarTintManager tintManager;

    /* - LifeCycle - */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 设置Activity Tag
        tag = getClass().getSimpleName();
        // 将此Activity放入到List中去
        ActivityManagerUtils.create().addActivity(this);
        // Must run before the findViewById calls and ButterKnife.bind below, which look up views
        // in this layout.
        setContentView(setLayoutId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only on API 19 and above, where FLAG_TRANSLUCENT_STATUS is available.
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.app_basic));

        //Title
        View titleTextView = findViewById(R.id.action_bar_title);
        // Title and back button are optional; layouts without these ids skip this setup.
        if (titleTextView != null) {
            titleText = (TextView) titleTextView;
            titleText.setText(setActionBarTitle());
        }
        //左上角按钮
        View backButtonView = findViewById(R.id.left_ib);
        if (backButtonView != null) {
            backButton = (ImageButton) backButtonView;
            // INVISIBLE rather than GONE, so the hidden button still takes up its space; the
            // default hook returns false.
            backButton.setVisibility(backButtonIsVisible() ? View.VISIBLE : View.INVISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hook runs before finish so subclasses can react to a back-button close.
                    onActivityCloseing();
                    finish();
                }
            });
        }

        ButterKnife.bind(this);
        // initView runs before initData, both after binding, so bound fields are already set in
        // each.
        initView();
        initData();
        LogUtil.i(this, "BaseActivity -- onCreate()");
    }

    /**
     * Width is in dp and height is fixed at 48dp, so a width of 48 gives a 48dp square pinned to
     * the parent's right and bottom. The new params replace any from the layout, and their rules
     * apply only when the parent is a RelativeLayout.
     */
    protected void initRightButton(int res, int width) {
        ImageButton right_ib = (ImageButton) findViewById(R.id.right_ib);
        if (right_ib != null) {
            right_ib.setBackgroundResource(res);
            right_ib.setVisibility(View.VISIBLE);
            //设置布局位置
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(this, width), CommonUtil.dip2px(this, 48));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            right_ib.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hook read once in onCreate to set action_bar_title; empty by default.
     */
    protected String setActionBarTitle() {
        return "";
    }

    protected boolean backButtonIsVisible() {
        return false;
    }

    /**
     * Called from the back button's click handler just before finish; does nothing by default.
     */
    protected void onActivityCloseing() {
    }

    // Android KitKat以上版本设置沉浸式状态栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // With on true it sets only the translucent-status bit; with false it clears that bit and
        // leaves the other flags as they were.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
    }

    /**
     * Starts the given activity with a bare Intent that has no extras or flags.
     */
    public void launch(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (ActivityManagerUtils.create().getCount() < 1) {
                }
            }
        }
        LogUtil.e("activity_num", ActivityManagerUtils.create().getCount() + "");
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The cast assumes the application object is a CustomerApplication; any other type throws
     * ClassCastException.
     */
    public CustomerApplication getApp() {
        return (CustomerApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        System.gc();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ActivityManagerUtils.create().finishActivity(this);
        System.gc();
        // Clears the view fields bound in onCreate.
        ButterKnife.unbind(this);
        // Dismisses a still-showing waiting dialog before the window it belongs to is destroyed.
        closeNetDialog();
        super.onDestroy();
    }

    // module abstracts
    abstract protected int setLayoutId();

    /**
     * Called once from onCreate, after the layout is set and views are bound.
     */
    abstract protected void initView();

    /**
     * Called from onCreate right after initView.
     */
    abstract protected void initData();

    @Override
    public void onClick(View v) {
    }

    /**
     * 显示网络请求等待对话框
     */
    public void showNetDialog() {
        // Builds a dialog when none exists yet or the weak reference was cleared; otherwise it
        // shows the existing one again only if hidden, so repeated calls reuse one dialog while it
        // is still referenced.
        if (netDialog == null || netDialog.get() == null) {
            Dialog dialog = new Dialog(mContext, R.style.NormalDialog);
            RelativeLayout layout = (RelativeLayout) View.inflate(mContext, R.layout.layout_indeterminate_dialog, null);
            dialog.setContentView(layout);
            dialog.show();
            netDialog = new WeakReference<>(dialog);
        } else {
            if (!netDialog.get().isShowing()) {
                netDialog.get().show();
            }
        }
    }

    /**
     * 关闭网络对话框
     */
    public void closeNetDialog() {
        // Dismisses only when a dialog exists and is showing, so it is a no-op when none was ever
        // shown.
        if (netDialog != null && netDialog.get() != null && netDialog.get().isShowing()) {
            netDialog.get().dismiss();
        }
    }

    /**
     * Shows the waiting dialog before returning the shared YDDNetWork instance, so each caller
     * must later call closeNetDialog.
     */
    protected YDDNetWork getNetwork() {
        showNetDialog();
        return YDDNetWork.getInstance();
    }

    /**
     * A modal alert with a fixed title, the given reason as its message, and one button that only
     * dismisses it.
     */
    protected void ShowFailureMsg(String reason) {
        new AlertDialogWrapper.Builder(this)
                .setTitle("请求失败")
                .setMessage(reason)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
