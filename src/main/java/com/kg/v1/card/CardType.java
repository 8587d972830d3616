package com.kg.v1.card;

/**
 * The kind of a card, which decides the view that shows it.
 */
public enum CardType {
    /** A user found by a search, with a follow button. */
    kgSearchUser,
    /** A video found by a search. */
    kgSearchVideoMovie
}
