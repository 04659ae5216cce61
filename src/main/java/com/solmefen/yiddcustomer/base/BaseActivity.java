/*
 * Supplies the common lifecycle for the app's screens. onCreate fixes portrait orientation, sets
 * up a transparent or translucent status bar, registers the activity with ActivityManagerUtils,
 * and inflates the subclass layout from setLayoutId(). It then wires an optional title and back
 * button, binds ButterKnife, and calls the initAMap, initView and initData hooks in that order.
 * onResume and onPause report sessions to MobclickAgent, and page views too for titled screens.
 * getNetwork() pairs the shared OkHttpClientManager with a progress dialog held through a weak
 * reference, which callers dismiss with closeNetDialog(); there are also helpers for title-bar
 * buttons, a failure alert and a gallery callback that starts a square crop.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.utils.ActivityLauncher;
import com.solmefen.yiddcustomer.utils.ActivityManagerUtils;
import com.solmefen.yiddcustomer.utils.DensityUtil;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;
import com.solmefen.yiddcustomer.utils.UploadImgUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Static, so every activity shares it; each onCreate overwrites it with the simple name of the
     * class being created.
     */
    public static String tag = "BaseActivity";
    protected Intent intent;
    /**
     * One Handler shared by all subclasses, created when the class is first initialised and bound
     * to that thread's looper.
     */
    protected static Handler handler = new Handler();
    protected Context mContext;
    /**
     * Weak, so this field alone does not keep the dialog alive; once the dialog has been
     * collected, showNetDialog builds a new one.
     */
    private WeakReference<Dialog> netDialog;
    private ImageButton backButton;
    private TextView titleText;
    /**
     * Set by the default gallery callback for the most recently picked photo; null until a photo
     * has been picked.
     */
    protected UploadImgUtils uploadImgUtils = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //虚拟键盘默认隐藏

        // On 5.0 and later the layout extends under a fully transparent status bar drawn by the
        // window; on 4.4 only the translucent flag is set; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {//4.4
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        tag = this.getClass().getSimpleName();
        ActivityManagerUtils.create().addActivity(this);
        // The layout must be set before the lookups and ButterKnife.bind below, since both need
        // the inflated views.
        setContentView(setLayoutId());

        // The title view and back button are optional; layouts without these ids simply skip them.
        View titleTextView = findViewById(R.id.action_bar_title);
        if (titleTextView != null) {
            this.titleText = (TextView) titleTextView;
            this.titleText.setText(setActionBarTitle());
        }
        View backButtonView = findViewById(R.id.left_ib);
        if (backButtonView != null) {
            backButton = (ImageButton) backButtonView;
            // Hidden unless a subclass overrides backButtonIsVisible(), whose default is false;
            // INVISIBLE still keeps its space in the bar.
            backButton.setVisibility(!backButtonIsVisible() ? View.INVISIBLE : View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lets the subclass react before the activity finishes.
                    onActivityCloseing();
                    finish();
                }
            });
        }
        ButterKnife.bind(this);
        // The hooks run after binding, so subclasses can already use their bound fields; initAMap
        // receives the saved state and is empty by default.
        initAMap(savedInstanceState);
        initView();
        initData();

        LogUtil.i(this, "BaseActivity -- onCreate()");

    }

    protected void initAMap(Bundle savedInstanceState) {}

    /**
     * 初始化右侧按钮的显示
     */
    protected void initRightButton(int resId, int widthDip) {
        ImageButton right_ib = (ImageButton) findViewById(R.id.right_ib);
        if (right_ib != null) {
            right_ib.setBackgroundResource(resId);
            right_ib.setVisibility(View.VISIBLE);
            // The caller gives the width in dp and the height is fixed at 48dp, both converted to
            // pixels, with the button pinned to the bar's bottom-right corner.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, widthDip), DensityUtil.dip2px(this, 48));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            right_ib.setLayoutParams(params);
        }
    }
    /**
     * 初始化第二右侧按钮的显示
     */
    protected void initSecRightButton(int resId, int widthDip) {
        ImageButton right_ib = (ImageButton) findViewById(R.id.right_sec_ib);
        if (right_ib != null) {
            right_ib.setBackgroundResource(resId);
            right_ib.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(this, widthDip), DensityUtil.dip2px(this, 48));
            // Positioned directly to the left of right_ib and aligned to the bar's bottom.
            params.addRule(RelativeLayout.LEFT_OF, R.id.right_ib);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            right_ib.setLayoutParams(params);
        }
    }

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected void willInitView() {}

    protected abstract void initData();

    protected String setActionBarTitle() {
        return "";
    }

    /**
     * Returning true skips the MobclickAgent page start and end calls in onResume and onPause,
     * while session tracking still runs.
     */
    protected boolean IsIgnore() {

        return false;
    }

    /**
     * 返回按钮是否可见,子类重写
     */
    protected boolean backButtonIsVisible() {
        return false;
    }

    protected void onActivityCloseing() {

    }

    public void launch(Class<? extends Activity> cls) {
        ActivityLauncher.launcher(mContext, cls);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK && ActivityManagerUtils.create().getCount() < 1) {
            }
        }
        // Logs how many activities ActivityManagerUtils currently tracks, then leaves key handling
        // to the superclass.
        LogUtil.e("activity_num", ActivityManagerUtils.create().getCount() + "");
        return super.onKeyDown(keyCode, event);
    }

    public CustomerApplication getApp() {
        return (CustomerApplication) this.getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!IsIgnore()) {
            // Pages are reported only under a non-empty title, so screens that keep the default
            // empty title are not tracked as pages.
            if (StringUtils.notEmpty(setActionBarTitle())) {
                MobclickAgent.onPageStart(setActionBarTitle());
            }
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!IsIgnore()) {
            if (StringUtils.notEmpty(setActionBarTitle())) {
                MobclickAgent.onPageEnd(setActionBarTitle());
            }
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
        // Removes this activity from the tracked list, unbinds its views and dismisses any showing
        // progress dialog before the window is destroyed.
        ActivityManagerUtils.create().finishActivity(this);
        System.gc();
        ButterKnife.unbind(this);
        closeNetDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    public void showNetDialog() {
        // Reuses the existing dialog while it is still reachable and shows it only if it is
        // hidden, so repeated calls do not stack dialogs.
        if (netDialog != null && netDialog.get() != null) {
            if (!netDialog.get().isShowing()) {
                netDialog.get().show();
            }
        } else {
            final Dialog dialog = new Dialog(mContext, R.style.NormalDialog);
            View layout = View.inflate(mContext, R.layout.layout_indeterminate_dialog, null);
            RelativeLayout root = (RelativeLayout) layout;
            dialog.setContentView(root);
            dialog.show();
            netDialog = new WeakReference<Dialog>(dialog);
        }
    }

    public void closeNetDialog() {
        // Only hides the dialog; the weak reference is kept so the next showNetDialog can show the
        // same instance again.
        if (netDialog != null && netDialog.get() != null && netDialog.get().isShowing()) {
            netDialog.get().dismiss();
        }
    }

    /**
     * Shows the progress dialog before returning the shared client, so each caller must call
     * closeNetDialog() when its request ends, as TopicCommentAdapter does in onFinished.
     */
    public OkHttpClientManager getNetwork() {
        showNetDialog();
        return OkHttpClientManager.getInstance();
    }
    /**
     * 通用的请求失败弹出dialog
     */
    protected void ShowFailureMsg(String reason) {
        // An alert with the reason as its message and one button that dismisses it.
        new AlertDialog.Builder(mContext).setTitle("请求失败").setMessage(reason).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }
    protected GalleryFinal.OnHanlderResultCallback getDefaultUploadGalleryCallBack() {
       return new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // 29: album pick for the header portrait
                if (resultList != null && reqeustCode == Constant.Request.REQUEST_CODE_GALLERY) {
                    if (resultList.size() >= 1) {
                        // Only the first picked photo is used, and it replaces any earlier
                        // uploadImgUtils.
                        uploadImgUtils = new UploadImgUtils(resultList.get(0).getPhotoPath());
                        final Intent intent = new Intent();
                        // Asks an external crop activity for a square 1:1 crop scaled to 256 by
                        // 256 pixels, written to the header output URI and also returned as data;
                        // the result comes back to onActivityResult under REQUEST_CROP.
                        intent.setAction("com.android.camera.action.CROP");
                        File file = new File(uploadImgUtils.getmFilePath());
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                        intent.putExtra("output", uploadImgUtils.getOutputHeaderFileUri());
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 256);
                        intent.putExtra("outputY", 256);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, Constant.Request.REQUEST_CROP);
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // A gallery failure only shows its error text and changes no state.
                ToastUtil.showToast(errorMsg);
            }
        };
    }
}
