/*
 * Holds a nearby drugstore's name, image, address parts, distance and coordinates, all as strings
 * in a Serializable bean.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 附近的药店
 */
public class Drugstore implements Serializable {

    private String name;// 店名
    /**
     * Address of the store image, kept as a string.
     */
    private String image;// 门店图片
    private String province;// 省
    private String city;// 市
    private String district;// 区县
    private String address;// 详细地址
    /**
     * The distance is a string whose unit is set by whoever fills it.
     */
    private String distance;// 距离
    /**
     * The coordinates are strings, so they must be parsed for map or distance use.
     */
    private String lng;// 经度
    private String lat;// 纬度

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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
