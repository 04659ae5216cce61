/*
 * Renders MyGroupMessage (an invitation into a group) as a centered notice with no portrait. The
 * text is either the message's own text or a sentence naming both users, with names looked up
 * through DeContactNotificationMessageProvider.getUserName. The same text is used for the list
 * summary.
 */
package com.solmefen.yiddcustomer.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmefen.yiddcustomer.base.CustomerApplication;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 群组通知（邀请入群）的显示模板
 */
@ProviderTag(messageContent = MyGroupMessage.class, showPortrait = false, centerInHorizontal = true)
public class MyGroupMessageProvider extends IContainerItemProvider.MessageProvider<MyGroupMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return DeContactNotificationMessageProvider.newNotificationView(context);
    }

    @Override
    public void bindView(View v, int position, MyGroupMessage content, UIMessage message) {
        ((TextView) v).setText(getText(v.getContext(), content));
    }

    @Override
    public Spannable getContentSummary(MyGroupMessage data) {
        // The summary has no view, so the application instance supplies the context for the name
        // lookups.
        return new SpannableString(getText(CustomerApplication.getInstance(), data));
    }

    private String getText(Context context, MyGroupMessage content) {
        // Non-empty text in the message replaces the built sentence.
        if (!TextUtils.isEmpty(content.getMessage())) {
            return content.getMessage();
        }
        // Each id is resolved separately. For example, an inviter stored as "Li" and an invitee
        // "u7" with no row give "Li 邀请 u7 加入了群组".
        return DeContactNotificationMessageProvider.getUserName(context, content.getSourceUserId()) + " 邀请 "
                + DeContactNotificationMessageProvider.getUserName(context, content.getTargetUserId()) + " 加入了群组";
    }
}
