/*
 * Holds a single token string in a Serializable bean; the token stays null until setToken is
 * called.
 */
package com.solmefen.yiddcustomer.models;

import java.io.Serializable;

/**
 * 即时通讯认证 Token
 */
public class IMTokenInfo implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
