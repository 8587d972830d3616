/*
 * An ItemTouchHelper callback over a ChannelGridAdapter. getMovementFlags allows drags in all four
 * directions, only in edit mode and only on unlocked channels. onMove hands each step to the
 * adapter, clearView saves both grids once the drag is done, and swiping is never enabled.
 */
package com.kg.v1.index.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags the user's unlocked channels to new places in edit mode; the new order is kept when the
 * drag ends.
 */
public class ChannelDragCallback extends ItemTouchHelper.Callback {

    private final ChannelGridAdapter adapter;

    public ChannelDragCallback(ChannelGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION covers a holder that is being removed or is not yet laid out; returning 0
        // makes the item undraggable.
        if (!ChannelGridAdapter.editMode || position == RecyclerView.NO_POSITION
                || adapter.items.get(position).locked != 0) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // the grid's long click starts the drag
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Saving here rather than in onMove writes the channel list once per drag, not once for
        // each step of it.
        adapter.saveChannels();
    }
}
