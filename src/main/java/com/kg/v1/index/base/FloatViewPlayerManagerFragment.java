package com.kg.v1.index.base;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.daldevik.module.primaryplayer.PlayerModule;
import com.daldevik.module.primaryplayer.PlayerModuleFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.player.model.VideoModel;

/**
 * The player of a feed's cards: one player module, whose view goes into the player area of the
 * card that plays. A card view the list has since reused for another video no longer counts as
 * the one playing.
 */
public class FloatViewPlayerManagerFragment extends Fragment implements OuterSquarePlayCooperation {

    private PlayerModule playerModule;
    private PolyView polyView;
    private AbsPlayerCardItemView playCard;
    private CardDataItemForMain playData;

    /** Plays the card's video in the card. */
    public void play(AbsPlayerCardItemView card) {
        if (getActivity() == null || card.getCardDataItem() == null || card.getCardDataItem().getMediaItem() == null) {
            return;
        }
        if (playerModule == null) {
            playerModule = PlayerModuleFactory.create(getActivity());
            polyView = new PolyView(getActivity(), null);
            playerModule.attachView(polyView);
        }
        stopPlay(0);
        card.getPlayerContainer().addView(polyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playCard = card;
        playData = card.getCardDataItem();
        VideoModel video = PlayerLauncher.toVideoModel(playData.getMediaItem());
        if (video.getVideoId().startsWith("file://")) {
            video.setVideoPath(video.getVideoId());   // a video being uploaded plays from its file
        }
        playerModule.play(video, -1, null);
    }

    @Override
    public boolean isDataInPlayStatus() {
        return playData != null;
    }

    @Override
    public AbsPlayerCardItemView getPlayerCardItemView() {
        return playCard != null && playCard.getCardDataItem() == playData ? playCard : null;
    }

    @Override
    public String getCurrentPlayVideoId() {
        return playData == null ? null : playData.getMediaItem().getMediaId();
    }

    @Override
    public void stopPlay(int reason) {
        if (playData == null) {
            return;
        }
        playerModule.stopPlay(reason);
        ((ViewGroup) polyView.getParent()).removeView(polyView);
        playCard = null;
        playData = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlay(5);
    }
}
