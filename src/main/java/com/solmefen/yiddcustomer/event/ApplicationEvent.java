/*
 * Holds an event's integer id, fixed at construction, and an optional text payload. The
 * one-argument constructor leaves message_cotent null until setMessage_cotent assigns it.
 */
package com.solmefen.yiddcustomer.event;

public class ApplicationEvent {

    public final int message_id;
    public String message_cotent;


    public ApplicationEvent(int _message_id) {
        this.message_id = _message_id;
    }

    public ApplicationEvent(int _message_id, String cotent) {
        this.message_id = _message_id;
        this.message_cotent = cotent;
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
