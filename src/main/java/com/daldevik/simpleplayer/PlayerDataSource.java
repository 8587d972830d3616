package com.daldevik.simpleplayer;

import com.mirovex.v3.model.media.BbMediaItem;

/**
 * The player module's play data as the player screen sees it (PlayDataCenter is it).
 */
public interface PlayerDataSource {

    /** Data a page handed over for the video before the player screen opened. */
    void setCacheData(Object cacheData);

    void setExtraData(Object extraData);

    /** The video being played, as a listed item. */
    BbMediaItem getCurrentItem();

    /** The listed item the video about to be played was picked from; manual: not the player's own pick. */
    void setCurrentItem(BbMediaItem item, boolean autoPlay);
}
