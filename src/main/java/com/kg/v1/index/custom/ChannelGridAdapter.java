/*
 * Shows the items list as a grid. A tap posts EventBus events or hands an item to the recommend
 * adapter's list. A long press toggles edit mode through the fragment or starts a drag through the
 * ItemTouchHelper, and ChannelDragCallback calls onItemMove and saveChannels. setRecommendAdapter
 * and setTouchHelper must be called first, because a tap in edit mode, a drag in edit mode and
 * saveChannels use them without a null check.
 */
package com.kg.v1.index.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.v1.eventbus.IndexMenuStateChangeEvent;
import com.kg.v1.eventbus.IndexPagerUpdateEvent;
import com.kg.v1.model.ChannelModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The grid of the user's channels in the channel menu. Tapping a channel shows it and closes the
 * menu; in edit mode tapping an unlocked channel moves it to the recommended grid. A long press on
 * an unlocked channel starts edit mode, in edit mode it drags the channel to a new place. Every
 * change is kept at once as the local channel list.
 */
public class ChannelGridAdapter extends RecyclerView.Adapter<ChannelGridAdapter.ViewHolder> {

    /** Edit mode of the menu, shared by every grid. */
    public static boolean editMode;

    final IndexMenuFragment fragment;
    /**
     * Package-visible so that ChannelDragCallback reads it and RecommendGridAdapter appends to it
     * directly.
     */
    List<MenuChannelItem.ChannelItem> items = new LinkedList<>();
    private ItemTouchHelper touchHelper;
    private RecyclerView recyclerView;
    private RecommendGridAdapter recommendAdapter;

    public ChannelGridAdapter(IndexMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setRecommendAdapter(RecommendGridAdapter recommendAdapter) {
        this.recommendAdapter = recommendAdapter;
    }

    public void setData(LinkedList<MenuChannelItem.ChannelItem> data) {
        // Unlike RecommendGridAdapter.setData, this does not notify the grid of the change itself.
        items = data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kg_v1_index_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MenuChannelItem.ChannelItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.nameView.setEnabled(item.locked == 0);
        // Both the enabled state and the remove mark are set only at bind time, so a change of the
        // static editMode shows only once the items are bound again.
        holder.markView.setVisibility(editMode && item.locked == 0 ? View.VISIBLE : View.GONE);
        holder.markView.setText(R.string.kg_index_menu_remove_mark);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from bind, because moves
                // and removals shift items without rebinding them.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MenuChannelItem.ChannelItem item = items.get(position);
                if (!editMode) {
                    // Outside edit mode a tap shows the channel by its id and then closes the
                    // menu, even for a locked channel.
                    EventBus.getDefault().post(new IndexPagerUpdateEvent(item.id));
                    EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_CLOSE_STATE);
                } else if (item.locked == 0) {
                    moveToRecommend(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Returning false on a locked channel leaves the long press unconsumed.
                if (position == RecyclerView.NO_POSITION || items.get(position).locked != 0) {
                    return false;
                }
                // The first long press only enters edit mode; once in edit mode, a further long
                // press starts the drag.
                if (!editMode) {
                    fragment.toggleEditMode();
                } else {
                    touchHelper.startDrag(holder);
                }
                return true;
            }
        });
    }

    /**
     * Removing position 2 of 5 channels leaves 4 here, while the recommended grid gains the
     * channel at index 0 with group 1. Its empty listener is then told and both grids are saved.
     */
    private void moveToRecommend(int position) {
        MenuChannelItem.ChannelItem item = items.remove(position);
        item.group = 1;
        notifyItemRemoved(position);
        recommendAdapter.items.add(0, item);
        recommendAdapter.notifyItemInserted(0);
        recommendAdapter.onItemsChanged();
        saveChannels();
    }

    /** Moves a dragged channel; a locked channel keeps its place. */
    boolean onItemMove(int from, int to) {
        // Only the target is checked here, since getMovementFlags already keeps locked channels
        // from being picked up.
        if (items.get(to).locked != 0) {
            return false;
        }
        // This works in both directions: with [A,B,C,D], moving 0 to 2 removes A to give [B,C,D],
        // then inserts it at 2 to give [B,C,A,D].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    /** Keeps both grids as the local channel list: these as the user's, the others as hidden. */
    void saveChannels() {
        ChannelModel model = ChannelModel.loadFromCache();
        // Without a cached model or its data, nothing is saved and the change stays only in
        // memory.
        if (model == null || model.getData() == null) {
            return;
        }
        // The user's grid becomes the top list and the recommended grid the hide list, each
        // converted to beans in grid order.
        model.getData().setTop(toBeans(items));
        model.getData().setHide(toBeans(recommendAdapter.items));
        model.save();
    }

    private static List<ChannelModel.ChannelBean> toBeans(List<MenuChannelItem.ChannelItem> items) {
        List<ChannelModel.ChannelBean> beans = new ArrayList<>();
        for (MenuChannelItem.ChannelItem item : items) {
            beans.add(ChannelModel.toBean(item));
        }
        return beans;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView markView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_channel_name);
            markView = itemView.findViewById(R.id.tv_channel_mark);
        }
    }
}
