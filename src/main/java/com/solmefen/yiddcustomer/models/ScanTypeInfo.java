/*
 * Serializable pair of a scan type code string and a numeric id, with plain accessors and no
 * validation.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

public class ScanTypeInfo implements Serializable {

    private String typeIdCode;
    private int id;

    public String getTypeIdCode() {
        return typeIdCode;
    }

    public void setTypeIdCode(String typeIdCode) {
        this.typeIdCode = typeIdCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
