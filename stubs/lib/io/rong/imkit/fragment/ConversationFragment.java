/**
 * Stand-in for RongCloud IM SDK (io.rong): 会话界面。代码里建的 View：消息列表（按消息模板显示）、
 * 输入框和“发送”按钮，设置了位置提供者时还有“位置”按钮。setUri 给出会话：
 * rong://<包名>/conversation/<类型>?targetId=<id>。
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {

    /** 一次显示的消息条数 */
    private static final int MESSAGE_COUNT = 100;

    private Conversation.ConversationType conversationType;
    private String targetId;

    private ListView listView;
    private EditText inputEditText;
    private Button locationButton;
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    private final Runnable infoChangedListener = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 设置要显示的会话：rong://<包名>/conversation/<类型>?targetId=<id>
     */
    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
        targetId = uri.getQueryParameter("targetId");
        if (conversationType == null || TextUtils.isEmpty(targetId)) {
            throw new IllegalArgumentException("会话 Uri 缺少类型或 targetId: " + uri);
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = dp(context, 8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无消息");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(emptyView);

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setPadding(padding, padding, padding, padding);
        inputBar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));

        locationButton = new Button(context);
        locationButton.setText("位置");
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        inputBar.addView(locationButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inputEditText = new EditText(context);
        inputEditText.setHint("输入消息");
        inputBar.addView(inputEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEditText.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                sendMessage(TextMessage.obtain(text), true);
            }
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(inputBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RongContext.getInstance().addInfoChangedListener(infoChangedListener);
        refresh();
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
        listView = null;
        inputEditText = null;
        locationButton = null;
        super.onDestroyView();
    }

    /** 重新读出会话的消息，并清除未读数 */
    private void refresh() {
        if (locationButton != null) {
            locationButton.setVisibility(RongContext.getInstance().getLocationProvider() != null
                    ? View.VISIBLE : View.GONE);
        }
        messages.clear();
        RongIMClient client = RongIMClient.getInstance();
        if (client != null && conversationType != null) {
            // Only the latest 100 messages are read here, and no older history is loaded while
            // scrolling, unlike RongCloud's conversation view, which pages earlier messages in.
            messages.addAll(client.getLatestMessages(conversationType, targetId, MESSAGE_COUNT));
            client.clearMessagesUnreadStatus(conversationType, targetId);
        }
        adapter.notifyDataSetChanged();
    }

    private void startLocation() {
        RongIM.LocationProvider provider = RongContext.getInstance().getLocationProvider();
        if (provider == null || getActivity() == null) {
            return;
        }
        provider.onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                sendMessage(message, false);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void sendMessage(MessageContent content, final boolean clearInput) {
        RongIMClient client = RongIMClient.getInstance();
        if (client == null) {
            toast("未连接，无法发送消息");
            return;
        }
        if (conversationType == null) {
            return;
        }
        client.sendMessage(conversationType, targetId, content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (clearInput && inputEditText != null) {
                    inputEditText.setText("");
                }
                refresh();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                toast("发送失败：" + errorCode.getMessage());
            }
        });
    }

    private void toast(String text) {
        Context context = getActivity() != null ? getActivity() : RongContext.getInstance().getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Message message = messages.get(position);
            int padding = dp(context, 8);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);

            IContainerItemProvider.MessageProvider provider =
                    RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            View contentView;
            ProviderTag tag = null;
            if (provider != null) {
                tag = provider.getClass().getAnnotation(ProviderTag.class);
                contentView = provider.newView(context, row);
                provider.bindView(contentView, position, UIMessage.obtain(message));
            } else {
                TextView unknown = new TextView(context);
                unknown.setText("[" + message.getObjectName() + "]");
                unknown.setTextColor(Color.GRAY);
                contentView = unknown;
            }

            if (tag != null && tag.centerInHorizontal()) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                RongIMClient client = RongIMClient.getInstance();
                boolean mine = client != null && client.getCurrentUserId().equals(message.getSenderUserId());
                row.setGravity(mine ? Gravity.END : Gravity.START);
            }
            if (tag == null || tag.showPortrait()) {
                TextView header = new TextView(context);
                header.setTextSize(12);
                header.setTextColor(Color.GRAY);
                UserInfo sender = RongContext.getInstance().getUserInfo(message.getSenderUserId());
                String name = sender != null && !TextUtils.isEmpty(sender.getName())
                        ? sender.getName() : message.getSenderUserId();
                header.setText(name + "  " + formatTime(message.getSentTime()));
                row.addView(header, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }

    static String formatTime(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        boolean today = day.format(new Date(time)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
