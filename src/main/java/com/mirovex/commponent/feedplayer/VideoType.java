package com.mirovex.commponent.feedplayer;

/**
 * What a played video is: one of the app's online videos, an ad's video, a file on the device.
 */
public enum VideoType {
    OnlineVideo, ADVideo, LocalVideo
}
