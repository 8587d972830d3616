package com.kg.v1.logic;

import java.util.HashMap;
import java.util.Map;

import account.UserSession;
import api.ApiUrls;
import appcontext.AppContext;
import tv.yixia.component.third.net.NetGo;
import video.yixia.tv.lab.net.NetworkUtils;

/**
 * State the player's screens share, and the favourites of the signed-in user.
 */
public class FavoriteHelper {

    /** The video being opened came from a push clicked while the app was not on screen. */
    public static boolean fromPushInBackground;
    /** The same, kept for the player until it has taken it. */
    public static boolean fromPushInBackgroundPending;

    /** Whether the server can be reached, so an action that needs it may start. */
    public static boolean isAvailable() {
        return NetworkUtils.isNetworkAvailabe(AppContext.getContext());
    }

    public static boolean isLoggedIn() {
        return UserSession.getInstance().isLogin();
    }

    /** Puts the video in (or takes it out of) the signed-in user's favourites on the server. */
    public static void setFavorite(String mediaId, String recType, boolean favorite) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", mediaId);
        params.put("recType", recType);
        params.put("op", favorite ? "1" : "2");
        params.put("_token", UserSession.getInstance().getToken());
        NetGo.post(ApiUrls.PostApiPaths.FAVORITE).addObjectParams(params).enqueue(null);
    }
}
