package com.kg.v1.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.v1.welcome.WelcomeActivity;

/**
 * The click target of a push notification: opens what the message names; a message that opens
 * nothing opens the app.
 */
public class DispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PushNavigator.handlePushIntent(this, getIntent(), null)) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }
}
