/*
 * Stores user profile fields, a password, a channel id and a last version number as static
 * accessors over one private SharedPreferences file. The preferences object is taken from the
 * application instance when the class first loads, so the application must exist before any call.
 * Each setter writes one key with apply, which updates the in-memory value at once and saves to
 * disk in the background. Each getter returns an empty string when its key is absent, or 0 for the
 * version.
 */
package com.solmefen.yiddcustomer.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmefen.yiddcustomer.base.CustomerApplication;

/**
 * user info cache
 */
public class Cache {
    private static SharedPreferences sp = CustomerApplication.getInstance().getSharedPreferences("SharedPreference", Context.MODE_PRIVATE);

    /**
     * Kept under its own "mobile" key, separate from the "phone" key used by getPhone.
     */
    public static String getMobile() {
        return sp.getString("mobile", "");
    }

    public static void setMobile(String mobile) {
        sp.edit().putString("mobile", mobile).apply();
    }

    public static String getPassword() {
        return sp.getString("password", "");
    }

    public static void setPassword(String password) {
        sp.edit().putString("password", password).apply();
    }

    public static String getUserName() {
        return sp.getString("userName", "");
    }

    public static void setUserName(String userName) {
        sp.edit().putString("userName", userName).apply();
    }

    public static String getChannelId() {
        return sp.getString("channelId", "");
    }

    public static void setChannelId(String channelId) {
        sp.edit().putString("channelId", channelId).apply();
    }

    public static String getUserId() {
        return sp.getString("userId", "");
    }

    public static void setUserId(String userid) {
        sp.edit().putString("userId", userid).apply();
    }


    public static String getLoginId() {
        return sp.getString("loginId", "");
    }

    public static void setLoginId(String loginId) {
        sp.edit().putString("loginId", loginId).apply();
    }


    public static String getRealname() {
        return sp.getString("realname", "");
    }

    public static void setRealname(String realname) {
        sp.edit().putString("realname", realname).apply();
    }

    public static String getNickname() {
        return sp.getString("nickname", "");
    }

    public static void setNickname(String nickname) {
        sp.edit().putString("nickname", nickname).apply();
    }

    public static String getAvatar() {
        return sp.getString("avatar", "");
    }

    public static void setAvatar(String avatar) {
        sp.edit().putString("avatar", avatar).apply();
    }

    public static String getSex() {
        return sp.getString("sex", "");
    }

    public static void setSex(String sex) {
        sp.edit().putString("sex", sex).apply();
    }

    public static String getBirthday() {
        return sp.getString("birthday", "");
    }

    public static void setBirthday(String birthday) {
        sp.edit().putString("birthday", birthday).apply();
    }

    public static String getPhone() {
        return sp.getString("phone", "");
    }

    public static void setPhone(String phone) {
        sp.edit().putString("phone", phone).apply();
    }

    /**
     * Returns 0 when no version has been saved, including right after clear.
     */
    public static int getLastVersion() {
        return sp.getInt("lastVersion", 0);
    }

    public static void setLastVersion(int lastVersion) {
        sp.edit().putInt("lastVersion", lastVersion).apply();
    }

    /**
     * clear all data
     */
    public static void clear() {
        // Removes every key in this file, both profile fields and lastVersion, so every getter
        // falls back to its default.
        sp.edit().clear().apply();
    }
}
