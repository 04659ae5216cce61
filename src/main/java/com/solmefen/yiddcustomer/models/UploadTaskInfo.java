/*
 * Holds one medication task with all of its reminder times, for upload, in a Serializable bean
 * with getters and setters and no logic.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;
import java.util.List;

/**
 * 上传到服务器的服药任务（同一任务的全部提醒时间合在一起）
 */
public class UploadTaskInfo implements Serializable {

    private String id;// 任务ID
    private String userId;// 用户ID
    private String userName;// 服药人
    private String productName;// 药品名
    /**
     * An int that defaults to 0 when never set.
     */
    private int dosage;// 每次剂量
    /**
     * All of a task's times sit in one list, for example ["08:00", "20:00"], whereas
     * ReceiveTaskInfo keeps one time per instance.
     */
    private List<String> times;// 提醒时间 HH:mm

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

    public List<String> getTimes() {
        return times;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }
}
