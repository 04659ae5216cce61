/*
 * Shows one chat conversation, driven by the intent's data URI: the query supplies targetId,
 * targetIds and title, and the last path segment names the conversation type. initData keeps this
 * activity in a static field and parses the URI. isPushMessage then either opens the welcome
 * screen, handles a system conversation, or points the embedded conversation fragment at the
 * target. Last, initToolBar fetches group or friend details to refresh the title and the local
 * caches. Analytics page tracking brackets onResume and onPause, and onStop asks
 * ActivityManagerUtils to finish ConversationActivity.
 */
package com.solmefen.yiddcustomer.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.base.WelcomeActivity;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.activity.group.GroupDetailActivity;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.UserInfo;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.ActivityManagerUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 会话界面
 */

public class ConversationActivity extends BaseActivity {
    @Bind(R.id.action_bar_title)
    TextView titleTV;
    @Bind(R.id.right_ib)
    protected ImageButton right_ib;
    /**
     * Target id of the conversation; enterFragment puts it in the fragment URI, and the toolbar
     * requests and both header listeners send it.
     */
    private String mTargetId;
    private String mTargetIds;
    private String conversationTitle;
    /**
     * Parsed from the URI path; both isPushMessage and initToolBar branch on it, so it must be set
     * before either runs.
     */
    private Conversation.ConversationType mConversationType;

    /**
     * Holds the most recently created instance, assigned in initData.
     */
    public static ConversationActivity instance;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_conversation;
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
        instance = this;
        Intent intent = getIntent();
        getIntentDate(intent);
    }

    private void getIntentDate(Intent intent) {
        // The intent must carry a data URI, because getData() is read here before any null check;
        // an absent query parameter yields null.
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        conversationTitle = intent.getData().getQueryParameter("title");
        // A path ending in "private" becomes "PRIVATE" and maps to that enum constant; an unknown
        // segment makes valueOf throw IllegalArgumentException. Locale.US keeps the upper-casing
        // independent of the device language.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));

        // Runs only after all four fields above are set, because isPushMessage reads
        // mConversationType and mTargetId.
        isPushMessage(intent);
        initToolBar();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause so the analytics
        // session pairs up.
        MobclickAgent.onPageStart("聊天界面");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("聊天界面");
        MobclickAgent.onPause(this);
    }

    private void isPushMessage(Intent intent) {
        if (intent == null || intent.getData() == null)
            return;
        //push或通知过来
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("push") != null) {
            if (intent.getData().getQueryParameter("push").equals("true")) {
                String id = intent.getData().getQueryParameter("pushId");
                RongIM.getInstance().getRongIMClient().recordNotificationEvent(id);
                enterActivity();
            }
        } else {
            // Without a running IM client the fragment cannot load, so the user is routed through
            // the welcome screen instead.
            if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                enterActivity();
            } else {
                // System conversations skip the fragment setup; other activities are finished with
                // MainActivity passed as the one to keep.
                if (mConversationType.equals(Conversation.ConversationType.SYSTEM)) {
                    ActivityManagerUtils.create().finishOthersActivity(MainActivity.class);
                } else {
                    enterFragment(mConversationType, mTargetId);
                }
            }
        }
    }


    private void enterActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
    }


    /**
     * Shows the URI title at once; a successful group or profile reply later replaces it with the
     * server name. Conversation types other than GROUP and PRIVATE get no right button and no
     * request.
     */
    private void initToolBar() {
        titleTV.setText(conversationTitle);
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            initRightButton(R.mipmap.ic_group_detail, 54);
            right_ib.setOnClickListener(GroupToplistener);
            // 从服务器请求群组信息
            OkHttpClientManager.getInstance().showGroup(mTargetId, new YDDNetworkListener<Group>() {
                @Override
                public void onSuccess(RemoteReturnData<Group> data) {
                    // A null reply or result leaves the title and caches unchanged.
                    if (data != null) {
                        if (data.getResult() != null) {
                            Group group = data.getResult();
                            // Saves the group to the local database and refreshes the IM group
                            // cache, so other screens show the same name and avatar.
                            DBUtils.getInstance(mContext).insertGroup(new com.solmefen.yiddcustomer.database.Group(group.getGid(), group.getName(), group.getAvatar()));
                            RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getGid(), group.getName(), Uri.parse(group.getAvatar())));
                            titleTV.setText(group.getName());
                        }
                    }
                }

                @Override
                public void onFailure(String reason) {

                }

                @Override
                public void onFinished() {

                }
            });

        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            initRightButton(R.mipmap.ic_personal_info, 54);
            right_ib.setOnClickListener(PrivateToplistener);
            OkHttpClientManager.getInstance().profile(Cache.getUserId(), mTargetId, new YDDNetworkListener<Friend>() {
                @Override
                public void onSuccess(RemoteReturnData<Friend> data) {
                    if (data != null) {
                        if (data.getResult() != null) {
                            Friend friend = data.getResult();
                            DBUtils.getInstance(mContext).insertUserInfo(new UserInfo(friend.getId(), friend.getNickname(), friend.getAvatar()));
                            RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(friend.getId(), friend.getNickname(), Uri.parse(friend.getAvatar())));
                            titleTV.setText(friend.getNickname());
                        }
                    }
                }

                @Override
                public void onFailure(String reason) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    private View.OnClickListener GroupToplistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(ConversationActivity.this, GroupDetailActivity.class);
            // The group detail screen reads the target id under the "groupId" key.
            intent.putExtra("groupId", mTargetId);
            startActivity(intent);
        }
    };
    private View.OnClickListener PrivateToplistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            intent = new Intent(ConversationActivity.this, FriendInfoActivity.class);
            // The friend screen reads the target id under the "id" key.
            intent.putExtra("id", mTargetId);
            startActivity(intent);
        }
    };

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(mConversationType.getName().toLowerCase()).appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManagerUtils.create().finishActivity(ConversationActivity.class);
    }
}
