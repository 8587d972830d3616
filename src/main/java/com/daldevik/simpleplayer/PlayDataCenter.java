package com.daldevik.simpleplayer;

import android.text.TextUtils;

import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's play data: the video being played and, when it was opened from a list, that list
 * and its position; a single video plays on into the videos its details pane recommends.
 */
public class PlayDataCenter implements PlayerDataSource {

    private VideoModel videoModel;
    private List<VideoModel> playList;
    private int index = -1;
    private List<VideoModel> recommendList = new ArrayList<>();
    private BbMediaItem currentItem;
    private Object cacheData;
    private Object extraData;

    /** One video, or a list with the index to play (the video is then taken from the list). */
    public void setPlayData(VideoModel videoModel, int index, List<VideoModel> playList) {
        this.playList = playList;
        this.index = playList != null ? index : -1;
        this.videoModel = playList != null ? playList.get(index) : videoModel;
        recommendList = new ArrayList<>();
    }

    /** The videos recommended beside a single video, played after it. */
    public void setRecommendList(List<VideoModel> recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    public void setCacheData(Object cacheData) {
        this.cacheData = cacheData;
    }

    @Override
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /** The item set for the current video, or else one made of it (its id and source). */
    @Override
    public BbMediaItem getCurrentItem() {
        if (videoModel == null) {
            return null;
        }
        if (currentItem != null && TextUtils.equals(currentItem.getMediaId(), videoModel.getVideoId())) {
            return currentItem;
        }
        BbMediaItem item = new BbMediaItem();
        item.setMediaId(videoModel.getVideoId());
        item.setStatisticFromSource(videoModel.getStatisticFromSource());
        return item;
    }

    @Override
    public void setCurrentItem(BbMediaItem item, boolean autoPlay) {
        currentItem = item;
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

    /** The video set to play next, which the details pane loads: the current one once it is set. */
    public VideoModel getNextVideoModel() {
        return videoModel;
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
        return playList != null ? index + 1 < playList.size() : !recommendList.isEmpty();
    }

    public boolean hasPrevious() {
        return playList != null && index > 0;
    }

    /** Steps the list by one (1 next, -1 previous); false when there is no such video. */
    public boolean move(int step) {
        if (!(step > 0 ? hasNext() : hasPrevious())) {
            return false;
        }
        if (playList == null) {
            setPlayData(recommendList.get(0), -1, null);
            return true;
        }
        index += step;
        videoModel = playList.get(index);
        return true;
    }
}
