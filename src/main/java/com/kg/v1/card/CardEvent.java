package com.kg.v1.card;

/**
 * What the user did on a card.
 */
public enum CardEvent {
    /** Open the card's video. */
    Play,
    /** Open the card's user. */
    ViewUser,
    /** Follow or unfollow the card's user. */
    Follow,
    /** Choose the card (a user of the follow tab's row). */
    Select,
    /** Play the card's video in the list. */
    SquarePlay,
    /** On a comment card: open its details, like it, reply to it, delete it. */
    CommentDetails, CommentSupport, CommentReply, CommentDelete
}
