package com.kg.v1.ads.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.download.DownloadStatus;

import video.yixia.tv.bbfeedplayer.R;

/**
 * An ad's action button (download, open, call): "download" for an ad offering an app, "details"
 * otherwise, and the app's download state once it changes.
 */
public class KgAdActionButton extends TextView {

    public KgAdActionButton(Context context) {
        super(context);
    }

    public KgAdActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AdItem adItem;

    /** The style is where the button shows: 35 a full-screen player, 32 a small one. */
    public void bind(AdItem adItem, int style) {
        this.adItem = adItem;
        reset();
    }

    public void reset() {
        boolean app = adItem != null && !TextUtils.isEmpty(adItem.getApp_package_name());
        setText(app ? R.string.ad_action_download : R.string.ad_action_details);
    }

    public void updateStatus(String packageName, DownloadStatus status) {
        if (status.code == DownloadStatus.DOWNLOADING) {
            setText(R.string.ad_action_downloading);
        } else if (status.code == DownloadStatus.FINISHED) {
            setText(R.string.ad_action_install);
        } else if (status.code == DownloadStatus.INSTALL) {
            setText(R.string.ad_action_open);
        } else {
            reset();
        }
    }
}
