/*
 * Draws a follow-feed video card that plays in the list: the base refreshView runs first, then the
 * title, uploader and cover are filled for whatever card type this view was made for.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonview.card.CardEventImpl;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.card.follow.FollowCardMarker;
import com.mirovex.v3.model.media.BbMediaItem;

import imageloader.ImageLoader;
import tv.yixia.bobo.hd.R;

/**
 * A video card of the follow feed: the cover, where the video plays in the list, its title and
 * uploader.
 */
public class KgPlaySquareCardViewImpl extends AbsPlayerCardItemView implements FollowCardMarker {

    public KgPlaySquareCardViewImpl(Context context, CardType cardType, CardEventImpl<CardDataItemForMain, CardViewHolder> listener) {
        super(context, cardType, listener, R.layout.kg_play_square_card);
    }

    @Override
    public void refreshView(CardDataItemForMain item) {
        super.refreshView(item);
        // The title and uploader name are empty when the video's basic info or user is null; the
        // cover shows the placeholder until it loads.
        BbMediaItem media = item.getMediaItem();
        ((TextView) findViewById(R.id.card_video_title)).setText(media.getBbMediaBasic() == null ? null : media.getBbMediaBasic().getTitle());
        ((TextView) findViewById(R.id.card_video_user)).setText(media.getBbMediaUser() == null ? null : media.getBbMediaUser().getNickName());
        ImageLoader.getInstance().displayImage(getContext(), (ImageView) findViewById(R.id.card_video_cover),
                media.getLogo(), R.drawable.color_placeholder_drawable);
    }

    /** A debug label of a video's recommendation type. */
    public static CharSequence getRecTypeText(String recType) {
        // A null recType gives the label "rec null".
        return "rec " + recType;
    }
}
