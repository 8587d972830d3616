package com.kg.v1.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.commonview.card.CardEventImpl;
import com.commonview.card.CardRecyclerViewAdapter;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.card.view.CardViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a RecyclerView list, each shown by the view the factory makes for its type.
 */
public class CardRecyclerAdapter extends CardRecyclerViewAdapter {

    private final Context context;
    private final CardEventImpl<CardDataItemForMain, CardViewHolder> eventListener;
    private final CardViewFactory viewFactory;
    protected List<CardDataItemForMain> dataList = new ArrayList<>();

    public CardRecyclerAdapter(Context context, CardEventImpl eventListener, CardViewFactory viewFactory) {
        this.context = context;
        this.eventListener = eventListener;
        this.viewFactory = viewFactory;
    }

    /** Adds the card at the end (smoothScrollToPosition: at the top). */
    public void addItem(CardDataItemForMain item, boolean smoothScrollToPosition) {
        dataList.add(smoothScrollToPosition ? 0 : dataList.size(), item);
        onDataListChanged();
        notifyDataSetChanged();
    }

    /** Adds the cards at the end (smoothScrollToPosition: at the top). */
    public void addItems(List<CardDataItemForMain> items, boolean smoothScrollToPosition) {
        dataList.addAll(smoothScrollToPosition ? 0 : dataList.size(), items);
        onDataListChanged();
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        onDataListChanged();
        notifyDataSetChanged();
    }

    /** Called after the cards changed. */
    protected void onDataListChanged() {
    }

    @Override
    public List<CardDataItemForMain> getCardDataList() {
        return getDataList();
    }

    public List<CardDataItemForMain> getDataList() {
        return dataList;
    }

    /** The card of the video with this id (a local file's is its "file://" path), or null. */
    public CardDataItemForMain findCardDataItem(String id) {
        for (CardDataItemForMain item : dataList) {
            if (item.getMediaItem() != null && TextUtils.equals(id, item.getMediaItem().getMediaId())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getCardType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardItemView view = viewFactory.createCardItemView(context, CardType.values()[viewType], eventListener);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardItemView) holder.itemView).refreshView(dataList.get(position));
    }
}
