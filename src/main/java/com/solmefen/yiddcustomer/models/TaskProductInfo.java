/*
 * Holds a product's default reminder, meaning the name, dose and one time, in a Serializable bean
 * with getters and setters only.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 药品的默认服用提醒（扫码或选药后获取）
 */
public class TaskProductInfo implements Serializable {

    private String productName;// 药品名
    /**
     * A String here, while ReceiveTaskInfo and UploadTaskInfo use int. Any conversion needs
     * Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    private String dosage;// 每次剂量
    /**
     * One time per instance, as text.
     */
    private String sendTime;// 提醒时间 HH:mm

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
