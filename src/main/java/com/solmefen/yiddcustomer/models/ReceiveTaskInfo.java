/*
 * Holds one downloaded reminder entry: a task ID, the person, the product, the dose and a single
 * time. MyTaskInfo and UploadTaskInfo, by contrast, hold a list of times per task.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 从服务器下载的服药提醒（一条对应一个提醒时间）
 */
public class ReceiveTaskInfo implements Serializable {

    private String id;// 任务ID
    private String userName;// 服药人
    private String productName;// 药品名
    /**
     * An int that defaults to 0 when never set.
     */
    private int dosage;// 每次剂量
    /**
     * Holds one time string, in contrast to the List<String> times in UploadTaskInfo.
     */
    private String times;// 提醒时间 HH:mm

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getDosage() {
        return dosage;
    }

    public void setDosage(int dosage) {
        this.dosage = dosage;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
