/*
 * Groups one medication task with all of its reminder times in a Serializable bean with getters
 * and setters only. It carries the same kind of data as UploadTaskInfo, but names the ID taskUUID
 * and keeps the dose as a String.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;
import java.util.List;

/**
 * 我的服药任务（同一任务的全部提醒时间合在一起）
 */
public class MyTaskInfo implements Serializable {

    private String userName;// 服药人
    private String productName;// 药品名
    /**
     * A String here, while ReceiveTaskInfo and UploadTaskInfo hold the dose as an int.
     */
    private String productDose;// 每次剂量
    private String taskUUID;// 任务ID
    /**
     * The setter stores the list reference itself, so adding or removing times in the caller's
     * list changes what getAlarmList returns.
     */
    private List<String> alarmList;// 提醒时间 HH:mm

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

    public String getProductDose() {
        return productDose;
    }

    public void setProductDose(String productDose) {
        this.productDose = productDose;
    }

    public String getTaskUUID() {
        return taskUUID;
    }

    public void setTaskUUID(String taskUUID) {
        this.taskUUID = taskUUID;
    }

    public List<String> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<String> alarmList) {
        this.alarmList = alarmList;
    }
}
