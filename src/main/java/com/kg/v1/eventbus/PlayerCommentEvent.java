package com.kg.v1.eventbus;

/**
 * The player's comment switch was turned on or off.
 */
public enum PlayerCommentEvent {
    OPEN, CLOSE
}
