/*
 * Shows the recommended channels with ChannelGridAdapter's ViewHolder and layout. A tap moves a
 * channel to the end of the channelAdapter's list and saves through channelAdapter.saveChannels,
 * which writes both grids, so setChannelAdapter must be called before the first tap.
 * onItemsChanged is also called by ChannelGridAdapter after it adds a channel here.
 */
package com.kg.v1.index.custom;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The grid of recommended channels in the channel menu. Tapping one adds it to the end of the
 * user's channels; channels new to the user are marked.
 */
public class RecommendGridAdapter extends RecyclerView.Adapter<ChannelGridAdapter.ViewHolder> {

    /** True while a channel moves from this grid to the user's. */
    public static boolean itemMoving;

    public interface EmptyStateListener {
        void onEmpty();

        void onNotEmpty();
    }

    final IndexMenuFragment fragment;
    /**
     * Package-visible so that ChannelGridAdapter inserts removed channels at index 0 and reads it
     * when saving.
     */
    List<MenuChannelItem.ChannelItem> items = new LinkedList<>();
    private ChannelGridAdapter channelAdapter;
    private EmptyStateListener emptyStateListener;

    public RecommendGridAdapter(IndexMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void setChannelAdapter(ChannelGridAdapter channelAdapter) {
        this.channelAdapter = channelAdapter;
    }

    public void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    public void setData(LinkedList<MenuChannelItem.ChannelItem> data) {
        items = data;
        // Notifies the grid but does not call onItemsChanged, so the empty listener is not told of
        // the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChannelGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelGridAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kg_v1_index_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChannelGridAdapter.ViewHolder holder, int position) {
        MenuChannelItem.ChannelItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.markView.setVisibility(item.newFlag == 1 ? View.VISIBLE : View.GONE);
        holder.markView.setText(R.string.kg_index_menu_new_mark);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // itemMoving is set for the length of a move and cleared at its end; a tap that
                // comes while it is set is ignored.
                if (itemMoving || position == RecyclerView.NO_POSITION) {
                    return;
                }
                itemMoving = true;
                MenuChannelItem.ChannelItem item = items.remove(position);
                // The channel becomes one of the user's, so its new mark goes with it.
                item.group = 0;
                item.newFlag = 0;
                notifyItemRemoved(position);
                channelAdapter.items.add(item);
                // The new channel is the last one, so with 6 channels after the add the inserted
                // index is 5.
                channelAdapter.notifyItemInserted(channelAdapter.items.size() - 1);
                onItemsChanged();
                channelAdapter.saveChannels();
                itemMoving = false;
            }
        });
    }

    /** Tells the listener whether any channel is left to recommend. */
    void onItemsChanged() {
        // With no listener, a change of the empty state is not reported anywhere.
        if (emptyStateListener == null) {
            return;
        }
        if (items.isEmpty()) {
            emptyStateListener.onEmpty();
        } else {
            emptyStateListener.onNotEmpty();
        }
    }
}
