/**
 * Stand-in for RongCloud IM SDK (io.rong): IM 客户端。
 * connect(token) 由 token 认出用户：token 是 Base64 编码的 "用户id:任意串"（由应用服务器的 user/get_token 发放）；
 * 连上后收发的消息、会话都放在进程内的内存“云端”（InMemoryCloud）里。
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    private static final String TAG = "RongIMClient";

    /** 已注册的消息类型：类型名 -> 类 */
    private static final Map<String, Class<? extends MessageContent>> sMessageTypes = new HashMap<>();
    /** 当前连接着的客户端，未连接时为 null */
    private static RongIMClient sClient;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(LocationMessage.class);
    }

    private final String currentUserId;
    private final Set<String> notificationEvents = new LinkedHashSet<>();

    private RongIMClient(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * 错误码
     */
    public enum ErrorCode {
        PARAMETER_ERROR("参数错误"),
        RC_CONN_NOT_CONNECTED("未连接融云服务"),
        RC_MSG_TYPE_UNREGISTERED("消息类型未注册"),
        NOT_IN_GROUP("不在该群组中");

        private final String msg;

        ErrorCode(String msg) {
            this.msg = msg;
        }

        public String getMessage() {
            return msg;
        }
    }

    /**
     * 带结果的回调
     */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * 连接回调：成功时给出 token 对应的用户 id
     */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** token 无法识别 */
        public abstract void onTokenIncorrect();
    }

    /**
     * 不带结果的操作回调
     */
    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * 注册自定义消息类型：类上要有 {@link MessageTag}，并有 (byte[]) 构造方法用来解码。
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " 没有 MessageTag 注解");
        }
        try {
            type.getDeclaredConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " 没有 (byte[]) 构造方法", e);
        }
        synchronized (sMessageTypes) {
            sMessageTypes.put(tag.value(), type);
        }
    }

    /**
     * 用 token 连接。回调在主线程上、在本方法返回之后执行。
     *
     * @return 连接成功时的客户端，失败时为 null
     */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                });
            }
            return null;
        }
        // No server is contacted: the user id is read straight out of the token. Any Base64 text
        // of the form "id:rest" connects as that id (a token for "u1:x" gives colon index 2 and
        // user "u1"), whereas RongCloud checks the token on its servers.
        final String userId = userIdOf(token);
        if (userId == null) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTokenIncorrect();
                    }
                });
            }
            return null;
        }
        RongIMClient client = new RongIMClient(userId);
        sClient = client;
        Log.d(TAG, "connected as " + userId);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(userId);
                }
            });
        }
        return client;
    }

    /** token = Base64("用户id:任意串")，解不出时返回 null */
    private static String userIdOf(String token) {
        String plain;
        try {
            plain = new String(Base64.decode(token, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
        int colon = plain.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        return plain.substring(0, colon);
    }

    /**
     * @return 当前连接着的客户端，未连接时为 null
     */
    public static RongIMClient getInstance() {
        return sClient;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * 发送消息。消息按注册的类型名编码后放进云端，并投递给接收方。
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            ResultCallback<Message> callback) {
        if (sClient != this) {
            if (callback != null) callback.onError(ErrorCode.RC_CONN_NOT_CONNECTED);
            return;
        }
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null || typeOf(tag.value()) == null) {
            if (callback != null) callback.onError(ErrorCode.RC_MSG_TYPE_UNREGISTERED);
            return;
        }
        // The message goes into the in-process InMemoryCloud rather than over the network, so only
        // clients in this process ever see it.
        InMemoryCloud.StoredMessage stored = InMemoryCloud.get().send(currentUserId, type, targetId,
                tag.value(), content.encode(), tag.flag());
        // The callback runs on the caller's thread before sendMessage returns. RongCloud's send
        // callbacks arrive later, after its server answers.
        if (callback != null) {
            callback.onSuccess(toMessage(stored));
        }
    }

    /**
     * 会话列表（只含给出的类型；不给类型时为全部），最近的在前。
     */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        for (InMemoryCloud.Box box : InMemoryCloud.get().boxes(currentUserId)) {
            if (wanted != null && !wanted.contains(box.type)) {
                continue;
            }
            MessageContent latest = null;
            List<InMemoryCloud.StoredMessage> last = InMemoryCloud.get().latest(currentUserId, box.type, box.targetId, 1);
            if (!last.isEmpty()) {
                latest = decode(last.get(0));
            }
            list.add(new Conversation(box.type, box.targetId, box.unread, latest, box.lastTime));
        }
        return list;
    }

    /**
     * 某会话最后 count 条消息，按时间从旧到新；无法解码的消息略去。
     */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<>();
        for (InMemoryCloud.StoredMessage m : InMemoryCloud.get().latest(currentUserId, type, targetId, count)) {
            Message message = toMessage(m);
            if (message.getContent() != null) {
                list.add(message);
            }
        }
        return list;
    }

    /**
     * 清除某会话的未读数
     */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        return InMemoryCloud.get().clearUnread(currentUserId, type, targetId);
    }

    /**
     * 从会话列表中删除某会话（连同其消息）
     */
    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return InMemoryCloud.get().remove(currentUserId, type, targetId);
    }

    /**
     * 加入群组：之后该群的消息会投递给当前用户
     */
    public void joinGroup(String groupId, String groupName, OperationCallback callback) {
        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        InMemoryCloud.get().join(currentUserId, groupId);
        Log.d(TAG, currentUserId + " joined group " + groupId + " (" + groupName + ")");
        if (callback != null) callback.onSuccess();
    }

    /**
     * 退出群组：之后不再收到该群的消息
     */
    public void quitGroup(String groupId, OperationCallback callback) {
        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        if (InMemoryCloud.get().quit(currentUserId, groupId)) {
            if (callback != null) callback.onSuccess();
        } else {
            if (callback != null) callback.onError(ErrorCode.NOT_IN_GROUP);
        }
    }

    /**
     * 记录一次由推送通知打开的事件
     */
    public void recordNotificationEvent(String pushId) {
        if (!TextUtils.isEmpty(pushId)) {
            notificationEvents.add(pushId);
            Log.d(TAG, "notification opened: " + pushId);
        }
    }

    private static Class<? extends MessageContent> typeOf(String objectName) {
        synchronized (sMessageTypes) {
            return sMessageTypes.get(objectName);
        }
    }

    private static Message toMessage(InMemoryCloud.StoredMessage m) {
        return new Message(m.id, m.senderUserId, m.objectName, decode(m), m.sentTime);
    }

    /** 按注册的类型把存放的字节解回消息内容，解不出时为 null */
    private static MessageContent decode(InMemoryCloud.StoredMessage m) {
        Class<? extends MessageContent> type = typeOf(m.objectName);
        if (type == null || m.data == null) {
            return null;
        }
        try {
            Constructor<? extends MessageContent> constructor = type.getDeclaredConstructor(byte[].class);
            constructor.setAccessible(true);
            return constructor.newInstance((Object) m.data);
        } catch (Exception e) {
            Log.e(TAG, "decode " + m.objectName + " failed", e);
            return null;
        }
    }
}
