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

    protected final String TAG = getClass().getSimpleName();
    /** Whether the fragment is hidden (onHiddenChanged) and whether it is resumed. */
    protected boolean mIsHidden;
    protected boolean isForeground;
    /** Runs the fragment's delayed work on the main thread through handleMessageImpl. */
    protected final Handler mWorkerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMessageImpl(msg);
        }
    };

    protected void handleMessageImpl(Message msg) {
    }

    /** The child fragment of parent with the tag, or null. */
    public static Fragment findFragmentByTag(Fragment parent, String tag) {
        return parent.isAdded() ? parent.getChildFragmentManager().findFragmentByTag(tag) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
    }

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
}
