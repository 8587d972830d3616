package com.kg.v1.eventbus;

import com.kg.v1.player.model.VideoModel;

/**
 * A player's event to the app's other players: 256 a player started on a video.
 */
public class PlayerEvent {

    private final int eventWhat;
    private final int playerHashCode;
    private VideoModel playData;

    public PlayerEvent(int eventWhat, int playerHashCode) {
        this.eventWhat = eventWhat;
        this.playerHashCode = playerHashCode;
    }

    public int getEventWhat() {
        return eventWhat;
    }

    public int getPlayerHashCode() {
        return playerHashCode;
    }

    public void setPlayData(VideoModel playData) {
        this.playData = playData;
    }
}
