/*
 * One app-wide manager queues notification requests and posts the configured activity notification
 * for them. The config is read from the feature settings when the manager is made and again on
 * refresh. It is kept only when it parses and its isOpen is 1. enqueue adds a request and shows at
 * once for an immediate one. show empties the queue whether or not it posts anything, so queued
 * requests are used up even when the config is off or has no title. All instance methods are
 * synchronized on the manager.
 */
package com.kg.v1.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.kg.v1.model.NotificationActivityHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import settings.FeatureSettings;

import video.yixia.tv.lab.system.CommonUtils;

/**
 * Shows the activity notification the global config serves ("bobo_notification_v1_activity":
 * isOpen, title, content) for the requests queued with it. Active once created.
 */
public class NotificationManager2 {

    private static final String CHANNEL_ID = "config_notification";
    /**
     * A fixed id, so each show replaces the notification posted before instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x2c0;
    private static NotificationManager2 sInstance;

    private final Context context;
    private final List<NotificationRequest> requests = new ArrayList<>();
    private JSONObject activityConfig;

    private NotificationManager2(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized NotificationManager2 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationManager2(context);
        }
        return sInstance;
    }

    /**
     * True once getInstance has run; this method never creates the manager.
     */
    public static boolean isActive() {
        return sInstance != null;
    }

    /** Takes the stored activity notification config again; none unless it is enabled. */
    public synchronized void refresh() {
        String json = FeatureSettings.getInstance().getString("bobo_notification_v1_activity", "");
        JSONObject config = null;
        // isEnabled has already parsed the string once; it is parsed again here to keep the
        // object. A string that fails to parse leaves the config null.
        if (NotificationActivityHelper.isEnabled(json)) {
            try {
                config = new JSONObject(json);
            } catch (Exception ignored) {
                // not enabled then
            }
        }
        activityConfig = config;
    }

    public synchronized void enqueue(NotificationRequest request) {
        requests.add(request);
        if (request.immediate) {
            show();
        }
    }

    /** Shows the activity notification for the queued requests, if it is enabled, and empties the queue. */
    public synchronized void show() {
        if (requests.isEmpty()) {
            return;
        }
        // The queue is cleared before the checks below, so requests made while the config is off
        // are dropped, not kept for later.
        requests.clear();
        if (activityConfig == null || TextUtils.isEmpty(activityConfig.optString("title"))) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a channel. Creating a channel that already exists
        // with this id is allowed, so this runs on each show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    CommonUtils.getAppName(context),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // This can be null when the package has no launcher activity. The notification is then
        // posted without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(activityConfig.optString("title"))
                .setContentText(activityConfig.optString("content"))
                .setAutoCancel(true);
        if (launch != null) {
            // FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and replaces its
            // extras with this launch intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
