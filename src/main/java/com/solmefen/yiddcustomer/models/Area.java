/*
 * Pairs an administrative region code with its name, covering province, city or district.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 行政区域（省、市、区县）：编码和名称
 */
public class Area implements Serializable {

    /**
     * The code's length tells the level: 2 digits for a province, 4 for a city, 6 for a district.
     */
    private String code;// 编码：省 2 位，市 4 位，区县 6 位
    private String name;// 名称

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
