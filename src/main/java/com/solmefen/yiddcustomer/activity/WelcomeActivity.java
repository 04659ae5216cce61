/*
 * Startup screen that first asks the server for the latest app version and then moves on after a
 * two-second delay. A newer server version opens an update dialog that can start ApkUpdateService,
 * and startup continues once the dialog is dismissed. No update, a failed check, or a request that
 * finishes without an answer all continue straight away. isLoaded opens SplashActivity when the
 * installed version code is above the cached last version, and MainActivity otherwise.
 */
package com.solmefen.yiddcustomer.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.base.SplashActivity;
import com.solmefen.yiddcustomer.data.Cache;
import com.solmefen.yiddcustomer.models.ApkDownloadInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.VersionInfo;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.service.ApkUpdateService;
import com.solmefen.yiddcustomer.utils.AppInfoUtils;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import org.json.JSONException;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.white));

    }

    @Override
    protected void initData() {
        versionCheck();
    }

    private void isLoaded() {

        // Any exception here, such as missing package info, is only printed, and no navigation is
        // posted.
        try {
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            LogUtil.e(currentVersion + "result", "" + Cache.getLastVersion());
            // With an installed versionCode of 12 and a cached last version of 11, the splash
            // screen opens; with equal values, MainActivity opens.
            if (currentVersion > Cache.getLastVersion())
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent = new Intent(mContext, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void versionCheck() {
        getNetwork().getAppInfomation(new YDDNetworkListener<VersionInfo>() {
            // Records whether onSuccess or onFailure ran, so onFinished calls isLoaded only when
            // neither did and startup never proceeds twice.
            private boolean answered;

            @Override
            public void onSuccess(RemoteReturnData<VersionInfo> data) {
                answered = true;
                if (data.getResult() != null) {
                    VersionInfo versionInfo = data.getResult();
                    // checkVersion decides whether the server's code calls for an update; a null
                    // result or an empty code falls through to the up-to-date toast and normal
                    // startup.
                    if (versionInfo != null && StringUtils.notEmpty(versionInfo.getVersionCode()) && AppInfoUtils.checkVersion(mContext, versionInfo.getVersionCode())) {
                        ShowUpdateDialog(versionInfo);
                        // Returning here skips isLoaded; the dialog's dismiss listener calls it
                        // instead.
                        return;
                    }
                }
                ToastUtil.showToast("当前已是最新版本!");
                isLoaded();
            }

            @Override
            public void onFailure(String reason) {
                answered = true;
                ToastUtil.showToast("检查更新失败!");
                isLoaded();
            }

            @Override
            public void onFinished() {
                closeNetDialog();
                if (!answered) { // 网络错误：同检查失败，照常进入下一页
                    isLoaded();
                }
            }
        });
    }

    private void ShowUpdateDialog(final VersionInfo versionInfo) {
        new MaterialDialog.Builder(mContext)
                .title("发现新版本")
                .content(versionInfo.getDescription())
                .positiveText("更新")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Starts the background download; the screen still moves on once the
                        // dialog is dismissed, while ApkUpdateService keeps running.
                        ApkDownloadInfo downloadInfo = AppInfoUtils.initApkDownloadInfo(mContext, versionInfo);
                        startDownService(downloadInfo);
                    }
                })
                .show()
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isLoaded();
                    }
                });
    }

    /**
     * Returns true only when a service was started for a non-null info; a null info starts nothing
     * and shows no toast.
     */
    private boolean startDownService(ApkDownloadInfo info) {
        boolean result = false;
        if (info != null) {
            Intent downloadService = new Intent(mContext, ApkUpdateService.class);
            // ApkUpdateService receives the download details under this key.
            downloadService.putExtra("APK_AUTO_UPLOAD_PARAM_OBJ", info);
            mContext.startService(downloadService);
            result = true;
            ToastUtil.showToast("后台更新中");
        }

        return result;
    }

}
