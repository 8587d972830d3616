package com.kg.v1.card.follow;

/**
 * Marks the card views of the follow feed.
 */
public interface FollowCardMarker {
}
