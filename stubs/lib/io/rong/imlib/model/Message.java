/** Stand-in for RongCloud IM SDK (io.rong): 一条消息（发送者、类型名、内容、发送时间）。 */
package io.rong.imlib.model;

/**
 * Unlike RongCloud's Message, this one carries no conversation type or target id.
 */
public class Message {

    private int messageId;
    private String senderUserId;
    private String objectName;
    private MessageContent content;
    private long sentTime;

    public Message(int messageId, String senderUserId, String objectName, MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.senderUserId = senderUserId;
        this.objectName = objectName;
        this.content = content;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
