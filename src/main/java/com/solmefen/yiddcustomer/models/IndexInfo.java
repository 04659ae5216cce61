/*
 * Pairs an effect ID with its display name in a Serializable bean with getters and setters only.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 商品分类（效果）索引
 */
public class IndexInfo implements Serializable {

    /**
     * Kept as text, so it is compared with equals, not as a number.
     */
    private String effectId;// 效果ID
    private String name;// 名称

    public String getEffectId() {
        return effectId;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
