package com.kg.v1.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.welcome.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The click target of a push notification: opens what the message names; a message that opens
 * nothing opens the app, and a video the config has play in the feed opens the app's follow feed
 * with it.
 */
public class DispatchActivity extends Activity {

    /** Whether the main screen was up, to take a tab switch itself, when the push was tapped. */
    private boolean mainScreenUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreenUp = EventBus.getDefault().hasSubscriberForEvent(MainTabSwitchEvent.class);
        EventBus.getDefault().register(this);
        PushNavigator.ItemHolder holder = new PushNavigator.ItemHolder();
        boolean opened = PushNavigator.handlePushIntent(this, getIntent(), holder);
        EventBus.getDefault().unregister(this);
        if (!opened) {
            Intent main = new Intent(this, WelcomeActivity.class);
            if (holder.item != null) {
                main.putExtra(WelcomeActivity.EXTRA_PUSH_VIDEO_ID, holder.item.getMediaId());
            }
            startActivity(main);
        }
        finish();
    }

    /** A tab asked for while the main screen is not up: the main screen opens on it (extra "tab"). */
    @Subscribe
    public void onMainTabSwitch(MainTabSwitchEvent event) {
        if (!mainScreenUp) {
            startActivity(new Intent(this, WelcomeActivity.class).putExtra("tab", event.mTab));
        }
    }
}
