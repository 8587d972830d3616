package com.kg.v1.index.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.commonview.view.PushNotificationsDialog;

import settings.GeneralSettings;
import tv.yixia.bobo.hd.R;

/**
 * The follow tab's prompt to turn notifications on, so that new videos of followed users are heard
 * of: asked once, and only while the app's notifications are off.
 */
public class FollowManager {

    private static final FollowManager sInstance = new FollowManager();

    public static FollowManager getInstance() {
        return sInstance;
    }

    /** Shows the prompt (source: where it was asked from, in statistics) unless asked before. */
    public void showPushNotificationsDialog(final Activity activity, PushNotificationsDialog.Type type, int source) {
        String key = "push_notifications_asked_" + type;
        if (activity == null || GeneralSettings.getInstance().getBoolean(key, false)
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        GeneralSettings.getInstance().putBoolean(key, true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.follow_push_notifications_tip)
                .setPositiveButton(R.string.follow_push_notifications_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The follow page came to the front: nothing is kept for it here. */
    public void onFollowPageResume() {
    }
}
