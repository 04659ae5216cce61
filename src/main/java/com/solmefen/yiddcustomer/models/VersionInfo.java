/*
 * Serializable holder for the server's latest release: version code, description and package URL,
 * all kept as plain strings.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 服务器上的最新版本信息
 */
public class VersionInfo implements Serializable {

    /**
     * Kept as text; AppInfoUtils.checkVersion trims and parses it, so an empty or non-numeric
     * value means no update.
     */
    private String versionCode;// 版本号
    private String description;// 版本说明
    private String downloadUrl;// 安装包地址

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
