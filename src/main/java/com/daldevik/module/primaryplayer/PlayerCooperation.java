package com.daldevik.module.primaryplayer;

import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerMessage;

/**
 * What the player's control bars ask of the player view that holds them.
 */
public interface PlayerCooperation {

    void sendEvent(EventMessageType type, PlayerMessage message);

    /** Hands a UI code to the player view: 1 the episode panel, 35 play/pause. */
    void openPanel(int code);

    void setSeekState(int state);

    PlayDataCenter getCurrentPlayDataCenter();

    PlayStyle getCurrentPlayStyle();

    boolean isLandscape();

    void prepareScreenToggle();

    void beginSeek();

    void seekTo(int position);
}
