package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image a card shares, with the share tips the global config serves (one text for all cards).
 */
public class KgCardShareImageView extends ImageView {

    private static String sShareTips;

    public KgCardShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setShareTips(String tips) {
        sShareTips = tips;
    }
}
