package com.commonview.view;

/**
 * The app's prompt dialogs share its click callback.
 */
public class PushNotificationsDialog {

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }

    /** Where a prompt to turn notifications on is asked from. */
    public enum Type {
        /** The follow tab. */
        Flow
    }
}
