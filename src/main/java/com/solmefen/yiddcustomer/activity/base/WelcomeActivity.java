/*
 * Startup screen that runs a chain of network steps before leaving for another activity. initData
 * starts the version check. If the server reports a newer version, an update dialog is shown and
 * the chain stops there; otherwise, including on failure, loginCheck runs. loginCheck starts a
 * re-login when a user id is cached, then goes on to the IM token request, and the end of that
 * request, or a missing user id, leads to isLoaded. isLoaded chooses SplashActivity or
 * MainActivity by comparing the installed version code with the last one stored in Cache, and
 * moves there after a delay.
 */
package com.solmefen.yiddcustomer.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseBottomActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.ApkDownloadInfo;
import com.solmefen.yiddcustomer.models.IMTokenInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.models.VersionInfo;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.service.ApkUpdateService;
import com.solmefen.yiddcustomer.utils.AppInfoUtils;
import com.solmefen.yiddcustomer.utils.IMUtil;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.MiscUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

/**
 * 类描述：启动页<br/>
 */
public class WelcomeActivity extends BaseBottomActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected String setActionBarTitle() {
        return "欢迎页";
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        versionCheck();
    }

    /**
     * An installed versionCode above Cache.getLastVersion(), for example 11878 against a stored
     * 11877, goes to SplashActivity, while an equal or lower one goes to MainActivity. Both wait
     * 2000 ms and finish this activity, so Back does not return here.
     */
    private void isLoaded(){
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            LogUtil.e(versionCode + "result", "" + Cache.getLastVersion());
            if (versionCode > Cache.getLastVersion()) {//首次登陆
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent = new Intent(mContext, SplashActivity.class);
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    }
                }, 2000);

            } else {//已登陆过
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    }
                }, 2000);

            }
        }catch (Exception e){
            // If anything in the try block throws, nothing is posted and the activity stays on
            // this screen.
            e.printStackTrace();
        }

    }

    private void versionCheck() {
        getNetwork().getAppInfomation(new YDDNetworkListener<VersionInfo>() {
            // Set by onSuccess and onFailure so that onFinished can tell whether either ran; if
            // neither did, onFinished still continues the startup chain.
            private boolean answered;

            @Override
            public void onSuccess(RemoteReturnData<VersionInfo> data) {
                answered = true;
                if(data.getResult() != null){
                    final VersionInfo versionInfo = data.getResult();
                    if(versionInfo != null) {
                        // The dialog is shown only when the reported version code is non-empty and
                        // AppInfoUtils.checkVersion accepts it. Returning here skips loginCheck
                        // and leaves what happens next to the dialog's buttons.
                        if( StringUtils.notEmpty(versionInfo.getVersionCode()) && AppInfoUtils.checkVersion(mContext, versionInfo.getVersionCode())) {
                            WelcomeActivity.this.ShowUpdateDialog(versionInfo);
                            return;
                        }
                    }
                }

                // Reached for a null result as well as when no newer version is found, so both
                // cases show the same toast.
                ToastUtil.showToast("当前已是最新版本!");
                loginCheck();

            }

            @Override
            public void onFailure(String reason) {
                answered = true;
                ToastUtil.showToast("检查更新失败!");
                loginCheck();
            }

            @Override
            public void onFinished() {
                WelcomeActivity.this.closeNetDialog();
                if (!answered) { // 网络错误：同检查失败，照常进入下一页
                    loginCheck();
                }
            }
        });


    }

    private void loginCheck(){
        if (! TextUtils.isEmpty(Cache.getUserId())) {

            // Re-logs in with the stored IMEI, login id and password. On success the returned
            // profile overwrites the cached fields and sync starts; on failure the whole cache is
            // cleared.
            getNetwork().loginIndex(MiscUtils.getIMEI(mContext), Cache.getLoginId(), Cache.getPassword(), new YDDNetworkListener<User>() {
                @Override
                public void onSuccess(RemoteReturnData<User> data) {
                    final User user = data.getResult();

                    Cache.setUserId(user.getUserId());
                    Cache.setMobile(user.getLoginId());
                    Cache.setLoginId(user.getLoginId());
                    Cache.setNickname(user.getNickname());
                    Cache.setAvatar(user.getAvatar());
                    Cache.setSex(user.getSex());
                    Cache.setBirthday(user.getBirthday());
                    // The password is not taken from the response; the cached value is stored
                    // again.
                    Cache.setPassword(Cache.getPassword());

                    getApp().snycTask();
                }

                @Override
                public void onFailure(String reason) {
                    Cache.clear();
                }

                @Override
                public void onFinished() {
                    WelcomeActivity.this.closeNetDialog();
                }
            });


        }

        // Runs after loginIndex returns, not from its callbacks, and whether or not a user id was
        // stored.
        WelcomeActivity.this.initRongIMConnect();
    }


    /**
     * 获取IM token并建立连接，完成后进入下一页面
     */
    public void initRongIMConnect() {
        // Without a stored user id there is no token to request, so it goes straight to choosing
        // the next screen.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            // 未登录IM
            LogUtil.d("im_connect", "not login");
            WelcomeActivity.this.isLoaded();
        } else {
            OkHttpClientManager.getInstance().getToken(new YDDNetworkListener<IMTokenInfo>() {
                @Override
                public void onSuccess(RemoteReturnData<IMTokenInfo> data) {
                    final IMTokenInfo imTokenInfo = data.getResult();
                    // A null result or an empty token counts as not connected. Otherwise the token
                    // is cached before IMUtil.connect is called, and the connected flag is set
                    // afterwards.
                    if(imTokenInfo != null && StringUtils.notEmpty(imTokenInfo.getToken())) {

                        Cache.setToken(imTokenInfo.getToken());
                        IMUtil.connect();

                        Cache.setRongIMConnected(true);
                    } else {
                        Cache.setRongIMConnected(false);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    ToastUtil.showToast(reason);

                    Cache.setRongIMConnected(false);
                }

                @Override
                public void onFinished() {
                    // Navigation sits in onFinished so that it follows both success and failure of
                    // the token request.
                    WelcomeActivity.this.isLoaded();
                }
            });
        }
    }

    private void ShowUpdateDialog(final VersionInfo versionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(versionInfo.getDescription());
        // Confirming starts the background download service but neither finishes nor navigates, so
        // the user stays on this screen while the update runs.
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApkDownloadInfo obj = AppInfoUtils.initApkDownloadInfo(mContext, versionInfo);
                WelcomeActivity.this.startDownService(obj);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling finishes this activity without opening any other screen.
                WelcomeActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Returns true only when a download info object exists and the service was started with it
     * under the APK_AUTO_UPLOAD_PARAM_OBJ extra; a null object starts nothing and shows no toast.
     */
    private boolean startDownService(ApkDownloadInfo obj) {
        boolean flag = false;
        if (obj != null) {
            Intent it = new Intent(mContext, ApkUpdateService.class);
            it.putExtra("APK_AUTO_UPLOAD_PARAM_OBJ", obj);
            mContext.startService(it);
            flag = true;
            ToastUtil.showToast("后台更新中");
        }
        return flag;
    }
}
