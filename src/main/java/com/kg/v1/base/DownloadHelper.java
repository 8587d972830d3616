package com.kg.v1.base;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Downloads a video from its play URL into app storage through the download component; the
 * callback gets the task, whose progress the component reports.
 */
public class DownloadHelper {

    /** from: the page it was asked from (2 the player's details). */
    public static void download(Activity activity, int from, BbMediaItem mediaItem, DownloadCallback callback) {
        if (mediaItem.getBbVideoPlayUrl() == null || TextUtils.isEmpty(mediaItem.getBbVideoPlayUrl().getUrl())) {
            Toast.makeText(activity, R.string.kg_details_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadTask task = DownloadManager.getInstance().getTaskByCreativeId(mediaItem.getMediaId());
        if (task == null) {
            task = new DownloadTask();
            task.adId = mediaItem.getMediaId();
            task.video = true;
            task.url = mediaItem.getBbVideoPlayUrl().getUrl();
            DownloadManager.getInstance().start(task);
        }
        if (callback != null) {
            callback.onResult(task);
        }
    }
}
