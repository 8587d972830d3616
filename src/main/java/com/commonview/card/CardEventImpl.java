package com.commonview.card;

/**
 * Receives what the user does on a card: the card's data and a holder naming the event.
 */
public interface CardEventImpl<D, VH> {

    void onCardEvent(D data, VH holder);
}
