/*
 * Draws one card from a CardDataItemForMain according to the card type fixed at construction,
 * which also picks the layout: search user, comment or search video. refreshView fills the views;
 * a comment card goes through showComment and skips the video part. onClick turns a tap into a
 * CardEvent, by the button's id or else by the card type, and sends it to the listener with the
 * card's data. A like is applied to the bean and redrawn before the listener hears of it.
 * notifyCardEvent redraws after outside changes to the same data.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonview.card.CardEventImpl;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import imageloader.ImageLoader;
import tv.yixia.bobo.hd.R;

/**
 * The view of one card: a user (avatar, name, follow button), a video (cover, title, uploader) or
 * a comment (writer, text, time, delete for one's own, reply, likes). Taps go to the list's event
 * listener.
 */
public class CardItemView extends FrameLayout implements View.OnClickListener {

    /** Event of notifyCardEvent: the card's follow state changed. */
    public static final int EVENT_FOLLOW_CHANGED = 6;

    /**
     * Fixed for the view's life; the adapter creates views per type ordinal, so RecyclerView binds
     * a view only to cards of its own type.
     */
    private final CardType cardType;
    protected final CardEventImpl<CardDataItemForMain, CardViewHolder> listener;
    private CardDataItemForMain cardDataItem;

    public CardItemView(Context context, CardType cardType, CardEventImpl<CardDataItemForMain, CardViewHolder> listener) {
        // A search user card gets the user layout, any comment type gets the comment layout, and
        // every other type gets the video layout.
        this(context, cardType, listener, cardType == CardType.kgSearchUser ? R.layout.card_search_user
                : isComment(cardType) ? R.layout.card_comment : R.layout.card_search_video);
    }

