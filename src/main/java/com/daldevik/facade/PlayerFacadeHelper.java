package com.daldevik.facade;

import com.daldevik.simpleplayer.PlayDataCenter;

/**
 * Checks on the player's play data.
 */
public class PlayerFacadeHelper {

    /** Play data is valid when it holds a video. */
    public static boolean isPlayDataValid(PlayDataCenter dataCenter) {
        return dataCenter != null && dataCenter.getVideoModel() != null;
    }
}
