package com.commonview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Base of the app's dialogs: owned by the activity that shows them, told when dismissed.
 */
public class CommonDialog extends Dialog implements DialogInterface.OnDismissListener {

    public CommonDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
