/*
 * Holds one person's profile as a Serializable bean with getters and setters and no logic. It
 * serves several sources, so the same kind of value sits in differently named fields: four ID
 * fields, and three last-login fields that differ only in spelling or case. Callers must read the
 * field that matches where the instance came from. Any field that no setter touches stays null, or
 * 0 or false for the primitive fields.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;
import java.util.List;

/**
 * 好友 / 用户资料（好友列表、群成员、搜索结果、个人资料共用）
 */
public class Friend implements Serializable {

    private String id;// 用户ID（个人资料）
    private String userId;// 用户ID（邀请入群列表）
    private String friendUserId;// 好友用户ID（好友列表）
    private String uid;// 用户ID（群成员列表）
    private String nickname;// 昵称
    private String avatar;// 头像
    /**
     * Kept as a String, so a check for the staff marker needs equals("1"); a numeric comparison
     * will not compile.
     */
    private String type;// 1 表示益点点工作人员
    /**
     * A String, while the similar flag isService below is an int, so the two are tested in
     * different ways.
     */
    private String isClerk;// 是否店员：1 店员，0 顾客
    /**
     * An int that defaults to 0 when never set, which reads the same as "not a dedicated service".
     */
    private int isService;// 是否专属客服：1 是
    /**
     * An int that defaults to 0 when never set, and 0 is the group-owner value. An instance built
     * without this field therefore reads as the owner.
     */
    private int isTrue;// 群成员：0 表示群主
    /**
     * The underscore in the name carries into the accessors, which are getIs_friend and
     * setIs_friend.
     */
    private String is_friend;// 是否好友：1 是
    private String serviceNo;// 服务号
    /**
     * Stored as text, so the -1 case has to be caught before the value is read as a kilometre
     * figure.
     */
    private String distance;// 距离（km），-1 表示未上报位置
    /**
     * This field, lastLogin and lastLoginTime are three separate fields with separate accessors.
     * Setting one leaves the other two unchanged.
     */
    private String lastlogin;// 最后登录时间（好友、搜索列表）
    private String lastLogin;// 最后登录时间（群成员列表）
    private String lastLoginTime;// 最后登录时间（个人资料）
    private String registerTime;// 注册时间
    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * getGroupList.
     */
    private List<Group> groupList;// 加入的群
    private String sortLetters;// 拼音首字母，用于排序
    /**
     * Defaults to false, so a new instance starts out not selected.
     */
    private boolean isInvited;// 是否被选中邀请
    private boolean isSearch;// 搜索时是否被过滤掉

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsClerk() {
        return isClerk;
    }

    public void setIsClerk(String isClerk) {
        this.isClerk = isClerk;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public int getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(int isTrue) {
        this.isTrue = isTrue;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Read side of the invitation flag; the matching write side is setIsInvited.
     */
    public boolean isInvited() {
        return isInvited;
    }

    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    /**
     * Read side of the search flag; the matching write side is setIsSearch.
     */
    public boolean isSearch() {
        return isSearch;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }
}
