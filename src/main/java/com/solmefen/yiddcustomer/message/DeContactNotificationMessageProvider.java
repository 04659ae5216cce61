/*
 * Renders DeAgreedFriendRequestMessage in a RongCloud conversation as a centered notice with no
 * portrait. newView builds the view, and both bindView and getContentSummary take their text from
 * getText. That text is either the message's own text or a sentence built around the friend's
 * nickname. The static helpers getUserName and newNotificationView are also used by
 * DismissGroupMessageProvider and MyGroupMessageProvider.
 */
package com.solmefen.yiddcustomer.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.UserInfo;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

/**
 * 好友通知（同意好友请求）的显示模板
 */
@ProviderTag(messageContent = DeAgreedFriendRequestMessage.class, showPortrait = false, centerInHorizontal = true)
public class DeContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<DeAgreedFriendRequestMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return newNotificationView(context);
    }

    @Override
    public void bindView(View v, int position, DeAgreedFriendRequestMessage content, UIMessage message) {
        ((TextView) v).setText(getText(v.getContext(), content));
    }

    @Override
    public Spannable getContentSummary(DeAgreedFriendRequestMessage data) {
        // The summary has no view to take a context from, so the application instance supplies one
        // for the database lookup.
        return new SpannableString(getText(CustomerApplication.getInstance(), data));
    }

    private String getText(Context context, DeAgreedFriendRequestMessage content) {
        // Non-empty text in the message replaces the built sentence.
        if (!TextUtils.isEmpty(content.getMessage())) {
            return content.getMessage();
        }
        // For example, friendId "u1" with the stored name "Li" gives "Li" followed by the fixed
        // sentence.
        return getUserName(context, content.getFriendId()) + " 已同意你的好友请求，现在可以开始聊天了";
    }

    /**
     * 从本地数据库取用户昵称，没有时用用户 id
     */
    static String getUserName(Context context, String userId) {
        // An empty or null id returns "" without querying the database.
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        List<UserInfo> userInfos = DBUtils.getInstance(context).queryUserInfo(userId);
        // Only the first matching row is used. With no row or an empty name, the id itself is
        // shown, e.g. "u42" stays "u42".
        if (userInfos != null && !userInfos.isEmpty() && !TextUtils.isEmpty(userInfos.get(0).getName())) {
            return userInfos.get(0).getName();
        }
        return userId;
    }

    /**
     * 通知类消息的 View：居中的灰底小字
     */
    static TextView newNotificationView(Context context) {
        TextView textView = new TextView(context);
        // Converts 6 dp into pixels, e.g. 12 px at density 2.0. Horizontal padding is twice the
        // vertical padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setBackgroundColor(Color.rgb(0xD9, 0xD9, 0xD9));
        textView.setTextColor(Color.WHITE);
        // Sizing in sp makes the text follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return textView;
    }
}
