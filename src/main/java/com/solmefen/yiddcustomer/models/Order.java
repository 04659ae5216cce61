/*
 * Holds one order as a Serializable bean with getters and setters and no logic. It covers the
 * status texts, payment method, money amounts, shipping contact and address, and the products in
 * the order. Every amount is a String, and nothing here relates them to each other. The address is
 * split into province, city, area and a detail line.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {

    private String orderId;// 订单ID
    /**
     * Status values are kept as text, not codes, so any comparison depends on the exact string
     * stored.
     */
    private String orderStatus;// 订单状态：已取消、已完成 ...
    /**
     * Payment and shipping state are kept in their own fields, separate from orderStatus, and
     * nothing here keeps the three consistent.
     */
    private String payStatus;// 付款状态：未付款、已付款
    private String shipStatus;// 发货状态：已发货 ...
    private String paymentName;// 支付方式
    /**
     * The product total and the two discounts are stored as given. This class never derives total
     * from them, so any arithmetic needs parsing first.
     */
    private String productTotal;// 商品总价
    private String scoreDiscount;// 积分抵扣
    private String couponDiscount;// 优惠券抵扣
    /**
     * Set on its own. It is not computed from productTotal, scoreDiscount or couponDiscount.
     */
    private String total;// 实付金额
    private String shippingContact;// 收货人
    private String shippingMobile;// 收货人电话
    /**
     * The four address parts are separate Strings, and each may be null independently if never
     * set.
     */
    private String shippingProvince;// 省
    private String shippingCity;// 市
    private String shippingArea;// 区县
    private String shippingAddress;// 详细地址
    /**
     * The setter stores the list reference it is given. Each ProductInfo entry carries its own
     * price and quantity.
     */
    private List<ProductInfo> products;// 订单中的商品

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getShipStatus() {
        return shipStatus;
    }

    public void setShipStatus(String shipStatus) {
        this.shipStatus = shipStatus;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(String productTotal) {
        this.productTotal = productTotal;
    }

    public String getScoreDiscount() {
        return scoreDiscount;
    }

    public void setScoreDiscount(String scoreDiscount) {
        this.scoreDiscount = scoreDiscount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getShippingContact() {
        return shippingContact;
    }

    public void setShippingContact(String shippingContact) {
        this.shippingContact = shippingContact;
    }

    public String getShippingMobile() {
        return shippingMobile;
    }

    public void setShippingMobile(String shippingMobile) {
        this.shippingMobile = shippingMobile;
    }

    public String getShippingProvince() {
        return shippingProvince;
    }

    public void setShippingProvince(String shippingProvince) {
        this.shippingProvince = shippingProvince;
    }

    public String getShippingCity() {
        return shippingCity;
    }

    public void setShippingCity(String shippingCity) {
        this.shippingCity = shippingCity;
    }

    public String getShippingArea() {
        return shippingArea;
    }

    public void setShippingArea(String shippingArea) {
        this.shippingArea = shippingArea;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public List<ProductInfo> getProducts() {
        return products;
    }

    public void setProducts(List<ProductInfo> products) {
        this.products = products;
    }
}
