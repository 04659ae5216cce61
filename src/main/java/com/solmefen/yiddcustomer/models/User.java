/*
 * Holds a user's profile as a Serializable bean and renders it as JSON in toString through Gson's
 * JsonObject. Each field is written under a key spelled like the field. emptyIfNull turns null
 * into an empty string, so the output always has all nine keys with string values.
 */
package com.solmefen.yiddcustomer.models;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 用户资料
 */
public class User implements Serializable {

    private String userId;// 用户ID
    private String loginId;// 登录账号（手机号）
    private String mobile;// 手机号
    private String nickname;// 昵称
    private String realname;// 真实姓名
    private String avatar;// 头像
    private String sex;// 性别
    private String birthday;// 生日
    private String phone;// 联系电话

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 用户资料的 JSON（没有值的字段记为空串）
     */
    @Override
    public String toString() {
        // A new object is built on each call, so toString keeps no state between calls.
        JsonObject json = new JsonObject();
        // The keys are string literals, so renaming a field does not rename its key in the output.
        json.addProperty("userId", emptyIfNull(userId));
        json.addProperty("loginId", emptyIfNull(loginId));
        json.addProperty("mobile", emptyIfNull(mobile));
        json.addProperty("nickname", emptyIfNull(nickname));
        json.addProperty("realname", emptyIfNull(realname));
        json.addProperty("avatar", emptyIfNull(avatar));
        json.addProperty("sex", emptyIfNull(sex));
        json.addProperty("birthday", emptyIfNull(birthday));
        json.addProperty("phone", emptyIfNull(phone));
        // Gson's JsonObject keeps insertion order. For example, userId "42" with nickname null
        // gives {"userId":"42",...,"nickname":"",...} in the order added above.
        return json.toString();
    }

    /**
     * Returns the same reference when the value is not null.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
