package com.kg.v1.card;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

/**
 * One card of a list: its type and what it shows, a video or a user.
 */
public class CardDataItemForMain {

    private final CardType cardType;
    private BbMediaItem mediaItem;
    private BbMediaUser user;
    private boolean followed;

    public CardDataItemForMain(CardType cardType) {
        this.cardType = cardType;
    }

    public CardType getCardType() {
        return cardType;
    }

    public BbMediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public BbMediaUser getUser() {
        return user;
    }

    public void setUser(BbMediaUser user) {
        this.user = user;
    }

    /** Whether the signed-in user follows the card's user. */
    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
