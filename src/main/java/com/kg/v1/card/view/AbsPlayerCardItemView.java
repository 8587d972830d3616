package com.kg.v1.card.view;

import android.content.Context;
import android.view.ViewGroup;

import com.commonview.card.CardEventImpl;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;

import tv.yixia.bobo.hd.R;

/**
 * A card that plays its video in the list, in its player area (R.id.card_player_container).
 */
public abstract class AbsPlayerCardItemView extends CardItemView {

    /** Command: play the card in the list. */
    public static final int CMD_PLAY = 8;

    public AbsPlayerCardItemView(Context context, CardType cardType, CardEventImpl<CardDataItemForMain, CardViewHolder> listener, int layoutRes) {
        super(context, cardType, listener, layoutRes);
    }

    /** Where the list's player shows over the card. */
    public ViewGroup getPlayerContainer() {
        return (ViewGroup) findViewById(R.id.card_player_container);
    }

    /** A command from the page; CMD_PLAY asks the page's player to play the card here. */
    public void executeCommand(int cmd, Object... args) {
        if (cmd == CMD_PLAY && listener != null && getCardDataItem() != null) {
            listener.onCardEvent(getCardDataItem(), new CardViewHolder(CardEvent.SquarePlay));
        }
    }

    /** Whether the card plays only in the list, having no player of its own. */
    public boolean requiresFeedPlay() {
        return true;
    }
}
