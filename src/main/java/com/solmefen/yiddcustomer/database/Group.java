/*
 * Mutable group record with id, name and portrait address, read and written by GroupDao and
 * converted by RongCloudEvent into the SDK's Group.
 */
package com.solmefen.yiddcustomer.database;

/**
 * Group：本地缓存的群组信息，供融云显示群名称和群头像
 */
public class Group {

    /**
     * 群组 id
     */
    private String id;
    /**
     * 群名称
     */
    private String name;
    /**
     * 群头像地址
     */
    private String portraitUri;

    public Group() {
    }

    public Group(String id) {
        this.id = id;
    }

    /**
     * The three-argument form is the one GroupDao.readEntity uses when building an entity from a
     * row.
     */
    public Group(String id, String name, String portraitUri) {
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
