package com.daldevik.simpleplayer;

import com.kg.v1.player.model.VideoModel;

import java.util.List;

/**
 * The player's play data: the video being played and, when it was opened from a list, that list
 * and its position.
 */
public class PlayDataCenter {

    private VideoModel videoModel;
    private List<VideoModel> playList;
    private int index = -1;

    /** One video, or a list with the index to play (the video is then taken from the list). */
    public void setPlayData(VideoModel videoModel, int index, List<VideoModel> playList) {
        this.playList = playList;
        this.index = playList != null ? index : -1;
        this.videoModel = playList != null ? playList.get(index) : videoModel;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public VideoModel getPlayingVideoModel() {
        return videoModel;
    }

    public VideoModel getCurrentVideoModel() {
        return videoModel;
    }

    /** The list's next video, or null at its end or without a list. */
    public VideoModel getNextVideoModel() {
        return hasNext() ? playList.get(index + 1) : null;
    }

    public Object getPreviousItem() {
        return hasPrevious() ? playList.get(index - 1) : null;
    }

    public CharSequence getTitle() {
        return videoModel != null ? videoModel.getVideoName() : null;
    }

    /** The video's watch count text: the models here carry no count, so it is empty. */
    public CharSequence getWatchCountText() {
        return "";
    }

    public boolean isFromPlayList() {
        return playList != null;
    }

    /** A list here always plays from top to bottom. */
    public boolean isReversed() {
        return false;
    }

    public boolean isEpisodeAvailable() {
        return playList != null && playList.size() > 1;
    }

    public boolean hasNext() {
        return playList != null && index + 1 < playList.size();
    }

    public boolean hasPrevious() {
        return playList != null && index > 0;
    }

    /** Steps the list by one (1 next, -1 previous); false when there is no such video. */
    public boolean move(int step) {
        if (!(step > 0 ? hasNext() : hasPrevious())) {
            return false;
        }
        index += step;
        videoModel = playList.get(index);
        return true;
    }
}
