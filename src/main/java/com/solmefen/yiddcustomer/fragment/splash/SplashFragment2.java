/*
 * A splash page that only supplies its layout to BaseFragment; its view and data hooks are left
 * empty.
 */
package com.solmefen.yiddcustomer.fragment.splash;

import android.view.View;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseFragment;

public class SplashFragment2 extends BaseFragment {
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_splash2;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected void initData() {

    }
}
