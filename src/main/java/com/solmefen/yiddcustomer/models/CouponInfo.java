/*
 * Holds a coupon's id, kind, amounts, product link, expiry and state flags. Two coupons count as
 * equal when their ids match, so a coupon copied through JSON can still be found in a list or set
 * of selected coupons.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponInfo implements Serializable {

    private String couponId;// 优惠券ID
    private String name;// 优惠券名称
    /**
     * The kind decides which amounts apply: money, meetAmount/reduceAmount for type 2, or
     * productId for type 0.
     */
    private int type;// 类型：0 消费券，1 现金券，2 满减券
    /**
     * The amounts are boxed Doubles and may be null when the server omits them.
     */
    private Double money;// 金额
    private Double meetAmount;// 满减券：满多少
    private Double reduceAmount;// 满减券：减多少
    private String productId;// 消费券对应的商品ID
    private String validTime;// 到期时间
    /**
     * Both state flags are strings, so compare them with "1".
     */
    private String isUse;// 是否已使用：1 是
    private String isExpire;// 是否已过期：1 是

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getMeetAmount() {
        return meetAmount;
    }

    public void setMeetAmount(Double meetAmount) {
        this.meetAmount = meetAmount;
    }

    public Double getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(Double reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * 同一张优惠券（券ID相同）即视为相等，经 JSON 复制后仍能在已选列表中找到
     */
    @Override
    public boolean equals(Object o) {
        // The same instance is always equal, even when its id is null.
        if (this == o) {
            return true;
        }
        if (!(o instanceof CouponInfo)) {
            return false;
        }
        CouponInfo other = (CouponInfo) o;
        // A null id never equals another object, so coupons without ids only match themselves.
        return couponId != null && couponId.equals(other.couponId);
    }

    @Override
    public int hashCode() {
        // This matches equals: equal coupons share a non-null id and so share a hash, while a null
        // id falls back to the identity-based hash.
        return couponId == null ? super.hashCode() : couponId.hashCode();
    }
}
