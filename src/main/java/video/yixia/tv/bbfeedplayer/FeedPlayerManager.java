package video.yixia.tv.bbfeedplayer;

import android.content.Context;
import android.os.Bundle;

import com.kg.v1.webview.WebViewLauncher;
import com.mirovex.ads.model.AdItem;

/**
 * The feed player's entry for pages it opens beside the player.
 */
public class FeedPlayerManager {

    private static final FeedPlayerManager sInstance = new FeedPlayerManager();

    /** Whether the follow feed is the page in front. */
    private boolean followPageActive;

    public static FeedPlayerManager getInstance() {
        return sInstance;
    }

    /** Opens the web page the bundle names ("webUrl"), with its ad ("paramsBoboAd") and type. */
    public void openWebPage(Context context, Bundle params) {
        new WebViewLauncher.Builder(context)
                .setUrl(params.getString("webUrl"))
                .setAdItem((AdItem) params.getSerializable("paramsBoboAd"))
                .setType(params.getInt("businessType"))
                .build()
                .start();
    }

    public boolean isFollowPageActive() {
        return followPageActive;
    }

    public void setFollowPageActive(boolean active) {
        followPageActive = active;
    }
}
