/*
 * Splits spacing so each cell of a spanCount-column grid gets the same total side inset while the
 * outer columns touch the edges. With spacing 30 and 3 columns, column 0 gets left 0 and right 20,
 * column 1 gets 10 and 10, and column 2 gets 20 and 0, so every gap between cells is 30. Rows
 * after the first get spacing on top.
 */
package tv.yixia.bobo.moments.pub.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid, none at its outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
