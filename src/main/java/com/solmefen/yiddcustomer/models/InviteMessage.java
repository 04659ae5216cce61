/*
 * Describes one friend request or group invitation. The requester's fields and the group's fields
 * sit side by side in one Serializable bean with no logic. requestType tells which kind of message
 * it is.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 验证消息：好友请求或入群邀请
 */
public class InviteMessage implements Serializable {

    /**
     * The codes are Strings, so a check for the invitation case needs equals("1"). An instance
     * where this was never set holds null and matches neither code.
     */
    private String requestType;// 0 好友请求，1 入群邀请
    private String userId;// 请求人ID
    private String nickname;// 请求人昵称
    private String avatar;// 请求人头像
    /**
     * These three group fields stay null unless a setter fills them.
     */
    private String groupId;// 群ID
    private String groupName;// 群名称
    private String groupAvatar;// 群头像
    /**
     * The four states are kept as text. A null status, left when the field was never set, matches
     * none of them, so checks should not assume one of the four is always present.
     */
    private String status;// 0 未处理，1 已接受，2 已忽略，3 已拒绝

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
