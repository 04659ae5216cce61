/** Stand-in for RongCloud IM SDK (io.rong): 列表项模板，会话界面用 MessageProvider 显示各类消息。 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    /** 新建一项的 View */
    View newView(Context context, ViewGroup group);

    /** 把数据填入 View */
    void bindView(View v, int position, T data);

    /**
     * 消息模板：类上用 {@link io.rong.imkit.model.ProviderTag} 标出负责的消息类型，
     * 由 RongIM.registerMessageTemplate 注册。
     */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        @Override
        @SuppressWarnings("unchecked")
        public final void bindView(View v, int position, UIMessage data) {
            bindView(v, position, (K) data.getContent(), data);
        }

        /** 把消息内容填入 View */
        public abstract void bindView(View v, int position, K content, UIMessage message);

        /** 会话列表里显示的摘要 */
        public abstract Spannable getContentSummary(K data);
    }
}
