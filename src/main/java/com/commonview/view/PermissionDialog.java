/*
 * Shows the dialog_permission layout in a dialog without a title and reports which button was
 * tapped to a PushNotificationsDialog.OnDialogClickListener: onConfirm for permission_confirm,
 * onCancel for permission_cancel.
 */
package com.commonview.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import tv.yixia.bobo.hd.R;

/**
 * Explains why the app asks for the phone-state and location permissions, with "Not now" and
 * "Allow".
 */
public class PermissionDialog extends Dialog implements View.OnClickListener {

    private final PushNotificationsDialog.OnDialogClickListener listener;

    /**
     * The listener is called on every tap without a null check, so it must not be null.
     */
    public PermissionDialog(Activity activity, PushNotificationsDialog.OnDialogClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission);
        findViewById(R.id.permission_cancel).setOnClickListener(this);
        findViewById(R.id.permission_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this listener, so any id other than permission_confirm is the
        // cancel button. The dialog doesn't dismiss itself here.
        if (v.getId() == R.id.permission_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
