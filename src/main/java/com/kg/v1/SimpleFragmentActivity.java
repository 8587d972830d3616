package com.kg.v1;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * A screen that hosts one page (a fragment), chosen by its number (extra "page", e.g. 19 the
 * messages). No page is joined to it yet, so it shows none.
 */
public class SimpleFragmentActivity extends FragmentActivity {

    public static void startFragmentActivity(Activity activity, int page) {
        Intent intent = new Intent(activity, SimpleFragmentActivity.class);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }
}
