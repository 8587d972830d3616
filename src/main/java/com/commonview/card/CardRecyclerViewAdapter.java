package com.commonview.card;

import android.support.v7.widget.RecyclerView;

/**
 * The adapter of a card list shown in a RecyclerView.
 */
public abstract class CardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
