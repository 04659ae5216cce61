/*
 * Holds what is needed to fetch and save a new install package: source address, target directory,
 * file name, version and description. It is Serializable, so it can travel as an Intent extra.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 新版本安装包的下载信息（交给下载服务）
 */
public class ApkDownloadInfo implements Serializable {

    private String downloadUrl;// 安装包地址
    /**
     * The save directory and the file name are kept apart, so the full path is built by whoever
     * uses them.
     */
    private String savePath;// 保存目录
    private String fileName;// 保存文件名
    /**
     * The version is a string here, so comparing it with an int version code needs parsing.
     */
    private String versionCode;// 版本号
    private String description;// 版本说明

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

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
}
