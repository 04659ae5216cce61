/*
 * Serializable data holder for a group as the server sends it. It carries identity, name, avatar,
 * introduction, member counts, creator and group number, and a list of member entries. Two flags
 * mark the current user's role in the group, and address and distance fields describe location.
 * Every count is kept as a string, so callers must parse it before doing arithmetic or
 * comparisons. The class has only plain getters and setters, with no validation or defaults, so
 * any field may be null until it is set.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable{

    /**
     * Gid : 1
     * Name : g1
     * Avatar : g1.jpg
     * Introduct : g1 introduce
     * UserCount : 1
     * MaxUserCount : 10
     * CreateUserId : 1
     * GroupNumber : 12345
     * UserList : [{"Uid":"1","Avatar":"1.png"},{"Uid":"2","Avatar":"2.jpg"}]
     */
    @SuppressWarnings("WeakerAccess")
    private String gid;
    private String name;
    private String avatar;
    private String introduct;
    /**
     * Kept as text like maxUserCount, so "2" and "10" compare wrongly as strings unless they are
     * parsed first.
     */
    private String userCount;
    private String maxUserCount;
    private String createdAt;
    private String createUserId;
    private String createUserNickName;
    private String groupNumber;
    /**
     * A primitive, so it reads false until setIsManager is called.
     */
    private boolean isManager;// 用来区分是否为创建群的人
    private boolean isGroupMember;// 是否为群成员
    /**
     * May be null until set. The getter hands back this same list instance, so edits made through
     * it change this group.
     */
    private List<UserListEntity> userList;

    /**
     * Not in the sample above; address and distance stay null unless their setters are called.
     */
    private String address;
    private String distance;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public void setMaxUserCount(String maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserNickName(String createUserNickName) {
        this.createUserNickName = createUserNickName;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setUserList(List<UserListEntity> userList) {
        this.userList = userList;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduct() {
        return introduct;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getMaxUserCount() {
        return maxUserCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserNickName() {
        return createUserNickName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public List<UserListEntity> getUserList() {
        return userList;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public boolean isGroupMember() {
        return isGroupMember;
    }

    public void setIsGroupMember(boolean isGroupMember) {
        this.isGroupMember = isGroupMember;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * One member entry in userList, holding only the member's id and avatar, both as strings.
     */
    public static class UserListEntity implements Serializable{
        /**
         * Uid : 1
         * Avatar : 1.png
         */
        private String uid;
        private String avatar;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
