/*
 * Holds a delivery address (contact, phone, region parts, street, default flag and coordinates) as
 * Serializable string fields.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {

    /**
     * Identifies the address among the user's addresses.
     */
    private String addressId;// 地址ID
    private String userId;// 用户ID
    private String contact;// 收货人
    private String mobile;// 联系电话
    private String province;// 省
    private String city;// 市
    private String district;// 区县
    private String address;// 详细地址
    /**
     * The flag is a string: compare it with "1", not as a boolean.
     */
    private String isDefault;// 是否默认地址：1 是，0 否
    /**
     * The coordinates are strings, so they must be parsed before any numeric use.
     */
    private String lng;// 经度
    private String lat;// 纬度

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
