package com.commonview.card;

import android.support.v7.widget.RecyclerView;

import com.kg.v1.card.CardDataItemForMain;

import java.util.List;

/**
 * A card list shown by a RecyclerView: its cards in order.
 */
public abstract class CardRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract List<CardDataItemForMain> getCardDataList();
}
