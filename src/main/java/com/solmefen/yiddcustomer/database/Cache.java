/*
 * Persists login details, profile fields, product cache data, connection and upload flags, the
 * latest version number and a download id as key-value pairs in one private SharedPreferences
 * file. Each value has a static getter and setter sharing a string key literal, so renaming the
 * key in only one of them makes the getter fall back to its default. Missing values read as empty
 * strings, false, 0 for the version and -1 for the download id, and clear() resets everything at
 * once.
 */
package com.solmefen.yiddcustomer.database;

import android.content.SharedPreferences;

import com.solmefen.yiddcustomer.base.CustomerApplication;

/**
 * @项目名：YiDDCustomer
 * @类名称：Cache
 * @描述：本地缓存
 */
public class Cache {

    /**
     * Fetched once when Cache is first touched, so CustomerApplication.getInstance() must already
     * return the application by then; mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences sp = CustomerApplication.getInstance().getSharedPreferences("SharedPreference", 0);

    /**
     * 产品本地更新日期
     */
    public static String getProductLocalDate() {

        // A missing key reads as the empty string, so "" means both never set and set to empty.
        return sp.getString("productLocalDate", "");
    }

    public static void setProductLocalDate(String productLocalDate) {

        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        sp.edit().putString("productLocalDate", productLocalDate).apply();
    }

    /**
     * 产品信息缓存
     */
    public static String getProductCache() {

        return sp.getString("productCache", "");
    }

    public static void setProductCache(String productCache) {

        sp.edit().putString("productCache", productCache).apply();
    }

    /**
     * 融云服务是否已经连接
     */
    public static boolean IsRongIMConnected() {

        // False when the flag was never stored or after clear().
        return sp.getBoolean("isRongIMConnected", false);
    }

    public static void setRongIMConnected(boolean isRongIMConnected) {

        sp.edit().putBoolean("isRongIMConnected", isRongIMConnected).apply();
    }

    /**
     * 是否已经上传本地数据到服务器
     */
    public static boolean IsUploadData() {

        return sp.getBoolean("isUploadData", false);
    }

    public static void setUploadData(boolean isUploadData) {

        sp.edit().putBoolean("isUploadData", isUploadData).apply();
    }

    /**
     * 用户登录状态
     */
    public static String getToken() {

        // Empty before any token is saved and again after clear().
        return sp.getString("token", "");
    }

    public static void setToken(String token) {

        sp.edit().putString("token", token).apply();
    }

    /**
     * 用户登录手机号
     */
    public static String getMobile() {

        return sp.getString("mobile", "");
    }

    public static void setMobile(String mobile) {

        sp.edit().putString("mobile", mobile).apply();
    }

    /**
     * 用户登录密码
     */
    public static String getPassword() {

        return sp.getString("password", "");
    }

    public static void setPassword(String password) {

        sp.edit().putString("password", password).apply();
    }

    /**
     * 用户设备uuid
     */
    public static String getUUID() {

        return sp.getString("uuid", "");
    }

    public static void setUUID(String uuid) {

        sp.edit().putString("uuid", uuid).apply();
    }

    /**
     * 用户名
     */
    public static String getUserName() {

        return sp.getString("userName", "");
    }

    public static void setUserName(String userName) {

        sp.edit().putString("userName", userName).apply();
    }

    /**
     * 用户频道号
     */
    public static String getChannelId() {

        return sp.getString("channelId", "");
    }

    public static void setChannelId(String channelId) {

        sp.edit().putString("channelId", channelId).apply();
    }

    /**
     * 用户标识（服务器使用）
     */
    public static String getUserId() {

        return sp.getString("userId", "");
    }

    public static void setUserId(String userId) {

        sp.edit().putString("userId", userId).apply();
    }

    /**
     * 登录用户编号
     */
    public static String getLoginId() {

        return sp.getString("loginId", "");
    }

    public static void setLoginId(String loginId) {

        sp.edit().putString("loginId", loginId).apply();
    }

    /**
     * 用户真实姓名
     */
    public static String getRealname() {

        return sp.getString("realname", "");
    }

    public static void setRealname(String realname) {

        sp.edit().putString("realname", realname).apply();
    }

    /**
     * 用户昵称
     */
    public static String getNickname() {

        return sp.getString("nickname", "");
    }

    public static void setNickname(String nickname) {

        sp.edit().putString("nickname", nickname).apply();
    }

    /**
     * 用户头像
     */
    public static String getAvatar() {

        return sp.getString("avatar", "");
    }

    public static void setAvatar(String avatar) {

        sp.edit().putString("avatar", avatar).apply();
    }

    /**
     * 用户性别
     */
    public static String getSex() {

        return sp.getString("sex", "");
    }

    public static void setSex(String sex) {

        sp.edit().putString("sex", sex).apply();
    }

    /**
     * 用户生日
     */
    public static String getBirthday() {

        return sp.getString("birthday", "");
    }

    public static void setBirthday(String birthday) {

        sp.edit().putString("birthday", birthday).apply();
    }

    /**
     * 用户手机号码
     */
    public static String getPhone() {

        return sp.getString("phone", "");
    }

    public static void setPhone(String phone) {

        sp.edit().putString("phone", phone).apply();
    }

    /**
     * 最新版本信息
     */
    public static int getLastVersion() {

        // 0 when no version has been stored.
        return sp.getInt("lastVersion", 0);
    }

    public static void setLastVersion(int version) {

        sp.edit().putInt("lastVersion", version).apply();
    }

    /**
     * 下载程序更新包的id
     */
    public static void setDownloadId(Long id) {

        // putLong takes a primitive long, so a null id is unboxed and throws NullPointerException
        // before anything is written.
        sp.edit().putLong("downloadId", id).apply();
    }

    public static Long getDownloadId() {

        // -1 means no id is stored; the primitive result is boxed into the returned Long.
        return sp.getLong("downloadId", -1);
    }

    /**
     * 清空缓存信息
     */
    public static void clear() {

        // Removes every key in this file, not only user fields: product cache, download id and
        // last version go too, so all getters return their defaults afterwards.
        sp.edit().clear().apply();
    }
}
