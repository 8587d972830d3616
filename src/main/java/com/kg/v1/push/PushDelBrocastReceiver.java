package com.kg.v1.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Told when the user swipes a push notification away; reports it with the message
 * (extra "push_extra_id").
 */
public class PushDelBrocastReceiver extends BroadcastReceiver {

    public static final String ACTION_DELETE = "com.kg.v1.push.ACTION_DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable msg = intent.getSerializableExtra("push_extra_id");
        if (msg instanceof PushView.VideoPushMsg) {
            PushView.onClickPushStat((PushView.VideoPushMsg) msg, "push_del_by_sys");
        }
    }
}
