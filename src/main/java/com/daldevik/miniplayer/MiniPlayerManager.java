package com.daldevik.miniplayer;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldevik.facade.AbsPlayerUiNativeImpl;
import com.daldevik.facade.PlayerUiMiniImpl;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerModule;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.kg.v1.logic.FavoriteHelper;

/**
 * The float player: a small player (the mini UI) in the screen's corner that takes over the
 * playing video from the player view, and goes away with its video when closed.
 */
public class MiniPlayerManager {

    private static final MiniPlayerManager sInstance = new MiniPlayerManager();

    private PlayerModule module;
    private PlayerUiMiniImpl miniUi;
    private AbsPlayerUiNativeImpl playerUi;

    public static MiniPlayerManager getInstance() {
        return sInstance;
    }

    public static boolean canShowFloatPlayer(Activity activity) {
        return FavoriteHelper.isFloatPlayEnabled() && !activity.isFinishing();
    }

    public boolean isShowing() {
        return miniUi != null;
    }

    /** Whether the float player is playing a video. */
    public boolean isPlaying() {
        return miniUi != null && module.getPlayer().isPlaying();
    }

    /** Moves the module's video to the float player; the player view waits with a play button. */
    public void show(PlayerModule playerModule) {
        close();
        Activity activity = playerModule.getActivity();
        module = playerModule;
        playerUi = playerModule.getUi();
        playerUi.onTipLayerEvent(AbsUiPlayerTipLayer.TipLayerType.WaitingPlay, null, false, null);
        miniUi = new PlayerUiMiniImpl(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 9 / 16,
                Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(miniUi, params);
        module.setPlayStyle(PlayStyle.Float);
        module.bindUi(miniUi);
        miniUi.onPrepared();
        miniUi.onPlayStateChanged(module.getPlayer().isPlaying());
        miniUi.onLoadingStateChanged(0, false);
    }

    /** Closes the float player and stops its video; the player view is the module's again. */
    public void close() {
        if (miniUi == null) {
            return;
        }
        module.stopPlay(0);
        ((ViewGroup) miniUi.getParent()).removeView(miniUi);
        miniUi.release();
        miniUi = null;
        module.setPlayStyle(PlayStyle.Default);
        module.bindUi(playerUi);
        module = null;
        playerUi = null;
    }
}
