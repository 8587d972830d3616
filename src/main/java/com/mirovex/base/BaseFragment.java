package com.mirovex.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: page selection, back key and commands from the host, each doing
 * nothing unless a fragment overrides it.
 */
public class BaseFragment extends Fragment implements PageSelectable {

    @Override
    public void onPageSelected(Object item) {
    }

    /**
     * @return true when the fragment handled the back key
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A command from the host, with its parameters.
     */
    public void cmd(int cmd, Object... params) {
    }

    /** The fragment's handler, on the main thread: its messages go to handleMessageImpl. */
    protected final Handler mWorkerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMessageImpl(msg);
        }
    };

    protected void handleMessageImpl(Message msg) {
    }
}
