package com.kg.v1.card;

import com.mirovex.ads.model.AdItem;
import com.mirovex.v1.model.FeedRecommendData;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

/**
 * One card of a list: its type and what it shows, a video or a user.
 */
public class CardDataItemForMain {

    private final CardType cardType;
    private BbMediaItem mediaItem;
    private BbMediaUser user;
    private boolean followed;
    private List<BbMediaUserDetails> userDetailsList;
    private BbMediaUserDetails userDetails;
    private AdItem adItem;
    private FeedRecommendData feedRecommendData;

    public CardDataItemForMain(CardType cardType) {
        this.cardType = cardType;
    }

    public CardDataItemForMain(CardType cardType, BbMediaItem mediaItem) {
        this.cardType = cardType;
        this.mediaItem = mediaItem;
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

    /** The card's video. */
    public BbMediaItem getVideoBean() {
        return mediaItem;
    }

    public AdItem getAdBean() {
        return adItem;
    }

    /** The users a list card shows (the follow tab's row). */
    public List<BbMediaUserDetails> getUserDetailsList() {
        return userDetailsList;
    }

    public void setUserDetailsList(List<BbMediaUserDetails> userDetailsList) {
        this.userDetailsList = userDetailsList;
    }

    /** The user a user card shows. */
    public BbMediaUserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(BbMediaUserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public FeedRecommendData getFeedRecommendData() {
        return feedRecommendData;
    }
}
