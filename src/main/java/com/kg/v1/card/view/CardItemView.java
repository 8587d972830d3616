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
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import imageloader.ImageLoader;
import tv.yixia.bobo.hd.R;

/**
 * The view of one card: a user (avatar, name, follow button) or a video (cover, title, uploader).
 * Taps go to the list's event listener.
 */
public class CardItemView extends FrameLayout implements View.OnClickListener {

    /** Event of notifyCardEvent: the card's follow state changed. */
    public static final int EVENT_FOLLOW_CHANGED = 6;

    private final CardType cardType;
    protected final CardEventImpl<CardDataItemForMain, CardViewHolder> listener;
    private CardDataItemForMain cardDataItem;

    public CardItemView(Context context, CardType cardType, CardEventImpl<CardDataItemForMain, CardViewHolder> listener) {
        this(context, cardType, listener, cardType == CardType.kgSearchUser
                ? R.layout.card_search_user : R.layout.card_search_video);
    }

    /** A card showing the layout layoutRes. */
    public CardItemView(Context context, CardType cardType, CardEventImpl<CardDataItemForMain, CardViewHolder> listener, int layoutRes) {
        super(context);
        this.cardType = cardType;
        this.listener = listener;
        LayoutInflater.from(context).inflate(layoutRes, this);
        setOnClickListener(this);
        View follow = findViewById(R.id.card_follow_button);
        if (follow != null) {
            follow.setOnClickListener(this);
        }
    }

    public CardDataItemForMain getCardDataItem() {
        return cardDataItem;
    }

    /** Shows the card. */
    public void refreshView(CardDataItemForMain item) {
        this.cardDataItem = item;
        BbMediaUser user = item.getUser();
        if (cardType == CardType.kgSearchUser && user != null) {
            ((TextView) findViewById(R.id.card_user_name)).setText(user.getNickName());
            ImageLoader.getInstance().displayImage(getContext(), (ImageView) findViewById(R.id.card_user_avatar),
                    user.getUserIcon(), R.drawable.color_placeholder_drawable);
            TextView follow = findViewById(R.id.card_follow_button);
            follow.setSelected(item.isFollowed());
            follow.setText(item.isFollowed() ? R.string.card_followed : R.string.card_follow);
        }
        BbMediaItem media = item.getMediaItem();
        if (cardType == CardType.kgSearchVideoMovie && media != null) {
            ((TextView) findViewById(R.id.card_video_title)).setText(media.getBbMediaBasic() == null ? null : media.getBbMediaBasic().getTitle());
            ((TextView) findViewById(R.id.card_video_user)).setText(media.getBbMediaUser() == null ? null : media.getBbMediaUser().getNickName());
            ImageLoader.getInstance().displayImage(getContext(), (ImageView) findViewById(R.id.card_video_cover),
                    media.getLogo(), R.drawable.color_placeholder_drawable);
        }
    }

    /** Something changed on the card's data from outside; the card shows it again. */
    public void notifyCardEvent(int event, Object... args) {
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
        CardEvent event = v.getId() == R.id.card_follow_button ? CardEvent.Follow
                : (userCard ? CardEvent.ViewUser : CardEvent.Play);
        listener.onCardEvent(cardDataItem, new CardViewHolder(event, userCard ? 1 : 0));
    }
}
