package com.mirovex.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

    /** The layout the fragment shows, or 0 when it makes its view itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** Finds and sets up the views of the layout. */
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }
}
