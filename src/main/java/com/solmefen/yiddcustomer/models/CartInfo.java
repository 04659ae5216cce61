/*
 * Holds the number of items in the shopping cart, which defaults to 0.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 购物车商品数量
 */
public class CartInfo implements Serializable {

    private int count;// 购物车商品数

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
