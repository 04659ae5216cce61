/**
 * Stand-in for RongCloud IM SDK (io.rong): 代替融云的云端，进程内的内存存储。
 * 每个用户一份会话箱；消息按“类型名 + 编码后的字节”存放，就像在网络上传输的那样，
 * 读出时再按注册的消息类型解码。私聊消息投递给对方，群消息投递给该群的成员：
 * 应用的服务器告诉云端的（groupMembers，如融云的群组同步），及调用 joinGroup 或在群里发过消息的。
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything lives in this process's memory. Messages therefore reach only clients in the same
 * process and are lost when it ends, unlike RongCloud, whose servers store and relay them.
 */
public final class InMemoryCloud {

    /** 存放的一条消息 */
    static final class StoredMessage {
        int id;
        Conversation.ConversationType type;
        String targetId;
        String senderUserId;
        String objectName;
        byte[] data;
        long sentTime;
    }

    /** 某个用户的一个会话 */
    static final class Box {
        Conversation.ConversationType type;
        String targetId;
        final List<StoredMessage> messages = new ArrayList<>();
        int unread;
        long lastTime;
    }

    private static final InMemoryCloud INSTANCE = new InMemoryCloud();

    /** userId -> (会话键 -> 会话) */
    private final Map<String, LinkedHashMap<String, Box>> boxes = new HashMap<>();
    /** groupId -> 成员 userId */
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    private int nextMessageId = 1;

    public static InMemoryCloud get() {
        return INSTANCE;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private Box box(String userId, Conversation.ConversationType type, String targetId, boolean create) {
        LinkedHashMap<String, Box> userBoxes = boxes.get(userId);
        if (userBoxes == null) {
            if (!create) {
                return null;
            }
            userBoxes = new LinkedHashMap<>();
            boxes.put(userId, userBoxes);
        }
        Box b = userBoxes.get(key(type, targetId));
        if (b == null && create) {
            b = new Box();
            b.type = type;
            b.targetId = targetId;
            userBoxes.put(key(type, targetId), b);
        }
        return b;
    }

    /**
     * 发送一条消息：存入发送者的会话，并投递给接收者。
     *
     * @param flag MessageTag 的存储标记
     * @return 发送者会话里的那条消息
     */
    synchronized StoredMessage send(String senderUserId, Conversation.ConversationType type, String targetId,
                                    String objectName, byte[] data, int flag) {
        StoredMessage m = new StoredMessage();
        m.id = nextMessageId++;
        m.type = type;
        m.targetId = targetId;
        m.senderUserId = senderUserId;
        m.objectName = objectName;
        m.data = data;
        m.sentTime = System.currentTimeMillis();
        // A message whose flag lacks ISPERSISTED is neither stored nor delivered to anyone here.
        // RongCloud still relays such status messages to recipients who are online, just without
        // storing them.
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return m;
        }
        Box own = box(senderUserId, type, targetId, true);
        own.messages.add(m);
        own.lastTime = m.sentTime;

        boolean counted = (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
        if (type == Conversation.ConversationType.PRIVATE) {
            if (!targetId.equals(senderUserId)) {
                deliver(targetId, type, senderUserId, m, counted);
            }
        } else if (type == Conversation.ConversationType.GROUP) {
            Set<String> members = groupMembers.get(targetId);
            if (members == null) {
                members = new HashSet<>();
                groupMembers.put(targetId, members);
            }
            // Sending to a group makes the sender a member, so messages others later send to that
            // group reach it too. RongCloud instead rejects a group message from someone not in
            // the group.
            members.add(senderUserId);
            for (String member : members) {
                if (!member.equals(senderUserId)) {
                    deliver(member, type, targetId, m, counted);
                }
            }
        }
        return m;
    }

    private void deliver(String userId, Conversation.ConversationType type, String targetId, StoredMessage sent,
                         boolean counted) {
        StoredMessage copy = new StoredMessage();
        copy.id = nextMessageId++;
        copy.type = type;
        copy.targetId = targetId;
        copy.senderUserId = sent.senderUserId;
        copy.objectName = sent.objectName;
        copy.data = sent.data;
        copy.sentTime = sent.sentTime;
        Box b = box(userId, type, targetId, true);
        b.messages.add(copy);
        b.lastTime = copy.sentTime;
        if (counted) {
            b.unread++;
        }
    }

    /** 某用户的会话，按最后消息时间从新到旧 */
    synchronized List<Box> boxes(String userId) {
        List<Box> list = new ArrayList<>();
        LinkedHashMap<String, Box> userBoxes = boxes.get(userId);
        if (userBoxes != null) {
            list.addAll(userBoxes.values());
        }
        java.util.Collections.sort(list, new java.util.Comparator<Box>() {
            @Override
            public int compare(Box a, Box b) {
                return a.lastTime == b.lastTime ? 0 : (a.lastTime > b.lastTime ? -1 : 1);
            }
        });
        return list;
    }

    /** 某会话最后 count 条消息，按时间从旧到新 */
    synchronized List<StoredMessage> latest(String userId, Conversation.ConversationType type, String targetId,
                                            int count) {
        Box b = box(userId, type, targetId, false);
        List<StoredMessage> list = new ArrayList<>();
        if (b != null) {
            int from = Math.max(0, b.messages.size() - count);
            list.addAll(b.messages.subList(from, b.messages.size()));
        }
        return list;
    }

    synchronized boolean clearUnread(String userId, Conversation.ConversationType type, String targetId) {
        Box b = box(userId, type, targetId, false);
        if (b == null) {
            return false;
        }
        b.unread = 0;
        return true;
    }

    synchronized boolean remove(String userId, Conversation.ConversationType type, String targetId) {
        LinkedHashMap<String, Box> userBoxes = boxes.get(userId);
        return userBoxes != null && userBoxes.remove(key(type, targetId)) != null;
    }

    synchronized void join(String userId, String groupId) {
        Set<String> members = groupMembers.get(groupId);
        if (members == null) {
            members = new HashSet<>();
            groupMembers.put(groupId, members);
        }
        members.add(userId);
    }

    /** 应用的服务器告诉云端某群现在的成员（建群、入群、退群、解散后）；解散的群没有成员 */
    public synchronized void groupMembers(String groupId, Collection<String> members) {
        groupMembers.put(groupId, new HashSet<>(members));
    }

    synchronized boolean quit(String userId, String groupId) {
        Set<String> members = groupMembers.get(groupId);
        return members != null && members.remove(userId);
    }
}
