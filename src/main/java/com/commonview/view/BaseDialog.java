/*
 * A Dialog whose main-thread handler passes each message to the overridable handleMessage. Pending
 * messages are cleared in onDismiss.
 */
package com.commonview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A dialog with a handler on the main thread whose messages reach {@link #handleMessage}.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {

    protected static final String TAG = "BaseDialog";

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The base handleMessage does nothing, so subclasses override it to act on their
            // messages.
            BaseDialog.this.handleMessage(msg);
        }
    };

    public BaseDialog(Context context) {
        super(context);
    }

    public Handler getHandler() {
        return handler;
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears every pending message and callback so delayed work can't reach a closed dialog.
        // It runs only if this dialog is registered as a dismiss listener, which the constructor
        // doesn't do.
        handler.removeCallbacksAndMessages(null);
    }
}
