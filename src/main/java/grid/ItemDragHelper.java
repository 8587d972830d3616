/*
 * Works on the same list the adapter shows: onMove swaps two entries and clearView may remove one,
 * each time notifying the adapter. Long-press dragging is off, so drags start from code. During a
 * drag, onChildDraw tracks overTrash from the cell's position and reports each change. When the
 * finger is lifted over the trash, clearView deletes the item, then tells the listener the drag
 * has ended.
 */
package grid;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

import tv.yixia.bobo.moments.pub.data.albums.MediaItem;
import util.DimensionUtils;

/**
 * Drags a picture of the photo grid: over another picture it takes that place; let go over the
 * trash area at the bottom of the screen it is deleted. The "+" cell neither moves nor is passed.
 */
public class ItemDragHelper extends ItemTouchHelper.Callback {

    /** Height of the trash area at the bottom of the screen. */
    private static final float TRASH_HEIGHT_DP = 60;

    public interface DragStateListener {
        void onTrashHover(boolean hover);

        void onDragVisibilityChanged(boolean visible);

        void onDragEnd();
    }

    private final RecyclerView.Adapter<?> adapter;
    /**
     * Must be the same instance the adapter shows, or swaps and removals here will not match the
     * cells on screen.
     */
    private final List<MediaItem> items;
    private DragStateListener dragStateListener;
    /**
     * Whether the dragged cell's bottom was in the trash area at the last draw; the listener hears
     * only changes.
     */
    private boolean overTrash;

    public ItemDragHelper(RecyclerView.Adapter<?> adapter, List<MediaItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    public void setDragStateListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags mean the "+" cell can never be dragged.
        if (viewHolder instanceof ImageGridAdapter.AddViewHolder) {
            return 0;
        }
        // No swipe directions are given, so swipe-to-dismiss is off and onSwiped has nothing to
        // do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags must be started from code, e.g. with ItemTouchHelper.startDrag on a holder.
        return false;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return !(target instanceof ImageGridAdapter.AddViewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // As the cell passes each neighbour, ItemTouchHelper calls this once per neighbour, so
        // swapping keeps the order: dragging A from 0 to 1 turns [A, B, C] into [B, A, C].
        Collections.swap(items, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start is reported here; the end arrives through clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragStateListener != null) {
            dragStateListener.onDragVisibilityChanged(true);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Skips the settle animation after release, so overTrash keeps its last value for
        // clearView.
        if (!isCurrentlyActive) {
            return;
        }
        int[] location = new int[2];
        viewHolder.itemView.getLocationInWindow(location);
        // The cell's bottom in window coordinates is compared with the root height less the trash
        // area. With a 1920 px root and a 180 px area, a bottom at 1740 or lower counts as over
        // the trash.
        float bottom = location[1] + viewHolder.itemView.getHeight();
        boolean over = bottom >= recyclerView.getRootView().getHeight()
                - DimensionUtils.dpToPx(recyclerView.getResources(), TRASH_HEIGHT_DP);
        if (over != overTrash) {
            overTrash = over;
            if (dragStateListener != null) {
                dragStateListener.onTrashHover(over);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (overTrash) {
            // Reset first, so the next drag starts outside the trash.
            overTrash = false;
            int position = viewHolder.getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to an adapter item, so nothing is
            // removed, but the hover still ends.
            if (position != RecyclerView.NO_POSITION) {
                items.remove(position);
                adapter.notifyItemRemoved(position);
            }
            if (dragStateListener != null) {
                dragStateListener.onTrashHover(false);
            }
        }
        // Reached at the end of every drag, whether or not an item was deleted.
        if (dragStateListener != null) {
            dragStateListener.onDragVisibilityChanged(false);
            dragStateListener.onDragEnd();
        }
    }
}
