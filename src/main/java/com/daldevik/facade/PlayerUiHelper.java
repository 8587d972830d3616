package com.daldevik.facade;

import com.daldevik.simpleplayer.PlayDataCenter;

/**
 * Rules of the player views.
 */
class PlayerUiHelper {

    /** The thin progress bar shows while the controls are hidden, for valid play data only. */
    static boolean shouldShowMiniProgress(PlayDataCenter dataCenter) {
        return PlayerFacadeHelper.isPlayDataValid(dataCenter);
    }
}
