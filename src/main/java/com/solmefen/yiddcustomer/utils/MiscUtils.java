/*
 * Produces a device identifier, trying its sources in order and moving on only when the previous
 * one gave nothing: the IMEI, then the ANDROID_ID, then a random UUID generated once and kept in
 * Cache so later calls return the same value.
 */
package com.solmefen.yiddcustomer.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solmefen.yiddcustomer.database.Cache;

import java.util.UUID;

/**
 * 杂项工具
 */
public class MiscUtils {

    /** 模拟器等返回的无效 ANDROID_ID */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    private MiscUtils() {
        throw new AssertionError();
    }

    /**
     * 取设备标识（登录时作为 uuid 上传）：
     * 有读取手机状态的权限且系统允许时用 IMEI，否则用 ANDROID_ID，
     * 都取不到时用第一次生成并保存在本地的随机 uuid。
     *
     * @return 设备标识，不会为空
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        // The IMEI is read only below Android 10, where apps can still get it, and only with
        // READ_PHONE_STATE granted; a SecurityException falls through to the next source.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context.checkCallingOrSelfPermission(
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The known invalid value counts as missing, so those devices fall back to the stored
            // UUID.
            if (INVALID_ANDROID_ID.equals(id)) {
                id = null;
            }
        }
        if (StringUtils.isEmpty(id)) {
            id = Cache.getUUID();
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                Cache.setUUID(id);
            }
        }
        return id;
    }
}
