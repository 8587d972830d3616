package com.daldevik.module.primaryplayer;

/**
 * A page beside the primary player that takes the player's commands.
 */
public interface PrimaryPlayerListener {

    void cmd(int cmdCode, Object... args);
}
