/*
 * Pairs an article category ID with its name. The two-argument constructor fills both at once,
 * while the no-argument one leaves both null for filling through the setters.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 文章分类
 */
public class MaterialCategoryInfo implements Serializable {

    private String materialCategoryId;// 分类ID
    private String name;// 分类名称

    /**
     * Leaves both fields null, so the bean can be built empty and filled later.
     */
    public MaterialCategoryInfo() {
    }

    public MaterialCategoryInfo(String materialCategoryId, String name) {
        this.materialCategoryId = materialCategoryId;
        this.name = name;
    }

    public String getMaterialCategoryId() {
        return materialCategoryId;
    }

    public void setMaterialCategoryId(String materialCategoryId) {
        this.materialCategoryId = materialCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
