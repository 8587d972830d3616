/*
 * Backs a ListView with one list of cards that every accessor returns directly, so callers that
 * change it must call notifyDataSetChanged themselves; each mutator here sends that notice on its
 * own. View types are card-type ordinals, and getView reuses the recycled CardItemView, binding it
 * to the new card with refreshView.
 */
package com.kg.v1.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.commonview.card.CardEventImpl;
import com.kg.v1.card.view.CardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a list, each shown by a CardItemView of its type; card events go to the listener.
 */
public class CardAdapter extends BaseAdapter {

    private final Activity activity;
    private final CardEventImpl<CardDataItemForMain, CardViewHolder> listener;
    private final List<CardDataItemForMain> dataList = new ArrayList<>();

    public CardAdapter(Activity activity, CardEventImpl<CardDataItemForMain, CardViewHolder> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * getDataList, getCards and getCardDataList return the same live list, not a copy.
     */
    public List<CardDataItemForMain> getDataList() {
        return dataList;
    }

    /** The cards themselves, to change in place (then notifyDataSetChanged). */
    public List<CardDataItemForMain> getCards() {
        return dataList;
    }

    public List<CardDataItemForMain> getCardDataList() {
        return dataList;
    }

    /**
     * Clears, then appends; a null list leaves the adapter empty, and only one notification is
     * sent.
     */
    public void setData(List<CardDataItemForMain> cards) {
        dataList.clear();
        addData(cards);
    }

    public void removeCard(CardDataItemForMain card) {
        // Removes only the first element equal to the card; when it is absent nothing changes, but
        // the adapter still notifies.
        dataList.remove(card);
        notifyDataSetChanged();
    }

    public void removeCardDataItem(CardDataItemForMain card) {
        removeCard(card);
    }

    public CardDataItemForMain findFirstByType(CardType type) {
        for (CardDataItemForMain card : dataList) {
            if (card.getCardType() == type) {
                return card;
            }
        }
        return null;
    }

    public void addData(List<CardDataItemForMain> cards) {
        if (cards != null) {
            dataList.addAll(cards);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CardDataItemForMain getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type per CardType constant, so every ordinal returned by getItemViewType lies in
        // 0..count-1, as ListView requires.
        return CardType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getCardType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes a recycled view of the same item view type, so a reused
        // CardItemView already matches the card's type.
        CardItemView view = convertView instanceof CardItemView ? (CardItemView) convertView
                : new CardItemView(activity, getItem(position).getCardType(), listener);
        view.refreshView(getItem(position));
        return view;
    }
}
