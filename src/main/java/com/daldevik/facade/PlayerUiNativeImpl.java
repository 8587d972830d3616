package com.daldevik.facade;

import appcontext.AppContext;
import video.yixia.tv.lab.system.CommonTools;

/**
 * The phone player view's rules that other views read.
 */
public class PlayerUiNativeImpl {

    /** Whether the player shows in landscape: the app's current orientation. */
    public static boolean isLandscape() {
        return CommonTools.isLandscape(AppContext.getContext());
    }

    /** Whether a feed's card can play in the list: not while the screen is in landscape. */
    public static boolean canPlayInFeed() {
        return !isLandscape();
    }
}
