package com.kg.v1.card;

import com.mirovex.ads.model.AdItem;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v1.model.FeedRecommendData;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

/**
 * One card of a list: its type and what it shows, a video, a user or a comment (with the reply it
 * shows).
 */
public class CardDataItemForMain {

    private final CardType cardType;
    private BbMediaItem mediaItem;
    /** The card's place in the list it came in. */
    private int position;
    /** The recommendation type of the video it was shown beside. */
    private String recType;
    private BbMediaUser user;
    private boolean followed;
    private final BlockType blockType;
    private CommentBean commentBean;
    private ReplyBean replyBean;
    private int hashCode;
    private List<BbMediaUserDetails> userDetailsList;
    private BbMediaUserDetails userDetails;
    private AdItem adItem;
    private FeedRecommendData feedRecommendData;

    public CardDataItemForMain(CardType cardType) {
        this(cardType, (BlockType) null);
    }

    public CardDataItemForMain(CardType cardType, BlockType blockType) {
        this.cardType = cardType;
        this.blockType = blockType;
    }

    public CardType getCardType() {
        return cardType;
    }

    public BbMediaItem getMediaItem() {
        return mediaItem;
    }

    public BbMediaItem getBbMediaItem() {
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

    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    /** What gives the card's cover when it has no video: its ad. */
    public AdItem getLogoItem() {
        return adItem;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public ReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(ReplyBean replyBean) {
        this.replyBean = replyBean;
    }

    /** The key of a comment card that has no id from the server yet. */
    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }
}
