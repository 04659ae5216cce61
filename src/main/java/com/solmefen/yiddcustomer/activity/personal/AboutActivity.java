/*
 * Shows a static about screen. BaseActivity builds it from the overrides here, which give the
 * layout, a visible back button and a fixed title, while both init hooks do nothing.
 */
package com.solmefen.yiddcustomer.activity.personal;

import android.widget.TextView;

import butterknife.Bind;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    /**
     * AboutActivity$$ViewBinder fills this field on bind and clears it on unbind.
     */
    @Bind(R.id.about_info_tv)
    protected TextView about_info_tv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "关于益点点";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
