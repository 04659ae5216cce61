/*
 * Robolectric tests of the chat screens built on the RongIM kit. A conversation is opened the way
 * the kit does it: startConversation records an activity intent, and conversation() builds
 * ConversationActivity from that intent. The conversation list is reached through MainActivity's
 * message tab. Each test sends as one user, switches to the receiver with Screens.logIn, and reads
 * every row's text through rows and texts. Cache is cleared after each test.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.PASSWORD;
import static com.solmefen.yiddcustomer.Screens.first;
import static com.solmefen.yiddcustomer.Screens.newUser;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.chat.ConversationActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.fragment.chat.CustomConversationListFragment;
import com.solmefen.yiddcustomer.message.DeAgreedFriendRequestMessage;
import com.solmefen.yiddcustomer.message.DismissGroupMessage;
import com.solmefen.yiddcustomer.message.MyGroupMessage;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat: a private conversation, a group conversation, the app's own message types in the conversation and the list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void logOut() {
        Cache.clear();
    }

    /** 以融云打开会话的方式（rong:// Uri）打开会话页 */
    private static Activity conversation(Conversation.ConversationType type, String targetId) {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric this call only records the activity the kit asks the application to
        // start; that recorded intent is then used to build the conversation screen.
        RongIM.getInstance().startConversation(app, type, targetId, "会话");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    private static ListView list(Activity a) {
        // The message list is taken as the first ListView that Screens.first finds under the
        // content root.
        return first(a.findViewById(android.R.id.content), ListView.class);
    }

    /** 列表每一行显示的文字 */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates every row, so rows also covers rows that
            // are not on screen.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View v) {
        // Collects the text of v and then, depth first, of all its descendants with no separator.
        // A Button is a TextView, so its label is included too: a row with a name view and a
        // message view yields the name directly followed by the message.
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** 在会话页输入文字，点“发送” */
    private static void send(Activity conversation, String text) {
        View root = conversation.findViewById(android.R.id.content);
        first(root, EditText.class).setText(text);
        List<Button> buttons = new ArrayList<>();
        collect(root, buttons);
        for (Button b : buttons) {
            // Clicks every button labelled 发送; if none is found, nothing is sent and no error is
            // raised.
            if ("发送".equals(b.getText().toString())) {
                b.performClick();
            }
        }
    }

    /**
     * Adds the Buttons under v to buttons in depth-first pre-order.
     */
    private static void collect(View v, List<Button> buttons) {
        if (v instanceof Button) {
            buttons.add((Button) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), buttons);
        }
    }

    @Test
    public void twoTextMessagesInAPrivateConversationReachTheOtherUser() {
        User a = newUser();
        User b = newUser();
        // b was created last and sends to a; a later logs in to read the conversation with b.
        Activity chat = conversation(Conversation.ConversationType.PRIVATE, a.getUserId());
        send(chat, "今天复查了吗？");
        send(chat, "记得带病历");

        Screens.logIn(a.getLoginId(), PASSWORD);
        Activity received = conversation(Conversation.ConversationType.PRIVATE, b.getUserId());
        List<String> rows = rows(list(received));
        // Both messages are present and appear in the order they were sent.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("今天复查了吗？"));
        assertTrue(rows.get(1).contains("记得带病历"));
    }

    @Test
    public void aConversationOpensOnATurkishPhone() {
        User a = newUser();
        newUser();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Activity chat = conversation(Conversation.ConversationType.PRIVATE, a.getUserId());
            assertEquals(0, list(chat).getCount());
        } finally {
            // Restoring the locale in finally keeps the Turkish default from leaking into other
            // tests, even when the assertion fails.
            Locale.setDefault(locale);
        }
    }

    /** 消息标签的会话列表（最近的在前） */
    private static ListView conversationList() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.message_rb)).setChecked(true);
        // The fragment's ListView appears after the tab switch, so wait for it, then look it up
        // again to return it.
        Net.until(() -> first(view(main, CustomConversationListFragment.class, R.id.conversation_list), ListView.class) != null);
        return first(view(main, CustomConversationListFragment.class, R.id.conversation_list), ListView.class);
    }

    /** 点会话列表的一项，打开它的会话页 */
    private static Activity open(ListView conversations, int position) {
        // Clicking a row asks the application to start the conversation; that recorded intent
        // builds the screen.
        shadowOf(conversations).performItemClick(position);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    @Test
    public void aGroupConversationReachesTheMembersTheServerHolds() {
        User invited = newUser();
        User owner = newUser();
        // 种子群高血压病友群（2001）：健康小达人发的消息到了群里的药师王建
        String hello = "今天血压 130/85 " + System.nanoTime();
        Screens.logIn("13800000001", "123456");
        send(conversation(Conversation.ConversationType.GROUP, "2001"), hello);
        Screens.logIn("13800000003", "clerk10003");
        assertTrue(rows(conversationList()).toString().contains(hello));

        // 在“新的朋友”里接受了入群邀请的人，收到群主的消息
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        // The owner, logged in last, creates a group that invites the other new user; the returned
        // Group supplies the id used below.
        Group g = Net.<Group>call(l -> net.createMyGroup("复诊互助" + System.nanoTime(), "", "群介绍", "", "", "", 0,
                Collections.singletonList(Integer.valueOf(invited.getUserId())), l)).data.getResult();
        Screens.logIn(invited.getLoginId(), PASSWORD);
        // A null failure means the invited user's join request succeeded.
        assertNull(Net.<JsonElement>call(l -> net.groupJoin(invited.getUserId(), g.getGid(), l)).failure);
        Screens.logIn(owner.getLoginId(), PASSWORD);
        send(conversation(Conversation.ConversationType.GROUP, g.getGid()), "周六一起去医院");

        Screens.logIn(invited.getLoginId(), PASSWORD);
        ListView conversations = conversationList();
        // The invited user has exactly one conversation: the new group, with the owner's message
        // as its preview.
        assertEquals(1, rows(conversations).size());
        assertTrue(rows(conversations).get(0).contains("周六一起去医院"));
        assertTrue(rows(list(open(conversations, 0))).get(0).contains("周六一起去医院"));
    }

    @Test
    public void theAppsOwnMessageTypesShowInTheConversationAndTheList() {
        User me = newUser();
        MessageContent[] sent = {
                MyGroupMessage.obtain("invite", "10002", me.getUserId(), null),
                new DismissGroupMessage("{\"groupId\":\"1\",\"groupName\":\"降压交流\"}".getBytes(StandardCharsets.UTF_8)),
                new DeAgreedFriendRequestMessage("{\"friendId\":\"10002\"}".getBytes(StandardCharsets.UTF_8)),
                LocationMessage.obtain(30.2786, 120.1365, "益点点大药房（文三路店）", null)};
        String[] shown = {"加入了群组", "群组“降压交流”已解散", "已同意你的好友请求", "益点点大药房（文三路店）"};
        for (MessageContent m : sent) { // 四个人各发来一条
            // Each newUser becomes the logged-in sender, so four different users each send me one
            // private message.
            newUser();
            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, me.getUserId(), m, null);
        }

        Screens.logIn(me.getLoginId(), PASSWORD);
        ListView conversations = conversationList();
        assertEquals(4, rows(conversations).size());
        for (int i = 0; i < shown.length; i++) {
            // The list shows the latest conversation first, so message i sits at row 3 - i: the
            // location message, sent last (i = 3), is row 0.
            int row = shown.length - 1 - i;
            // The row's text is passed as the failure message, so a mismatch shows what was
            // actually displayed.
            assertTrue(rows(conversations).get(row), rows(conversations).get(row).contains(shown[i]));
            List<String> messages = rows(list(open(conversations, row)));
            // Each conversation holds only the single message its sender sent.
            assertEquals(1, messages.size());
            assertTrue(messages.get(0), messages.get(0).contains(shown[i]));
        }
    }
}
