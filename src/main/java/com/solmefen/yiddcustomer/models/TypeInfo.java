/*
 * Pairs a group type's display name with its int code. The only constructor takes both, so there
 * is no no-argument constructor.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 群种类
 */
public class TypeInfo implements Serializable {

    private String name;// 名称
    /**
     * Only the three listed codes have a stated meaning. The class itself accepts any int.
     */
    private int type;// 0 普通群，1 产品群，2 病症群

    public TypeInfo(String name, int type) {
        this.name = name;
        this.type = type;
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
}
