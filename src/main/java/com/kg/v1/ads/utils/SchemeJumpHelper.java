package com.kg.v1.ads.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kg.v1.card.CardEventListener;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Jumps to what a scheme URI names: a video of the app (query parameter "mediaId") plays in the
 * player, anything else goes to the app that handles the URI.
 */
public class SchemeJumpHelper {

    /** The id of the video the scheme names, or null. */
    public static String getMediaId(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        Uri uri = Uri.parse(scheme);
        return uri.isHierarchical() ? uri.getQueryParameter("mediaId") : null;
    }

    /**
     * Opens what the scheme names; from is the asking page's code (-1: none), handed on as the
     * extra "from".
     */
    public static void jump(Activity activity, String scheme, int from) {
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        String mediaId = getMediaId(scheme);
        if (!TextUtils.isEmpty(mediaId)) {
            BbMediaItem item = new BbMediaItem();
            item.setMediaId(mediaId);
            CardEventListener.openVideo(activity, true, item);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.putExtra("from", from);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.w("SchemeJumpHelper", "no app for " + scheme);
        }
    }
}
