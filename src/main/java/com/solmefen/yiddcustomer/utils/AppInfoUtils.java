/*
 * Compares the server's version code with the installed one. It also turns server version info
 * into an ApkDownloadInfo naming the URL, folder and file for the APK download.
 */
package com.solmefen.yiddcustomer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.models.ApkDownloadInfo;
import com.solmefen.yiddcustomer.models.VersionInfo;

import java.io.File;

/**
 * 程序信息：版本检测、新版本安装包下载信息
 */
public class AppInfoUtils {

    private AppInfoUtils() {
    }

    /**
     * 版本检测
     *
     * @param context     上下文
     * @param versionCode 服务器上最新版本的版本号
     * @return 服务器上的版本比当前安装的版本新时返回 true
     */
    public static boolean checkVersion(Context context, String versionCode) {
        // An empty, null or non-numeric code means no update. For example, "12" against an
        // installed 11 gives true, "11" gives false, and "1.2" fails parsing and gives false.
        if (StringUtils.isEmpty(versionCode)) {
            return false;
        }
        int serverCode;
        try {
            serverCode = Integer.parseInt(versionCode.trim());
        } catch (NumberFormatException e) {
            LogUtil.e("AppInfoUtils", "版本号格式错误: " + versionCode);
            return false;
        }
        return serverCode > getVersionCode(context);
    }

    /**
     * @return 当前安装的版本号
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the build's own version code is used instead.
            return BuildConfig.VERSION_CODE;
        }
    }

    /**
     * 根据服务器上的版本信息生成安装包下载信息
     *
     * @return 没有下载地址时返回 null
     */
    public static ApkDownloadInfo initApkDownloadInfo(Context context, VersionInfo versionInfo) {
        if (versionInfo == null || StringUtils.isEmpty(versionInfo.getDownloadUrl())) {
            return null;
        }
        ApkDownloadInfo info = new ApkDownloadInfo();
        // Only the URL is trimmed; the version code goes into the file name as given.
        info.setDownloadUrl(versionInfo.getDownloadUrl().trim());
        info.setVersionCode(versionInfo.getVersionCode());
        info.setDescription(versionInfo.getDescription());

        // 下载目录：有 SD 卡时放在 SD 卡上（安装程序才能读到），否则放在程序目录
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getFilesDir();
        }
        // DOWNLOAD_PATH is resolved under the chosen root, and ApkUpdateService creates the folder
        // if it is missing.
        File saveDir = new File(root, Constant.ApkUpdate.DOWNLOAD_PATH);
        info.setSavePath(saveDir.getAbsolutePath());
        // For example, version "12" gives "<package name>_12.apk", so each version downloads to
        // its own file.
        info.setFileName(context.getPackageName() + "_" + versionInfo.getVersionCode() + ".apk");
        return info;
    }
}
