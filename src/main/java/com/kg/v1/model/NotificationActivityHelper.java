package com.kg.v1.model;

import com.kg.v1.notification.NotificationManager2;
import com.kg.v1.notification.NotificationRequest;

import org.json.JSONObject;

import appcontext.AppContext;

/**
 * The activity notification the global config serves.
 */
public class NotificationActivityHelper {

    /** Whether the config (a JSON object) switches the activity notification on: isOpen 1. */
    public static boolean isEnabled(String json) {
        try {
            return new JSONObject(json).optInt("isOpen") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** Queues the activity notification for the notification manager's next show. */
    public static void schedule() {
        NotificationManager2.getInstance(AppContext.get()).enqueue(new NotificationRequest());
    }
}
