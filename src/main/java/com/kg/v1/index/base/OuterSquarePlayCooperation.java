package com.kg.v1.index.base;

import com.kg.v1.card.view.AbsPlayerCardItemView;

/**
 * The player that plays a feed's cards in the list, as the feed's auto-play sees it.
 */
public interface OuterSquarePlayCooperation {

    /** Whether a card is playing. */
    boolean isDataInPlayStatus();

    /** The card playing, or null. */
    AbsPlayerCardItemView getPlayerCardItemView();

    /** The id of the video playing, or null. */
    String getCurrentPlayVideoId();

    /** Stops playing; reason: 1 the card left the screen, 5 the page changed. */
    void stopPlay(int reason);
}
