/*
 * Carries a fixed integer message id and a text content that can be set after construction; the
 * content stays null until setMessage_cotent is called.
 */
package com.solmefen.yiddcustomer.event;

public class FileMessageEvent {
    public final int message_id;

    public String message_cotent;

    public FileMessageEvent(int message_id) {
        this.message_id = message_id;
    }

    public int getMessage_id() {
        return message_id;
    }

    public String getMessage_cotent() {
        return message_cotent;
    }

    public void setMessage_cotent(String message_cotent) {
        this.message_cotent = message_cotent;
    }
}
