/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife, and then runs
 * initView followed by initData. It also offers title-bar button setup and a loading dialog, which
 * getNetwork shows and closeNetDialog hides. onDestroyView closes the dialog and unbinds, so
 * subclass views must not be used after the view is destroyed.
 */
package com.solmefen.yiddcustomer.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.utils.DensityUtil;

import java.lang.ref.WeakReference;

/*
 * 1. 继承该fragment的类，需要实现布局文件 setLayoutId()、初始化布局 initView(View)、初始化数据 initData() 等方法
 * 2. 布局加载后用 ButterKnife 绑定控件，销毁布局时解绑
 * 3. 子类也可以在 onCreateView 中先给 contentView 赋值(此时 setLayoutId() 不用重写)，再调用 super.onCreateView
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. onCreateView falls back to the host activity if it is still null.
     */
    protected Context mContext;
    protected Intent intent;
    /**
     * 当前fragment的布局
     */
    protected View contentView;

    /**
     * A weak reference, so the fragment does not by itself keep a dialog alive. Once it is
     * cleared, showNetDialog builds a new one.
     */
    private WeakReference<Dialog> netDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers the case where onAttach has not yet set the context.
        if (mContext == null) {
            mContext = getActivity();
        }
        // setLayoutId is called twice. A non-zero id inflates a new view and overrides any
        // contentView a subclass set before calling super.
        if (setLayoutId() != 0) {
            contentView = inflater.inflate(setLayoutId(), container, false);
        }
        // With no layout at all, the fragment returns the default Fragment view, and binding,
        // initView and initData are all skipped.
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // Binding must happen before initView so that the annotated fields are already filled when
        // the subclass uses them. initData runs last, after the views are ready.
        ButterKnife.bind(this, contentView);

        // 初始化控件
        initView(contentView);

        // 初始化参数
        initData();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before unbinding so no loading dialog outlives the fragment's view.
        closeNetDialog();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * 加载布局，子类重写
     *
     * @return 布局文件，为0时由子类自己在 onCreateView 中给 contentView 赋值
     */
    protected int setLayoutId() {
        return 0;
    }

    /**
     * 初始化控件
     *
     * @param contentView 当前fragment的布局
     */
    protected abstract void initView(View contentView);

    /**
     * 初始化参数
     */
    protected abstract void initData();

    /**
     * 初始化标题栏左侧按钮的显示
     */
    protected void initLeftButton(int resId, int widthDip) {
        // Does nothing if there is no content view or no left_ib in it. The button's width comes
        // from widthDip and its height from a fixed 48dp, both converted with DensityUtil.dip2px.
        // It is pinned to the bottom-left of its RelativeLayout parent.
        ImageButton left_ib = contentView == null ? null : (ImageButton) contentView.findViewById(R.id.left_ib);
        if (left_ib != null) {
            left_ib.setBackgroundResource(resId);
            left_ib.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(mContext, widthDip), DensityUtil.dip2px(mContext, 48));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            left_ib.setLayoutParams(params);
        }
    }

    /**
     * 初始化标题栏右侧按钮的显示
     */
    protected void initRightButton(int resId, int widthDip) {
        // Mirrors initLeftButton for right_ib, pinning it to the bottom-right instead.
        ImageButton right_ib = contentView == null ? null : (ImageButton) contentView.findViewById(R.id.right_ib);
        if (right_ib != null) {
            right_ib.setBackgroundResource(resId);
            right_ib.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(mContext, widthDip), DensityUtil.dip2px(mContext, 48));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            right_ib.setLayoutParams(params);
        }
    }

    /**
     * Empty default, so subclasses override only when they register themselves as a listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 显示网络请求中的等待框
     */
    public void showNetDialog() {
        Activity activity = getActivity();
        // Returns early when the fragment is detached or the activity is finishing, so no dialog
        // is shown on a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Reuses the existing dialog, showing it only if it is hidden. A new dialog is built only
        // when none exists yet or the weak reference has been cleared.
        if (netDialog != null && netDialog.get() != null) {
            if (!netDialog.get().isShowing()) {
                netDialog.get().show();
            }
        } else {
            Dialog dialog = new Dialog(activity, R.style.NormalDialog);
            RelativeLayout root = (RelativeLayout) View.inflate(activity, R.layout.layout_indeterminate_dialog, null);
            dialog.setContentView(root);
            dialog.show();
            netDialog = new WeakReference<Dialog>(dialog);
        }
    }

    /**
     * 关闭网络请求中的等待框
     */
    public void closeNetDialog() {
        // Safe to call repeatedly or with no dialog. It dismisses only a dialog that is currently
        // showing.
        if (netDialog != null && netDialog.get() != null && netDialog.get().isShowing()) {
            netDialog.get().dismiss();
        }
    }

    /**
     * 发起网络请求（同时显示等待框，请求结束时在 onFinished 中 closeNetDialog）
     */
    public OkHttpClientManager getNetwork() {
        // Each call shows the loading dialog as a side effect. The caller must call closeNetDialog
        // when the request ends, or the dialog stays up.
        showNetDialog();
        return OkHttpClientManager.getInstance();
    }

    /**
     * 通用的请求失败弹出dialog
     */
    protected void ShowFailureMsg(String reason) {
        // Does nothing when there is no live activity. Otherwise it shows a one-button alert with
        // the given reason as its message.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("请求失败").setMessage(reason).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }
}
