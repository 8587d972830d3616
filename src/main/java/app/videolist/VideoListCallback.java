/*
 * Adds a load-finished notice to the video item callbacks.
 */
package app.videolist;

/**
 * 视频列表数据更新.
 */
public interface VideoListCallback extends VideoItemCallback {
    void notifyLoadComplete();
}
