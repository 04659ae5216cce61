/*
 * Describes a product and also serves as a shopping-cart line. One Serializable bean carries
 * catalogue fields, cart fields (user, cart entry, quantity) and two boolean UI flags. Prices,
 * sales count and quantity are all Strings, so any sum or comparison has to parse them first.
 * Fields that no setter touches stay null, or false for the two booleans.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;
import java.util.List;

/**
 * 商品（也用作购物车条目）
 */
public class ProductInfo implements Serializable {

    private String productId;// 商品ID
    private String userId;// 用户ID（加入购物车时）
    private String cartId;// 购物车条目ID
    /**
     * This field and productName both hold a product name and have separate accessors. Setting one
     * leaves the other unchanged.
     */
    private String name;// 商品名（列表、搜索）
    private String productName;// 商品名
    private String enProductName;// 英文名
    private String image;// 图片
    private String recommendImage;// 推荐位图片
    /**
     * The setter stores the list reference it is given, not a copy.
     */
    private List<String> photoAlbum;// 商品相册
    /**
     * The three prices are independent Strings, and this class never chooses between them.
     * Deciding which one to show is left to the caller.
     */
    private String price;// 价格
    private String marketPrice;// 原价
    private String promotionPrice;// 特卖价
    private String saleCount;// 销量
    private String brief;// 简介
    private String viewDescUrl;// 详情网页地址
    /**
     * Text, so a line total needs both values parsed. For example, "2" and "9.90" give 19.8.
     */
    private String quantity;// 数量
    private String eventId;// 活动ID（每日一淘）
    /**
     * Defaults to false, so a newly built item starts unselected.
     */
    private boolean selected;// 购物车中是否选中
    /**
     * Accessed through isDelete and setDelete. Like selected, it defaults to false.
     */
    private boolean delete;// 购物车编辑时是否标记删除

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getEnProductName() {
        return enProductName;
    }

    public void setEnProductName(String enProductName) {
        this.enProductName = enProductName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRecommendImage() {
        return recommendImage;
    }

    public void setRecommendImage(String recommendImage) {
        this.recommendImage = recommendImage;
    }

    public List<String> getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(List<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getViewDescUrl() {
        return viewDescUrl;
    }

    public void setViewDescUrl(String viewDescUrl) {
        this.viewDescUrl = viewDescUrl;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
