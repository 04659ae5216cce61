/*
 * Holds string constants used as keys for session values such as account, wealth and user info,
 * the password and the selected area code.
 */
package com.solmefen.yiddcustomer.application;

@SuppressWarnings("unused")
public final class SessionKeys {

    /**
     * Not instantiatable
     */
    private SessionKeys() {
    }

    public static final String ACCOUNT_INFO = "AccountInfo";
    public static final String WEALTH_INFO = "WealthInfo";
    public static final String PASSWORD = "pwd";
    public static final String USER_INFO = "UserInfo";
    public static final String SELECTED_AREA_CODE = "SelectedAreaCode";

}
