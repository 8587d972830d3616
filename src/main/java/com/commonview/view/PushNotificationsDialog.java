package com.commonview.view;

/**
 * The app's prompt dialogs share its click callback.
 */
public class PushNotificationsDialog {

    /** Where a prompt to turn on notifications shows. */
    public enum Type {
        /** At the bottom, after following a user. */
        Flow_Buttom,
        /** On the follow tab. */
        Flow
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
