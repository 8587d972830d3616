package com.kg.v1.friends.user.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaUser;

/**
 * A user's page: shows the user it was handed, by name, else by id.
 */
public class UserBaseSwipeActivity extends Activity {

    /**
     * Opens the user's page; the three options go with it as the extra "options" (all off: the
     * plain page). From a context that is no activity the page starts in a new task.
     */
    public static void start(Context context, BbMediaUser user, boolean option1, boolean option2, boolean option3) {
        Intent intent = new Intent(context, UserBaseSwipeActivity.class);
        intent.putExtra("userId", user.getUserId());
        intent.putExtra("nickName", user.getNickName());
        intent.putExtra("options", new boolean[]{option1, option2, option3});
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the user's plain page. */
    public static void startDefault(Context context, BbMediaUser user) {
        start(context, user, false, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("nickName");
        TextView nameView = new TextView(this);
        nameView.setText(TextUtils.isEmpty(name) ? getIntent().getStringExtra("userId") : name);
        setContentView(nameView);
    }
}
