/*
 * Started service that downloads a new APK with FileDownloader and shows the percent in one
 * notification. Once done, it swaps that notification for a tap-to-install message and opens the
 * installer. The start intent carries an ApkDownloadInfo whose URL, save path and file name drive
 * the download. downloadTask holds the single active download: paused, completed and error each
 * clear it and stop the service, and onDestroy pauses a download that is still running.
 * lastPercent throttles notification updates.
 */
package com.solmefen.yiddcustomer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.models.ApkDownloadInfo;
import com.solmefen.yiddcustomer.utils.LogUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.io.File;

/**
 * 程序升级：后台下载新版本安装包，在通知栏显示下载进度，下载完成后打开安装界面
 * 启动时传入 Constant.ApkUpdate.APK_AUTO_UPLOAD_PARAM_OBJ（ApkDownloadInfo）
 */
public class ApkUpdateService extends Service {

    private static final String TAG = "ApkUpdateService";

    /**
     * The channel is created in onCreate on Android O and later, and newBuilder must use the same
     * id.
     */
    private static final String CHANNEL_ID = "apk_update";

    private NotificationManager notificationManager;

    /**
     * 正在下载的任务
     */
    private BaseDownloadTask downloadTask;

    /**
     * 上次通知栏显示的进度，进度有变化时才刷新通知
     */
    private int lastPercent = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "程序更新", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like missing download info.
        ApkDownloadInfo info = intent == null ? null
                : (ApkDownloadInfo) intent.getSerializableExtra(Constant.ApkUpdate.APK_AUTO_UPLOAD_PARAM_OBJ);
        if (info == null || StringUtils.isEmpty(info.getDownloadUrl())) {
            LogUtil.e(TAG, "没有安装包下载信息");
            // stopSelf(startId) stops only if no later start is pending. It is skipped while a
            // download exists, so that download keeps running.
            if (downloadTask == null) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        // A second start during a download only shows a toast; the new info is ignored even if its
        // URL differs.
        if (downloadTask != null && downloadTask.isRunning()) {
            // 已经在下载了
            ToastUtil.showToast("新版本正在下载中");
            return START_NOT_STICKY;
        }
        startDownload(info);
        return START_NOT_STICKY;
    }

    /**
     * 开始下载安装包
     */
    private void startDownload(final ApkDownloadInfo info) {
        File saveDir = new File(info.getSavePath());
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        final File apkFile = new File(saveDir, info.getFileName());
        // Reset so the 0% notification below always posts, even if a previous download stopped at
        // 0%.
        lastPercent = -1;
        showProgress(0);

        // The large-file listener reports byte counts as long, so sizes past 2 GB don't overflow.
        // The task writes straight to apkFile's path and retries once automatically before
        // reporting an error.
        downloadTask = FileDownloader.getImpl().create(info.getDownloadUrl())
                .setPath(apkFile.getAbsolutePath())
                .setAutoRetryTimes(1)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        showProgress(percent(soFarBytes, totalBytes));
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        showProgress(percent(soFarBytes, totalBytes));
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        showMessage("新版本下载已暂停", null);
                        // Pausing ends the service, so a paused download isn't resumed here; a new
                        // start begins it again.
                        finishTask();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        File file = new File(task.getTargetFilePath());
                        showMessage("新版本下载完成，点击安装", file);
                        // The installer opens at once, and the notification stays as a second way
                        // in. With no app to handle APKs, only a toast shows.
                        try {
                            startActivity(getInstallIntent(file));
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast("没有可以安装程序的应用");
                        }
                        finishTask();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtil.e(TAG, "下载失败: " + e);
                        showMessage("新版本下载失败", null);
                        ToastUtil.showToast("新版本下载失败");
                        finishTask();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // 同一个任务已经在下载
                        LogUtil.w(TAG, "任务已在下载: " + task.getUrl());
                    }
                });
        downloadTask.start();
    }

    private int percent(long soFarBytes, long totalBytes) {
        // An unknown or zero size gives 0 instead of dividing by zero. For example, 5,000,000 of
        // 20,000,000 bytes gives 25, truncated toward zero.
        if (totalBytes <= 0) {
            return 0;
        }
        return (int) (soFarBytes * 100 / totalBytes);
    }

    /**
     * 通知栏显示下载进度
     */
    private void showProgress(int percent) {
        // Only a changed percent reposts, so a download notifies at most once per percent step
        // instead of on every progress callback.
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        Notification.Builder builder = newBuilder()
                .setContentTitle(getString(R.string.app_name) + " 正在下载新版本")
                .setContentText("已下载 " + percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setAutoCancel(false);
        // Uses the same id as showMessage, so the result replaces the progress notification.
        notificationManager.notify(Constant.UPDATE_NOTIFY, builder.build());
    }

    /**
     * 通知栏显示下载结果
     *
     * @param apkFile 下载完成的安装包，点击通知安装；为 null 时只显示文字
     */
    private void showMessage(String text, File apkFile) {
        Notification.Builder builder = newBuilder()
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setOngoing(false)
                .setAutoCancel(true);
        if (apkFile != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // Request code UPDATE_NOTIFY with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // points it at the newest file; FLAG_IMMUTABLE is added from Android M.
            builder.setContentIntent(PendingIntent.getActivity(this, Constant.UPDATE_NOTIFY, getInstallIntent(apkFile), flags));
        }
        notificationManager.notify(Constant.UPDATE_NOTIFY, builder.build());
    }

    @SuppressWarnings("deprecation")
    private Notification.Builder newBuilder() {
        Notification.Builder builder;
        // Android O and later require a channel id on every notification; older versions use the
        // deprecated constructor without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());
    }

    /**
     * 安装程序的 Intent
     */
    private Intent getInstallIntent(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is what makes the system route the file to the package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void finishTask() {
        downloadTask = null;
        // stopSelf() without a start id stops the service even if other starts arrived meanwhile.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Only a running task is paused, so a finished one is left alone.
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.pause();
        }
        super.onDestroy();
    }
}
