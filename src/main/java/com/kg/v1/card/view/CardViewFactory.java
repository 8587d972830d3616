package com.kg.v1.card.view;

import android.content.Context;

import com.commonview.card.CardEventImpl;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;

import tv.yixia.bobo.hd.R;

/**
 * Makes the view of a card by its type: the follow feed's empty tip, or a video card that plays in
 * the list.
 */
public class CardViewFactory {

    private static final CardViewFactory sInstance = new CardViewFactory();

    public static CardViewFactory getInstance() {
        return sInstance;
    }

    public CardItemView createCardItemView(Context context, CardType cardType, CardEventImpl<CardDataItemForMain, CardViewHolder> listener) {
        if (cardType == CardType.Follow_EMPTY_TIP) {
            return new CardItemView(context, cardType, listener, R.layout.card_follow_empty_tip);
        }
        return new KgPlaySquareCardViewImpl(context, cardType, listener);
    }
}
