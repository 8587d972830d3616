package com.commonview.view;

/**
 * The app's prompt dialogs share its click callback.
 */
public class PushNotificationsDialog {

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
