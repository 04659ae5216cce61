/*
 * Holds a user cached on the device (id, nickname and portrait address), stored in USER_INFO by
 * UserInfoDao, which builds it with the three-argument constructor.
 */
package com.solmefen.yiddcustomer.database;

/**
 * UserInfo：本地缓存的用户信息（好友、聊天对象），供融云显示昵称和头像
 */
public class UserInfo {

    /**
     * 用户 id
     */
    private String id;
    /**
     * 昵称
     */
    private String name;
    /**
     * 头像地址
     */
    private String portraitUri;

    public UserInfo() {
    }

    /**
     * name and portraitUri stay null until set.
     */
    public UserInfo(String id) {
        this.id = id;
    }

    /**
     * UserInfoDao.readEntity calls this with the columns in order id, name, portraitUri.
     */
    public UserInfo(String id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

}
