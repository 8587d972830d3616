package com.kg.v1.logic;

import com.mirovex.commponent.download.DownloadManager;
import account.UserSession;
import api.ApiUrls;
import appcontext.AppContext;
import tv.yixia.component.third.net.NetGo;
import video.yixia.tv.lab.net.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.daldevik.simpleplayer.PlayDataCenter;
import com.mirovex.commponent.feedplayer.VideoType;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.welcome.WelcomeActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * State the player's screens share, and the favourites of the signed-in user.
 */
public class FavoriteHelper {

    /** The video being opened came from a push clicked while the app was not on screen. */
    public static boolean fromPushInBackground;
    /** The same, kept for the player until it has taken it. */
    public static boolean fromPushInBackgroundPending;
    /** Whether counted actions are sent at once, not only when the app leaves. */
    public static boolean statisticEnabled;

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

    /** The player screen was opened on a local file, and the app was started for it. */
    public static boolean openedLocalVideo;
    public static boolean localVideoLaunch;
    /** The id of the video the player last started. */
    public static String lastPlayVideoId;

    /** Data a page hands to the next player screen, which takes them (and clears them) on its start. */
    public static Object pendingCacheData;
    public static Object pendingExtraData;

    /** Positions the user dragged to on the tip layer's bar, by video id, until the player takes them. */
    private static final Map<String, Integer> savedProgress = new HashMap<>();

    /** This app's player has the float (mini) player, the audio player and favourites. */
    public static boolean isMiniPlayerEnabled() {
        return true;
    }

    /** A new player screen closes the float player. */
    public static boolean shouldCloseMiniPlayer() {
        return isMiniPlayerEnabled();
    }

    public static boolean isFloatPlayEnabled() {
        return isMiniPlayerEnabled();
    }

    public static boolean isAudioPlayerEnabled() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }

    /** Online videos can be downloaded; ads and local files cannot. */
    public static boolean canShowDownload() {
        return true;
    }

    /** 0 the video cannot be downloaded, 2 it is downloaded, 1 it can be. */
    public static int getDownloadState(PlayDataCenter dataCenter) {
        VideoModel video = dataCenter != null ? dataCenter.getVideoModel() : null;
        if (video == null || video.getVideoType() != VideoType.OnlineVideo || TextUtils.isEmpty(video.getVideoId())) {
            return 0;
        }
        return isLocalVideoAvailable(video) ? 2 : 1;
    }

    /** 0 the video cannot be downloaded, 2 its download is complete, 1 it can be downloaded. */
    public static int getDownloadState(VideoModel video) {
        if (video.getVideoType() != VideoType.OnlineVideo || TextUtils.isEmpty(video.getVideoId())) {
            return 0;
        }
        return DownloadManager.getInstance().isDownloaded(video.getVideoId()) ? 2 : 1;
    }

    /** A local video is available when its file is on the device. */
    public static boolean isLocalVideoAvailable(VideoModel video) {
        return video.getVideoPath() != null && new File(video.getVideoPath()).isFile();
    }

    public static void saveProgress(String videoId, int position) {
        savedProgress.put(videoId, position);
    }

    /** The position saved for the video (0 if none), which is then forgotten. */
    public static int takeSavedProgress(String videoId) {
        Integer position = savedProgress.remove(videoId);
        return position != null ? position : 0;
    }

    public static void onVideoPlay(String videoId) {
        lastPlayVideoId = videoId;
    }

    /** A video that has its page on the server, which can be reached now: its details can show. */
    public static boolean isOnlineVideo(VideoModel video) {
        return !TextUtils.isEmpty(video.getVideoId()) && isAvailable();
    }

    /** Pulling the details list does not move the player in this app. */
    public static boolean isPullRefreshEnabled() {
        return false;
    }

    /** Leaves the screen for the main screen, which comes to the front (opened if it is not up). */
    public static void backToMainPage(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
