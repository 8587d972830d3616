package com.kg.v1.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.v1.welcome.WelcomeActivity;

/**
 * The click target of a push notification: opens what the message names; a message that opens
 * nothing opens the app, and a video the config has play in the feed opens the app's follow feed
 * with it.
 */
public class DispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushNavigator.ItemHolder holder = new PushNavigator.ItemHolder();
        if (!PushNavigator.handlePushIntent(this, getIntent(), holder)) {
            Intent main = new Intent(this, WelcomeActivity.class);
            if (holder.item != null) {
                main.putExtra(WelcomeActivity.EXTRA_PUSH_VIDEO_ID, holder.item.getMediaId());
            }
            startActivity(main);
        }
        finish();
    }
}
