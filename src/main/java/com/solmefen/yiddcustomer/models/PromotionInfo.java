/*
 * Holds a serializable promotion record whose only value is a purchase quantity, read and written
 * through plain accessors.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

public class PromotionInfo implements Serializable{

    /**
     * purchaseQuantity : 2
     */
    @SuppressWarnings("WeakerAccess")
    private int purchaseQuantity;

    public int getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public void setPurchaseQuantity(int purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }
}
