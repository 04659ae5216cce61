/*
 * Payment-success screen: shows the activity_pay_succeed layout with a back button and sets up no
 * views or data of its own.
 */
package com.solmefen.yiddcustomer.activity.product;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;

public class PaySucceedActivity extends BaseActivity {
    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_succeed;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
