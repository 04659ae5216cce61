/*
 * Screen that only supplies its conversation layout; its view and data setup hooks are empty.
 */
package com.solmefen.yiddcustomer.activity;

import com.solmefen.yiddcustomer.R;

public class ConversationActivity extends BaseActivity{
    @Override
    protected int setLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }
}
