package com.kg.v1.notification;

/**
 * A request to show the configured notification: an immediate one is shown when it is queued,
 * any other at the manager's next show.
 */
public class NotificationRequest {

    public boolean immediate;
}
