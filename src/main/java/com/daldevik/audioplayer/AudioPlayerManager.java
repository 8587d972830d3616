package com.daldevik.audioplayer;

import com.kg.v1.player.model.VideoModel;

/**
 * The audio player, which plays a video's sound alone. A player screen stops it unless it holds
 * the same video.
 */
public class AudioPlayerManager {

    private static final AudioPlayerManager sInstance = new AudioPlayerManager();

    private VideoModel current;

    public static AudioPlayerManager getInstance() {
        return sInstance;
    }

    public boolean isCurrentVideo(VideoModel video) {
        return current != null && video != null && current.getVideoId() != null
                && current.getVideoId().equals(video.getVideoId());
    }

    public void stop() {
        current = null;
    }
}
