/*
 * Routes each card event to a protected hook chosen by the event in the CardViewHolder, so a page
 * changes what a tap does by overriding only the hook it needs. The base hooks open the user's
 * page for ViewUser and play the card's video for Play. The comment, follow and select hooks do
 * nothing until a comment page or the follow tab overrides them. Card views call onCardEvent with
 * the card's data and a new CardViewHolder. The two static helpers open the player or an ad's
 * detail page without needing an instance.
 */
package com.kg.v1.card;

import android.app.Activity;
import android.content.Context;

import com.commonview.card.CardEventImpl;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.mirovex.ads.model.AdItem;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import ad.detail.AdDetailRouter;

/**
 * What a tap on a card does: each event of a card goes to its hook, which a page may override.
 */
public class CardEventListener implements CardEventImpl<CardDataItemForMain, CardViewHolder> {

    /**
     * The activity that every default hook starts its page from.
     */
    protected final Activity mActivity;

    public CardEventListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCardEvent(CardDataItemForMain cardDataItem, CardViewHolder vh) {
        // SquarePlay has no case here, so it reaches no hook unless a subclass overrides this
        // method.
        switch (vh.getCardEvent()) {
            case Play:
                onMediaItemClick(cardDataItem, vh);
                break;
            case ViewUser:
                onUserItemClick(cardDataItem, vh);
                break;
            case Follow:
                onFollowClick(cardDataItem, vh);
                break;
            case CommentDetails:
                // The "more replies" line opens the comment's details page instead of acting on
                // one comment, and its hook gets no view holder.
                if (cardDataItem.getCardType() == CardType.CommentMoreBlock) {
                    onShowCommentDetails(cardDataItem);
                } else {
                    onClickComment(cardDataItem, vh);
                }
                break;
            case CommentSupport:
                onSupportComment(cardDataItem, vh);
                break;
            case CommentReply:
                onReplyComment(cardDataItem, vh);
                break;
            case CommentDelete:
                onDeleteComment(cardDataItem, vh);
                break;
            case Select:
                onCardClick(cardDataItem, vh);
                break;
        }
    }

    /** Comment hooks, which the comment pages override. */
    protected void onClickComment(CardDataItemForMain cardDataItem, CardViewHolder vh) {
    }

    protected void onShowCommentDetails(CardDataItemForMain cardDataItem) {
    }

    protected void onReplyComment(CardDataItemForMain cardDataItem, CardViewHolder vh) {
    }

    protected void onDeleteComment(CardDataItemForMain cardDataItem, CardViewHolder vh) {
    }

    protected void onInputComment(CardDataItemForMain cardDataItem, CardViewHolder vh) {
    }

    protected void onSupportComment(CardDataItemForMain cardDataItem, CardViewHolder vh) {
    }

    protected void onShareComment(CardDataItemForMain cardDataItem) {
    }

    /** Opens the card's user page. */
    protected void onUserItemClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
        // Cards without a user, such as video cards, do nothing on ViewUser.
        if (cardDataItem != null && cardDataItem.getUser() != null) {
            UserBaseSwipeActivity.startDefault(mActivity, cardDataItem.getUser());
        }
    }

    protected void onMediaItemClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
        // A from of 0 stands for a tap in the list; the base openMediaItem does not read it.
        openMediaItem(cardDataItem, vh, 0);
    }

    /** The page decides what choosing a card does. */
    protected void onCardClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
    }

    /** The page decides what following does. */
    protected void onFollowClick(CardDataItemForMain cardDataItem, CardViewHolder vh) {
    }

    /** Plays the card's video; from is the asking page's code. */
    protected void openMediaItem(CardDataItemForMain cardDataItem, CardViewHolder vh, int from) {
        // The video starts at once because autoPlay is true; a card without a video does nothing.
        if (cardDataItem != null && cardDataItem.getMediaItem() != null) {
            openVideo(mActivity, true, cardDataItem.getMediaItem());
        }
    }

    /** Opens the video in the player screen. */
    public static void openVideo(Activity activity, boolean autoPlay, BbMediaItem item) {
        new PlayerLauncher.Builder(activity).setAutoPlay(autoPlay).setMediaItem(item).build().launch();
    }

    /** Opens the ad card's detail page. */
    public static void handleCardClick(Context context, boolean fromUser, AdItem adItem) {
        // The context must be an Activity, since it is cast; the two trailing arguments are passed
        // as null.
        AdDetailRouter.getInstance().openDetail((Activity) context, adItem, null, null);
    }
}
