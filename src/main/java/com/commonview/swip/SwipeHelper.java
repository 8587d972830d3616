package com.commonview.swip;

import android.app.Activity;

import com.mirovex.base.SwipeActivity;

/**
 * Finds the swipe-to-close part of a screen.
 */
public class SwipeHelper {

    /** The screen's swipe-to-close part, or null for a screen without one. */
    public static SwipeActivity getSwipeLayout(Activity activity) {
        return activity instanceof SwipeActivity ? (SwipeActivity) activity : null;
    }
}
