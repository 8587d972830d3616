package com.kg.v1.eventbus;

/**
 * A player screen opened by a deep link closes: the feed goes to the channel the link names.
 */
public class SchemePlayerBackEvent {

    public final String backChannelId;

    public SchemePlayerBackEvent(String backChannelId) {
        this.backChannelId = backChannelId;
    }
}
