package com.daldevik.module.primaryplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldevik.facade.AbsPlayerUiNativeImpl;
import com.daldevik.facade.PlayerUiNativePadImpl;
import com.daldevik.miniplayer.MiniPlayerManager;
import com.daldevik.player.impl.PlayerEngine;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerActivityModule;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.daldevik.view.GestureLayerView;
import com.daldevik.view.RefreshListView;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;
import com.kg.v1.player.model.VideoModel;

import com.mirovex.v3.model.media.BbMediaItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import screen.ScreenSizes;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.lab.system.CommonTools;

/**
 * The player of a player screen: it puts the player view (the pad UI) in the screen's PolyView,
 * plays the play data through the engine, and carries the events between the views, the engine
 * and the screen. It is also the controller the views drive.
 */
public class PlayerModule implements PlayerEngine.Listener, SurfaceHolder.Callback {

    /** Seconds the auto-play-next countdown runs before the next video starts. */
    public static final int AUTO_PLAY_NEXT_SECONDS = 5;
    private static final int PROGRESS_INTERVAL = 500;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayDataCenter dataCenter = new PlayDataCenter();
    private final PlayerEngine engine = new PlayerEngine(this);
    private PolyView polyView;
    private SurfaceView surface;
    private PlayerDetailsView playerDetails;
    private PlayerActivityModule activityModule;
    private String schemeFromPageName;
    /** The details pane stops playing on into the next video while the user is busy in it. */
    private boolean autoPlayAllowed = true;
    private AbsPlayerUiNativeImpl ui;
    private PlayStyle playStyle = PlayStyle.Default;
    private boolean seeking;
    private boolean eventsReleased;
    private boolean resumeOnForeground;
    private boolean autoPlayNextCancelled;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (ui != null && engine.isPrepared() && !seeking) {
                ui.onProgressChanged(engine.getCurrentPosition(), engine.getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final Runnable autoPlayNextTask = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ui != null) {
                ui.onBatteryChanged(intent);
            }
        }
    };

    PlayerModule(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Puts the video surface and the pad UI in the screen's player place. */
    public void attachView(PolyView view) {
        polyView = view;
        surface = new SurfaceView(activity);
        surface.getHolder().addCallback(this);
        view.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindUi(new PlayerUiNativePadImpl(activity));
        view.addView(ui, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the view the one the player drives: the pad UI, or the float player's mini UI. */
    public void bindUi(AbsPlayerUiNativeImpl view) {
        ui = view;
        view.setPlayerController(this);
        view.onOrientationChanged();
        view.bindVideoData(dataCenter);
    }

    public AbsPlayerUiNativeImpl getUi() {
        return ui;
    }

    public void setPlayData(VideoModel videoModel, int index, List<VideoModel> playList) {
        dataCenter.setPlayData(videoModel, index, playList);
    }

    public PlayDataCenter getCurrentPlayDataCenter() {
        return dataCenter;
    }

    public PlayDataCenter getDataSource() {
        return dataCenter;
    }

    /** The page a scheme opened the screen from (a browser gets the player's back). */
    public void setSchemeFromPageName(String name) {
        schemeFromPageName = name;
    }

    public void setPlayerActivityModule(PlayerActivityModule module) {
        activityModule = module;
    }

    /** The details pane, told when the video plays (3) and ends (5). */
    public void setPlayerDetails(PlayerDetailsView details) {
        playerDetails = details;
    }

    /** Back on the screen: the player keeps it while its controls are locked. */
    public boolean onKeyBack() {
        return ui instanceof GestureLayerView.GestureListener && ((GestureLayerView.GestureListener) ui).isControlsLocked();
    }

    /** The player's height: the screen's full, or 16:9 of its width. */
    public int getPlayerHeight(boolean fullScreen) {
        return fullScreen ? ScreenSizes.getScreenHeight() : ScreenSizes.getScreenWidth() * 9 / 16;
    }

    /** The video's picture takes the player's size. */
    public void setPlayerSize(int width, int height) {
        surface.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    /** The play data changed (1: the details pane loaded the video's info and URL): the views show it. */
    public void requestRefresh(int reason) {
        if (ui != null) {
            ui.bindVideoData(dataCenter);
        }
    }

    /** The details pane's recommendations, which a single video plays on into. */
    public void updatePlayList(List<BbMediaItem> items) {
        List<VideoModel> videos = new ArrayList<>();
        for (BbMediaItem item : items) {
            videos.add(PlayerLauncher.toVideoModel(item));
        }
        dataCenter.setRecommendList(videos);
    }

    /** Whether the video may play on into the next at its end (the details pane says). */
    public void setAutoPlayAllowed(boolean allow) {
        autoPlayAllowed = allow;
    }

    /** Pulls of the details list: the player takes none (FavoriteHelper.isPullRefreshEnabled). */
    public RefreshListView.PullDownListener getPullListener() {
        return null;
    }

    public PlayStyle getPlayStyle() {
        return playStyle;
    }

    /** The float player plays in the Float style; its view takes the style when bound. */
    public void setPlayStyle(PlayStyle style) {
        playStyle = style;
    }

    public PlayerEngine getPlayer() {
        return engine;
    }

    /** The play status: the engine, which tells whether the video is prepared. */
    public PlayerEngine getPlayStatus() {
        return engine;
    }

    /**
     * Plays the video given, or with null the play data set before. An online video's play URL
     * is asked of the server first.
     */
    public void play(VideoModel videoModel, int index, Object extra) {
        if (videoModel != null) {
            dataCenter.setPlayData(videoModel, -1, null);
        }
        final VideoModel video = dataCenter.getVideoModel();
        if (video == null || ui == null) {
            return;
        }
        stopPlay(0);
        autoPlayNextCancelled = false;
        ui.bindVideoData(dataCenter);
        ui.onPrepare();
        showTip(AbsUiPlayerTipLayer.TipLayerType.Loading);
        ui.onLoadingStateChanged(0, true);
        if (!TextUtils.isEmpty(video.getVideoPath())) {
            engine.open(video.getVideoPath());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("videoIds", video.getVideoId());
        NetGo.post(ApiUrls.Video.VIDEO_PLAY_URL).addObjectParams(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                String url = null;
                try {
                    JSONObject body = new JSONObject(response.getBody());
                    url = body.getJSONObject("data").getJSONObject("playUrl").getString("url");
                } catch (JSONException e) {
                    // no URL in the answer: shown as an error below
                }
                // Only the answer for the video still current is played.
                if (video != dataCenter.getVideoModel()) {
                    return;
                }
                if (url == null) {
                    onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
                } else {
                    video.setVideoPath(url);
                    engine.open(url);
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (video == dataCenter.getVideoModel()) {
                    onError(MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        });
    }

    public void stopPlay(int reason) {
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(autoPlayNextTask);
        if (engine.isPrepared() && ui != null) {
            ui.onPlayStopped();
        }
        engine.release();
    }

    public void togglePlayPause() {
        if (engine.isPlaying()) {
            engine.pause();
        } else {
            engine.start();
        }
        onPlayStateChanged();
    }

    /** The view hears whether the video plays; its gestures (33 off, 34 on) act only while it does. */
    private void onPlayStateChanged() {
        ui.onPlayStateChanged(engine.isPlaying());
        ui.onPlayerEvent(engine.isPlaying() ? 34 : 33);
    }

    public void playNext() {
        if (dataCenter.move(1)) {
            playMoved();
        }
    }

    public void playPrevious() {
        if (dataCenter.move(-1)) {
            playMoved();
        }
    }

    /** Plays the video the list moved to; the details pane loads it. */
    private void playMoved() {
        if (playerDetails != null) {
            playerDetails.resetAndGetNewContent(true);
        }
        play(null, 0, null);
    }

    /** Plays the current video again from the start. */
    public void replay() {
        play(null, 0, null);
    }

    public void seekTo(int position) {
        engine.seekTo(position);
        seeking = false;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    /** UI action 5 shows or hides the controls; the flag says whether they may show now. */
    public void dispatchUiAction(int action, boolean allowed) {
        if (action == 5 && allowed && ui != null) {
            ui.onControlsToggled();
        }
    }

    /** Actions of the screen: 10 a volume key, which brings up the controls. */
    public void dispatchAction(int action) {
        if (action == 10) {
            dispatchUiAction(5, true);
        }
    }

    public boolean isLandscapeScreen() {
        return CommonTools.isLandscape(activity);
    }

    public void refreshScreenState() {
        if (ui != null) {
            ui.onOrientationChanged();
        }
    }

    /**
     * The tip layer's commands: 3 cancels the auto-play-next countdown, 4 stops the video before a
     * retry or a seek, 5 and 7 answer 1 when the next video may be offered and counted down to,
     * 8 plays the next video now.
     */
    public int handleCommand(int command) {
        switch (command) {
            case 3:
                autoPlayNextCancelled = true;
                handler.removeCallbacks(autoPlayNextTask);
                break;
            case 4:
                stopPlay(4);
                break;
            case 5:
                return dataCenter.hasNext() ? 1 : 0;
            case 7:
                return dataCenter.hasNext() && !autoPlayNextCancelled && autoPlayAllowed ? 1 : 0;
            case 8:
                playNext();
                break;
            default:
                break;
        }
        return 0;
    }

    /** Stops carrying events to the views (the view is stopping), until restore. */
    public void release() {
        eventsReleased = true;
    }

    public void restore() {
        eventsReleased = false;
    }

    public void sendEvent(EventMessageType type, PlayerMessage message) {
        if (eventsReleased) {
            return;
        }
        // The view that sent the event hears of it before the module acts on it.
        if (ui != null) {
            ui.deliverEvent(type, message);
        }
        switch (type) {
            case user_keyBack:
                if (activityModule != null && SchemeJumpHelper.isFromBrowser(schemeFromPageName)) {
                    activityModule.goBackBrowser();
                } else {
                    activity.onBackPressed();
                }
                break;
            case user_toggleScreen:
                CommonTools.changeScreenOrientation(activity, !isLandscapeScreen());
                break;
            case user_click_retry_play:
                play(null, 0, null);
                break;
            case user_changeToFloatPlay:
                MiniPlayerManager.getInstance().show(this);
                break;
            case user_playNext:
                playNext();
                break;
            case user_playPrevious:
                playPrevious();
                break;
            default:
                break;
        }
    }

    private void showTip(AbsUiPlayerTipLayer.TipLayerType type) {
        ui.onTipLayerEvent(type, null, type == AbsUiPlayerTipLayer.TipLayerType.Complete, null);
    }

    public void onActivityCreate() {
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void onActivityNewIntent() {
        stopPlay(1);
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }

    public void onActivityResume() {
        if (ui != null) {
            ui.checkOrientationOnResume();
        }
        if (resumeOnForeground) {
            resumeOnForeground = false;
            togglePlayPause();
        }
    }

    /** Pauses a playing video; it goes on when the screen comes back (not for the float player). */
    public void onActivityPause() {
        if (engine.isPlaying() && !MiniPlayerManager.getInstance().isShowing()) {
            resumeOnForeground = true;
            togglePlayPause();
        }
    }

    public void onActivityFinishing(int reason) {
        MiniPlayerManager.getInstance().close();
        stopPlay(reason);
        ui.onStop();
    }

    public void onActivityDestroy() {
        activity.unregisterReceiver(batteryReceiver);
        stopPlay(0);
        ui.onDestroyUi();
        ui.release();
    }

    public void onActivityConfigurationChanged() {
        if (ui != null) {
            ui.onOrientationChanged();
        }
    }

    @Override
    public void onPrepared() {
        // A position saved by a drag on the tip layer's bar is where the video goes on.
        int saved = FavoriteHelper.takeSavedProgress(dataCenter.getVideoModel().getVideoId());
        if (saved > 0) {
            engine.seekTo(saved);
        }
        engine.start();
        ui.onLoadingStateChanged(0, false);
        ui.onPrepared();
        onPlayStateChanged();
        ui.onPlayerEvent(3);
        handler.post(progressTask);
        if (playerDetails != null) {
            playerDetails.onPlayerStatusChange(3);
        }
    }

    @Override
    public void onCompletion() {
        handler.removeCallbacks(progressTask);
        ui.onProgressChanged(engine.getDuration(), engine.getDuration());
        onPlayStateChanged();
        showTip(AbsUiPlayerTipLayer.TipLayerType.Complete);
        if (playerDetails != null) {
            playerDetails.onPlayerStatusChange(5);
        }
        if (handleCommand(7) == 1) {
            handler.postDelayed(autoPlayNextTask, AUTO_PLAY_NEXT_SECONDS * 1000L);
        }
    }

    @Override
    public void onError(int what) {
        handler.removeCallbacks(progressTask);
        if (ui != null) {
            ui.onLoadingStateChanged(0, false);
            showTip(AbsUiPlayerTipLayer.TipLayerType.Error);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        ui.onBufferChanged(percent);
    }

    @Override
    public void onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            ui.onPlayerEvent(15);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            ui.onPlayerEvent(16);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        engine.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        engine.setDisplay(null);
    }
}
