/*
 * Screen with two entry rows, one opening user search and one opening the new-friends list. The
 * overridden hooks return the title, the back-button flag and the layout, and initView makes this
 * activity the click listener of both rows so that onClick can route each tap.
 */
package com.solmefen.yiddcustomer.activity.friend;

import android.view.View;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;

/**
 * 添加好友：搜索点点号/手机号、查看新的朋友（好友请求和入群邀请）
 */
public class AddFriendActivity extends BaseActivity {

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "添加好友";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        findViewById(R.id.search_ll).setOnClickListener(this);
        findViewById(R.id.new_friend_ll).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. An id other than the two rows matches no case and
        // does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_ll:
                // 搜索用户
                launch(SearchFriendActivity.class);
                break;
            case R.id.new_friend_ll:
                // 新的朋友
                launch(NewFriendActivity.class);
                break;
        }
    }
}
