package com.solmefen.yiddcustomer.fragment.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.activity.friend.MyFriendActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.base.BaseFragment;
import com.solmefen.yiddcustomer.database.Cache;
import com.zhy.http.okhttp.OkHttpUtils;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class CustomConversationListFragment extends BaseFragment {

    @Bind(R.id.action_bar_title)
    protected TextView actionBarTitle;
    @Bind(R.id.right_ib)
    protected ImageButton actionBarRightButton;

    @Bind(R.id.conversation_list)
    protected FrameLayout conversationListView;
    @Bind(R.id.not_sign_view)
    protected LinearLayout notSignView;
    /**
     * Child list added on the last connected resume, kept so the next resume can remove it before
     * adding a new one.
     */
    private ConversationListFragment fragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The fragment is recreated with its activity rather than kept across configuration
        // changes.
        setRetainInstance(false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.conversation_list_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels pending OkHttpUtils requests tagged "post" so none complete after the fragment
        // is gone.
        OkHttpUtils.getInstance().cancelTag("post");
    }

    @Override
    protected void initView(View contentView) {
        actionBarTitle.setText("消息");
        actionBarRightButton.setImageResource(R.mipmap.contacts);
        // The button starts visible; onResume hides it again when IM is not connected.
        actionBarRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for the session to pair
        // up.
        MobclickAgent.onPageStart("消息列表");
        if (Cache.IsRongIMConnected()) {
            actionBarRightButton.setVisibility(View.VISIBLE);
            conversationListView.setVisibility(View.VISIBLE);
            notSignView.setVisibility(View.GONE);

            ConversationListFragment fragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                    .build();

            fragment.setUri(uri);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Removing the previous child in the same transaction stops every resume from stacking
            // another list into the container.
            if (this.fragment != null) transaction.remove(this.fragment);
            this.fragment = fragment;

            transaction.add(R.id.conversation_list, fragment);
            // commit schedules the transaction, so the new list appears asynchronously, not before
            // onResume returns.
            transaction.commit();



        } else {
            // Any previously added list stays attached; only its container is hidden.
            conversationListView.setVisibility(View.GONE);
            actionBarRightButton.setVisibility(View.GONE);
            notSignView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息列表");
    }

    /**
     * Invoked through the generated ViewBinder's debounced listener on right_ib.
     */
    @OnClick(R.id.right_ib)
    protected void actionBarRightButtonOnClick() {
        Intent intent = new Intent(getContext(), MyFriendActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.goto_sign_in_button)
    protected void gotoSignInButtonOnClick() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

}
