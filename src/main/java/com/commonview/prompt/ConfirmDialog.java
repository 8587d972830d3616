/*
 * Builds and shows a two-button AlertDialog in one call, returning the dialog that is already
 * showing so the caller can dismiss it later.
 */
package com.commonview.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A question with a confirm and a cancel button.
 */
public class ConfirmDialog {

    public static AlertDialog show(Activity activity, String msg, String positive, String negative,
                                   DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative,
                                   boolean cancelable) {
        // With cancelable false, the back key and outside taps don't close the dialog, so only a
        // button does.
        return new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative).setCancelable(cancelable).show();
    }
}
