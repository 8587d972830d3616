package com.mirovex.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A fragment with a handler on the main thread; its messages go to handleMessageImpl while the
 * fragment is added.
 */
public abstract class BaseHandlerFragment extends BaseFragment {

    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                handleMessageImpl(msg);
            }
        }
    };

    /** The same handler, under the name other fragments use. */
    protected final Handler mWorkerHandler = mHandler;

    protected abstract void handleMessageImpl(Message fMessage);

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
