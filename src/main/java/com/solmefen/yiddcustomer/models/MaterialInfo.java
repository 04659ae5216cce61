/*
 * Holds one article's ID, title and image. It can be built in one call with the three-argument
 * constructor or empty and filled through the setters.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 文章（健康知识素材）
 */
public class MaterialInfo implements Serializable {

    /**
     * An int here, as in GossipInfo, while category IDs elsewhere are Strings.
     */
    private int materialId;// 文章ID
    private String title;// 标题
    private String image;// 图片

    /**
     * Leaves materialId at 0 and title and image null.
     */
    public MaterialInfo() {
    }

    public MaterialInfo(int materialId, String title, String image) {
        this.materialId = materialId;
        this.title = title;
        this.image = image;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
