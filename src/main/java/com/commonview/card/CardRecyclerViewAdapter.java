package com.commonview.card;

import android.support.v7.widget.RecyclerView;

import com.kg.v1.card.CardDataItemForMain;

import java.util.List;

/**
 * The adapter of a card list shown in a RecyclerView.
 */
public abstract class CardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Its cards, in order. */
    public abstract List<CardDataItemForMain> getCardDataList();
}
