package com.mirovex.v3.model.media;

import com.google.gson.annotations.SerializedName;

/**
 * A video's statistics; the play count comes as display text.
 */
public class BbMediaStat {

    @SerializedName("playNum")
    private String playNum;

    public String getPlayNum() {
        return playNum;
    }
}
