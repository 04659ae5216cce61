/*
 * Holds account counts (points, cart items and usable coupons), all kept as strings, in a
 * Serializable bean.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 账户情况：积分、购物车商品数、优惠券数
 */
public class AccountNumInfo implements Serializable {

    /**
     * The counts are strings, so callers must parse them to do arithmetic.
     */
    private String score;// 积分
    private String cartNum;// 购物车商品数
    private String couponNum;// 可用优惠券数

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }
}
