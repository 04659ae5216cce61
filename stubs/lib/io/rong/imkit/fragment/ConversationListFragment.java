/**
 * Stand-in for RongCloud IM SDK (io.rong): 会话列表。代码里建的 ListView，每项显示会话名称、未读数、
 * 时间和最后一条消息的摘要（由消息模板给出），点击打开该会话。setUri 给出要显示的会话类型：
 * rong://<包名>/conversationlist?<类型名>=false&...（未给出类型时显示全部）。
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private Conversation.ConversationType[] types = new Conversation.ConversationType[0];
    private final List<Conversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    private final Runnable infoChangedListener = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 设置要显示的会话类型：Uri 的参数名是类型名（Conversation.ConversationType.getName()）
     */
    public void setUri(Uri uri) {
        List<Conversation.ConversationType> list = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only the parameter's presence counts in this stub, whereas RongCloud also reads its
            // value, where true folds that type's conversations into a single aggregated entry.
            if (uri.getQueryParameter(type.getName()) != null) {
                list.add(type);
            }
        }
        types = list.toArray(new Conversation.ConversationType[list.size()]);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // Only a tap is handled in this stub, whereas RongCloud's list also offers a long-press
        // menu to pin or delete a conversation.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), RongContext.getInstance().getConversationTitle(
                                conversation.getConversationType(), conversation.getTargetId()));
            }
        });
        root.addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);

        RongContext.getInstance().addInfoChangedListener(infoChangedListener);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().removeInfoChangedListener(infoChangedListener);
        super.onDestroyView();
    }

    /** 重新读出会话列表 */
    private void refresh() {
        conversations.clear();
        RongIMClient client = RongIMClient.getInstance();
        if (client != null) {
            conversations.addAll(client.getConversationList(types));
        }
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Conversation conversation = conversations.get(position);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            LinearLayout titleLine = new LinearLayout(context);
            titleLine.setOrientation(LinearLayout.HORIZONTAL);
            TextView titleView = new TextView(context);
            titleView.setTextSize(16);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            String title = RongContext.getInstance().getConversationTitle(
                    conversation.getConversationType(), conversation.getTargetId());
            if (conversation.getUnreadMessageCount() > 0) {
                title = title + " (" + conversation.getUnreadMessageCount() + ")";
            }
            titleView.setText(title);
            titleLine.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView timeView = new TextView(context);
            timeView.setTextSize(12);
            timeView.setTextColor(Color.GRAY);
            timeView.setText(conversation.getSentTime() > 0 ? ConversationFragment.formatTime(conversation.getSentTime()) : "");
            titleLine.addView(timeView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(titleLine, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView summaryView = new TextView(context);
            summaryView.setTextSize(14);
            summaryView.setTextColor(Color.DKGRAY);
            summaryView.setSingleLine(true);
            summaryView.setEllipsize(TextUtils.TruncateAt.END);
            MessageContent latest = conversation.getLatestMessage();
            if (latest != null) {
                IContainerItemProvider.MessageProvider provider =
                        RongContext.getInstance().getMessageTemplate(latest.getClass());
                if (provider != null) {
                    summaryView.setText(provider.getContentSummary(latest));
                }
            }
            row.addView(summaryView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
