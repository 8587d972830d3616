package com.mirovex.base;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities, with the progress dialog a screen may show while it waits.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected Dialog waitingDialog;

    /** Hides the progress dialog, if one shows. */
    public void dismissDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }
}
