package com.kg.v1.player.design;

/**
 * The events the player's views send to the player module, and the module sends back to them.
 */
public enum EventMessageType {
    user_keyBack,
    user_toggleScreen,
    user_click_retry_play,
    user_changeToFloatPlay,
    user_changePlayerViewStatus,
    user_playNext,
    user_playPrevious,
    auto_play_next_condition_change,
    outer_generalChannel,
    data_onVideoDataUpdate,
    data_onGetPlayListData
}
