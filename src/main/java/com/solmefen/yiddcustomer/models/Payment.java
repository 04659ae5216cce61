/*
 * Pairs a payment method ID with its name in a Serializable bean with getters and setters only.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 支付方式
 */
public class Payment implements Serializable {

    /**
     * Kept as text, so it is compared with equals, not as a number.
     */
    private String paymentId;// 支付方式ID
    private String payName;// 名称

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