    /** A card showing the layout layoutRes. */
    public CardItemView(Context context, CardType cardType, CardEventImpl<CardDataItemForMain, CardViewHolder> listener, int layoutRes) {
        super(context);
        this.cardType = cardType;
        this.listener = listener;
        LayoutInflater.from(context).inflate(layoutRes, this);
        setOnClickListener(this);
        // Only the buttons the inflated layout has get the listener; a tap anywhere else on the
        // card reaches onClick through the card itself.
        for (int id : new int[]{R.id.card_follow_button, R.id.card_comment_support, R.id.card_comment_reply, R.id.card_comment_delete}) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    private static boolean isComment(CardType type) {
        // The comment types are the seven from Comment to BlockHeader in declaration order, so
        // moving an enum constant into or out of that range changes which cards count as comments.
        // For example, CommentHot lies inside the range and counts, while Follow_EMPTY_TIP lies
        // before it and does not.
        return type.ordinal() >= CardType.Comment.ordinal() && type.ordinal() <= CardType.BlockHeader.ordinal();
    }

    public CardDataItemForMain getCardDataItem() {
        return cardDataItem;
    }

    /** Shows the card. */
    public void refreshView(CardDataItemForMain item) {
        // Kept so that onClick and notifyCardEvent act on the card drawn last.
        this.cardDataItem = item;
        BbMediaUser user = item.getUser();
        if (cardType == CardType.kgSearchUser && user != null) {
            ((TextView) findViewById(R.id.card_user_name)).setText(user.getNickName());
            ImageLoader.getInstance().displayImage(getContext(), (ImageView) findViewById(R.id.card_user_avatar),
                    user.getUserIcon(), R.drawable.color_placeholder_drawable);
            TextView follow = findViewById(R.id.card_follow_button);
            // Both the selected state and the label follow isFollowed, so the button changes only
            // when refreshView runs again.
            follow.setSelected(item.isFollowed());
            follow.setText(item.isFollowed() ? R.string.card_followed : R.string.card_follow);
        }
        if (isComment(cardType)) {
            showComment(item);
            return;
        }
        BbMediaItem media = item.getMediaItem();
        if (cardType == CardType.kgSearchVideoMovie && media != null) {
            ((TextView) findViewById(R.id.card_video_title)).setText(media.getBbMediaBasic() == null ? null : media.getBbMediaBasic().getTitle());
            ((TextView) findViewById(R.id.card_video_user)).setText(media.getBbMediaUser() == null ? null : media.getBbMediaUser().getNickName());
            ImageLoader.getInstance().displayImage(getContext(), (ImageView) findViewById(R.id.card_video_cover),
                    media.getLogo(), R.drawable.color_placeholder_drawable);
        }
    }

    private void showComment(CardDataItemForMain item) {
        // Reply types read the reply bean; all other comment types read the comment bean.
        boolean reply = cardType == CardType.CommentReply || cardType == CardType.ChildComment;
        AbsCommentBean bean = reply ? item.getReplyBean() : item.getCommentBean();
        TextView text = findViewById(R.id.card_comment_text);
        // A block header, or a card missing its bean, shows empty text, and nothing else on the
        // card is updated.
        if (bean == null || cardType == CardType.BlockHeader) {
            text.setText(null);
            return;
        }
        if (cardType == CardType.CommentMoreBlock) {
            text.setText(getResources().getString(R.string.kg_comment_more_replies, ((CommentBean) bean).getReplyNum()));
            // These stay hidden, since this view only ever draws this one type and nothing needs
            // to show them again.
            findViewById(R.id.card_comment_support).setVisibility(GONE);
            findViewById(R.id.card_comment_reply).setVisibility(GONE);
            findViewById(R.id.card_comment_delete).setVisibility(GONE);
            return;
        }
        ((TextView) findViewById(R.id.card_comment_user)).setText(bean.getNickName());
        text.setText(bean.getComment());
        ((TextView) findViewById(R.id.card_comment_time)).setText(bean.getAddTime());
        TextView support = findViewById(R.id.card_comment_support);
        support.setText(getResources().getString(R.string.kg_comment_support, bean.getUp()));
        support.setSelected(bean.isSupport());
        // The delete button shows only on comments whose isSendBySelf is true.
        findViewById(R.id.card_comment_delete).setVisibility(bean.isSendBySelf() ? VISIBLE : GONE);
    }

    /** Something changed on the card's data from outside; the card shows it again. */
    public void notifyCardEvent(int event, Object... args) {
        // Other events are ignored; the caller changes the data first, for example with
        // setFollowed, and this call redraws it.
        if (event == EVENT_FOLLOW_CHANGED && cardDataItem != null) {
            refreshView(cardDataItem);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null || cardDataItem == null) {
            return;
        }
        boolean userCard = cardType == CardType.kgSearchUser;
        // A button's id decides first; a tap elsewhere is CommentDetails on comment cards,
        // ViewUser on search user cards and Play on all the rest.
        CardEvent event = v.getId() == R.id.card_follow_button ? CardEvent.Follow
                : v.getId() == R.id.card_comment_support ? CardEvent.CommentSupport
                : v.getId() == R.id.card_comment_reply ? CardEvent.CommentReply
                : v.getId() == R.id.card_comment_delete ? CardEvent.CommentDelete
                : isComment(cardType) ? CardEvent.CommentDetails
                : (userCard ? CardEvent.ViewUser : CardEvent.Play);
        if (event == CardEvent.CommentSupport) {
            // the like shows at once; the list's listener tells the server and the other lists
            AbsCommentBean bean = cardType == CardType.CommentReply || cardType == CardType.ChildComment
                    ? cardDataItem.getReplyBean() : cardDataItem.getCommentBean();
            // Example: a comment with 10 likes that is not yet liked becomes liked with 11, and a
            // second tap returns it to 10. The change lands before the listener call, so the
            // listener sees the new state.
            bean.setSupport(!bean.isSupport());
            bean.setUp(bean.getUp() + (bean.isSupport() ? 1 : -1));
            refreshView(cardDataItem);
        }
        // The holder's card type is 1 for search user cards and 0 otherwise.
        listener.onCardEvent(cardDataItem, new CardViewHolder(event, userCard ? 1 : 0));
    }
}
