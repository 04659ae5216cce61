/*
 * Renders DismissGroupMessage as a centered notice with no portrait, using the shared notification
 * view. The text comes either from the message itself or from a sentence built from the group's
 * name, and the same text serves as the list summary.
 */
package com.solmefen.yiddcustomer.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 解散群组通知的显示模板
 */
@ProviderTag(messageContent = DismissGroupMessage.class, showPortrait = false, centerInHorizontal = true)
public class DismissGroupMessageProvider extends IContainerItemProvider.MessageProvider<DismissGroupMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Reuses the shared view so every notice type looks the same.
        return DeContactNotificationMessageProvider.newNotificationView(context);
    }

    @Override
    public void bindView(View v, int position, DismissGroupMessage content, UIMessage message) {
        ((TextView) v).setText(getText(content));
    }

    @Override
    public Spannable getContentSummary(DismissGroupMessage data) {
        // No context is needed here, because this text uses no user lookup.
        return new SpannableString(getText(data));
    }

    private String getText(DismissGroupMessage content) {
        // Non-empty text in the message replaces the built sentence.
        if (!TextUtils.isEmpty(content.getMessage())) {
            return content.getMessage();
        }
        // Falls back to the group id when the name is empty, e.g. an empty name with id "g9" gives
        // 群组“g9”已解散.
        String name = TextUtils.isEmpty(content.getGroupName()) ? content.getGroupId() : content.getGroupName();
        return "群组“" + name + "”已解散";
    }
}
