/*
 * Connects to the RongIM messaging service when data is set up and opens a private chat from a
 * button. initData passes a token to RongIM.connect, and its callbacks only log the outcome.
 * startChat is wired to R.id.button by the generated binder. It opens a private chat with a fixed
 * target id and title.
 */
package com.solmefen.yiddcustomer.activity;

import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ChatActivity extends BaseActivity {
    @Override
    protected int setLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        String Token = "YOUR_RONG_TOKEN";
        RongIM.connect(Token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.e("ChatActivity", "——onSuccess— -" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e("ChatActivity", "——onError— -" + errorCode);
            }
        });
    }

    @OnClick(R.id.button)
    protected void startChat() {
        // The null check skips the chat when RongIM has no instance yet.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(this, "1123", "hello");
        }
    }
}
