/** Stand-in for RongCloud IM SDK (io.rong): 会话（类型 + 目标 id），以及会话列表要显示的最后一条消息和未读数。 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    /**
     * 会话类型。getName() 是小写的名字，用在会话 Uri 的路径和参数里。
     */
    public enum ConversationType {
        /**
         * This stub's enum has no CHATROOM type, which the SDK's ConversationType includes.
         */
        PRIVATE,
        DISCUSSION,
        GROUP,
        SYSTEM,
        APP_PUBLIC_SERVICE,
        PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }

        /**
         * 由 getName() 的值（大小写均可）找回类型，找不到时返回 null。
         */
        public static ConversationType fromName(String name) {
            if (name == null) {
                return null;
            }
            for (ConversationType type : values()) {
                if (type.getName().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount,
                        MessageContent latestMessage, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessage = latestMessage;
        this.sentTime = sentTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getSentTime() {
        return sentTime;
    }
}
