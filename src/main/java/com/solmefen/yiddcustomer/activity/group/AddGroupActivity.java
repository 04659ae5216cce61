/*
 * Screen with four group entries. Search, product and disease open their screens through launch,
 * while create starts CreateGroupActivity for a result. When that result comes back with
 * Constant.Result.RESULT_CREATE_GROUP, this screen finishes as well.
 */
package com.solmefen.yiddcustomer.activity.group;

import android.content.Intent;
import android.view.View;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.base.BaseActivity;

/**
 * 添加群组：查找群、产品群、病症群、创建群组
 */
public class AddGroupActivity extends BaseActivity {

    /**
     * Marks the create-group launch so that onActivityResult can tell its result apart from any
     * other.
     */
    private static final int REQUEST_CREATE_GROUP = 17;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "添加群组";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_group;
    }

    @Override
    protected void initView() {
        // The activity itself handles all four rows in onClick, by view id.
        findViewById(R.id.search_group_ll).setOnClickListener(this);
        findViewById(R.id.product_group_ll).setOnClickListener(this);
        findViewById(R.id.disease_group_ll).setOnClickListener(this);
        findViewById(R.id.create_group_ll).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_group_ll://查找群
                launch(SearchGroupActivity.class);
                break;
            case R.id.product_group_ll://产品群
                launch(ProductGroupActivity.class);
                break;
            case R.id.disease_group_ll://病症群
                launch(DiseaseGroupActivity.class);
                break;
            case R.id.create_group_ll://创建群组
                // Only this entry waits for a result, so this screen can close once a group has
                // been made.
                startActivityForResult(new Intent(this, CreateGroupActivity.class), REQUEST_CREATE_GROUP);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked against the app's own constant, not RESULT_OK; any other
        // result, such as backing out, leaves this screen open.
        super.onActivityResult(requestCode, resultCode, data);
        // 创建群组成功后回到我的群组列表（列表在 onResume 时刷新）
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == Constant.Result.RESULT_CREATE_GROUP) {
            finish();
        }
    }
}
