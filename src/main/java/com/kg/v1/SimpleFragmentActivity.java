package com.kg.v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.kg.v1.comment.CommentManagerFragment;
import com.mirovex.base.BaseFragment;

/**
 * A screen that hosts one page (a fragment), chosen by its number (extra "page", e.g. 19 the
 * messages, 20 a video's comments); the intent's extras are the page's arguments. A page it does
 * not know leaves it empty.
 */
public class SimpleFragmentActivity extends FragmentActivity {

    public static final int PAGE_COMMENT = 20;

    public static void startFragmentActivity(Activity activity, int page) {
        Intent intent = new Intent(activity, SimpleFragmentActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent().getIntExtra("page", 0) == PAGE_COMMENT) {
            Fragment page = new CommentManagerFragment();
            page.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(page instanceof BaseFragment) || !((BaseFragment) page).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
