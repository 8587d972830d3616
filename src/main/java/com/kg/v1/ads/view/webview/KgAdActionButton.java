package com.kg.v1.ads.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.download.DownloadStatus;

import video.yixia.tv.bbfeedplayer.R;

/**
 * An ad's action button: "download" for an ad offering an app, "details" otherwise, and the
 * app's download state once it changes.
 */
public class KgAdActionButton extends TextView {

    private AdItem adItem;
    private int style;

    public KgAdActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The style is where the button shows: 35 a full-screen player, 32 a small one. */
    public void bind(AdItem adItem, int style) {
        this.adItem = adItem;
        this.style = style;
        reset();
    }

    public int getStyle() {
        return style;
    }

    public void reset() {
        boolean app = adItem != null && !TextUtils.isEmpty(adItem.getApp_package_name());
        setText(app ? R.string.ad_action_download : R.string.ad_action_details);
    }

    public void updateStatus(String packageName, DownloadStatus status) {
        switch (status) {
            case DOWNLOADING:
                setText(R.string.ad_action_downloading);
                break;
            case FINISHED:
                setText(R.string.ad_action_install);
                break;
            case INSTALLED:
                setText(R.string.ad_action_open);
                break;
            default:
                reset();
                break;
        }
    }
}
