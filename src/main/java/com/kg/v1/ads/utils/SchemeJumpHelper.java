package com.kg.v1.ads.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kg.v1.card.CardEventListener;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Locale;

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
        jumpByScheme(activity, scheme, from);
    }

    /** Opens what the scheme names, as {@link #jump}, and tells whether something opened. */
    public static SchemeJumpInfo jumpByScheme(Activity activity, String scheme, int from) {
        SchemeJumpInfo info = new SchemeJumpInfo();
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return info;
        }
        String mediaId = getMediaId(scheme);
        if (!TextUtils.isEmpty(mediaId)) {
            BbMediaItem item = new BbMediaItem();
            item.setMediaId(mediaId);
            CardEventListener.openVideo(activity, true, item);
            info.toSchemeSuccess = true;
            return info;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.putExtra("from", from);
        try {
            activity.startActivity(intent);
            info.toSchemeSuccess = true;
        } catch (ActivityNotFoundException e) {
            DebugLog.w("SchemeJumpHelper", "no app for " + scheme);
        }
        return info;
    }

    /** The page a scheme came from (the intent's "playSchemeParamsForUI"), in lower case; "" for none. */
    public static String getSourceName(String source) {
        return source == null ? "" : source.toLowerCase(Locale.US);
    }

    /** The browsers that open the player by a scheme and get a bar back to them. */
    public static boolean isFromBrowser(String source) {
        String name = getSourceName(source);
        return "oppo".equals(name) || "vivo".equals(name);
    }

    public static boolean canGoBackBrowser(String source) {
        return isFromBrowser(source);
    }

    /** Back to the browser below the app: the app's task goes to the back, the screen closes if asked. */
    public static void jumpBack(Activity activity, String source, boolean finish) {
        activity.moveTaskToBack(true);
        if (finish) {
            activity.finish();
        }
    }

    /** The outcome of a jump: whether it opened something; flag, whether it wants no fallback. */
    public static class SchemeJumpInfo {
        public boolean toSchemeSuccess;
        public boolean flag;
    }
}
