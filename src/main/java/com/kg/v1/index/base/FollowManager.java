package com.kg.v1.index.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.commonview.view.PushNotificationsDialog;

import tv.yixia.bobo.hd.R;

/**
 * What following a user brings about across pages: after a follow, a prompt to turn on the app's
 * notifications when they are off, so the user hears of new videos of those followed.
 */
public class FollowManager {

    private static final FollowManager sInstance = new FollowManager();

    private AlertDialog notificationsPrompt;

    public static FollowManager getInstance() {
        return sInstance;
    }

    /**
     * After a follow: when the app's notifications are off, asks the user to turn them on.
     *
     * @param userCard whether the follow was made on a user card
     * @param from     the asking page's code
     */
    public void checkShowPushNotificationsDialog(final Activity activity, PushNotificationsDialog.Type type, boolean userCard, int from) {
        if (activity == null || NotificationManagerCompat.from(activity).areNotificationsEnabled()
                || (notificationsPrompt != null && notificationsPrompt.isShowing())) {
            return;
        }
        notificationsPrompt = new AlertDialog.Builder(activity)
                .setMessage(R.string.follow_notifications_prompt)
                .setPositiveButton(R.string.follow_notifications_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The follow tab asks the same when it opens (source: its code). */
    public void showPushNotificationsDialog(Activity activity, PushNotificationsDialog.Type type, int source) {
        checkShowPushNotificationsDialog(activity, type, false, source);
    }

    /** The follow tab is back. */
    public void onFollowPageResume() {
        onPageResume();
    }

    /** A page is back: the prompt goes once notifications are on. */
    public void onPageResume() {
        if (notificationsPrompt != null && NotificationManagerCompat.from(notificationsPrompt.getContext()).areNotificationsEnabled()) {
            notificationsPrompt.dismiss();
            notificationsPrompt = null;
        }
    }

    /** A page's view goes: so does the prompt it showed. */
    public void onPageDestroyView() {
        if (notificationsPrompt != null) {
            notificationsPrompt.dismiss();
            notificationsPrompt = null;
        }
    }

    /**
     * The follow feeds' mode: 1 a list of cards playing in place (this app's), 2 full-screen
     * pages.
     */
    public int getMode() {
        return 1;
    }

    /** Comments on the feeds' videos are on. */
    public boolean isCommentEnabled() {
        return true;
    }
}
