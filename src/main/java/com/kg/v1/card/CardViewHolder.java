package com.kg.v1.card;

/**
 * One event on a card: what was done, and the kind of card it was done on (1: a user card).
 */
public class CardViewHolder {

    private final CardEvent cardEvent;
    private final int cardType;
    private final int clickType;

    public CardViewHolder(CardEvent cardEvent) {
        this(cardEvent, 0);
    }

    public CardViewHolder(CardEvent cardEvent, int cardType) {
        this(cardEvent, cardType, 0);
    }

    public CardViewHolder(CardEvent cardEvent, int cardType, int clickType) {
        this.cardEvent = cardEvent;
        this.cardType = cardType;
        this.clickType = clickType;
    }

    /** On a comment: 1 when the tap asks to write a reply at once. */
    public int getClickType() {
        return clickType;
    }

    public CardEvent getCardEvent() {
        return cardEvent;
    }

    public int getCardType() {
        return cardType;
    }
}
