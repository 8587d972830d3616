package com.kg.v1.friends.user.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;

/**
 * Whether a page is still there to show a late answer.
 */
public class LoginChecker {

    /** False when the context is an activity that is finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context != null && !(context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()));
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && isContextAlive(fragment.getActivity());
    }

    /** Alive, with its view. */
    public static boolean isFragmentValid(Fragment fragment) {
        return isFragmentAlive(fragment) && fragment.getView() != null;
    }
}
