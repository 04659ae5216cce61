/*
 * Carries the newest article and its category image in a Serializable bean with getters and
 * setters and no logic.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 流言终结者：最新文章及所属分类
 */
public class GossipInfo implements Serializable {

    /**
     * An int that defaults to 0 when never set, so an instance whose ID was never filled reads the
     * same as "no article".
     */
    private int materialId;// 文章ID，0 表示没有
    private String materialTitle;// 文章标题
    private String materialImage;// 文章图片
    /**
     * An int, while MaterialCategoryInfo holds its category ID as a String.
     */
    private int materialCategoryId;// 分类ID
    private String materialCategoryImage;// 分类图片

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getMaterialImage() {
        return materialImage;
    }

    public void setMaterialImage(String materialImage) {
        this.materialImage = materialImage;
    }

    public int getMaterialCategoryId() {
        return materialCategoryId;
    }

    public void setMaterialCategoryId(int materialCategoryId) {
        this.materialCategoryId = materialCategoryId;
    }

    public String getMaterialCategoryImage() {
        return materialCategoryImage;
    }

    public void setMaterialCategoryImage(String materialCategoryImage) {
        this.materialCategoryImage = materialCategoryImage;
    }
}
