/*
 * Holds one sign-up record (product, image, time, draw result and joined flag) in a Serializable
 * bean with no logic.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 报名（免费领取）记录
 */
public class SignUpInfo implements Serializable {

    private String productName;// 商品名
    private String image;// 商品图片
    private String updateTime;// 报名时间
    /**
     * An int that defaults to 0 when never set, the same value as "not drawn", so an unset status
     * reads as a loss.
     */
    private int winningStatus;// 0 未抽中，1 已抽中，2 抽奖中
    /**
     * A String flag compared as text, while winningStatus is an int.
     */
    private String isJoin;// 是否已报名：0 否

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getWinningStatus() {
        return winningStatus;
    }

    public void setWinningStatus(int winningStatus) {
        this.winningStatus = winningStatus;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }
}
