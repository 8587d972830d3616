package com.mirovex.base;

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
}
