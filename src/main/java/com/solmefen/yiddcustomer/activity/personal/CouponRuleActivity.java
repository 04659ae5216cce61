/*
 * Shows a static coupon-rules page. BaseActivity builds it from the layout, back button and fixed
 * title given here, and neither init hook adds any setup.
 */
package com.solmefen.yiddcustomer.activity.personal;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;

public class CouponRuleActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_coupon_rule;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "商城优惠券管理规则";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
