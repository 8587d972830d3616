package com.kg.v1.eventbus;

/**
 * Asks the home screen to toggle, open or close the channel menu, or tells it of a new channel
 * configuration.
 */
public enum IndexMenuStateChangeEvent {
    MENU_STATE, MENU_OPEN_STATE, MENU_CLOSE_STATE, MENU_NEW_CONFIG
}
