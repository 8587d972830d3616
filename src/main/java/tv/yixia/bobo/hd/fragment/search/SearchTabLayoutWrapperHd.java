/*
 * Draws a sliding indicator line under a row of tab children, after the children themselves are
 * drawn. setScrollPosition stores the selected tab and the scroll offset toward the next tab, then
 * invalidates. dispatchDraw then places a short line with rounded caps under the interpolated
 * position.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import tv.yixia.bobo.hd.R;

import video.yixia.tv.lab.system.UIUtils;

public class SearchTabLayoutWrapperHd extends LinearLayout {

    private Paint paint;

    private int strokeWidth;

    private int selectedIndex;

    private float positionOffset;

    // 放大的倍数
    private int density;

    public SearchTabLayoutWrapperHd(Context context) {
        super(context);
        initPaint();
    }

    public SearchTabLayoutWrapperHd(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SearchTabLayoutWrapperHd(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        density = UIUtils.dipToPx(getContext(), 1);
        // The stroke is 3 dp; with 3 px per dp it is 9 px.
        strokeWidth = density * 3;
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.theme_text_color_fd415f_dmodel));
        paint.setAntiAlias(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        // Between two tabs the center moves linearly from the selected child's center to the next
        // child's: centers at 100 and 300 with offset 0.25 give 150. On the last tab the line
        // centers on that tab's bounds. With no children, or an index past the end, nothing is
        // drawn.
        if (selectedIndex < getChildCount() - 1) {
            View selectedChild = getChildAt(selectedIndex);
            View nextChild = getChildAt(selectedIndex + 1);
            int startCenterX = (int) (selectedChild.getX() + selectedChild.getMeasuredWidth()/2);
            int endCenterX = (int) (nextChild.getX() + nextChild.getMeasuredWidth() / 2);
            int distance = endCenterX - startCenterX;
            int startLineX = (int) (startCenterX + distance * positionOffset);

            float startWidth = selectedChild.getMeasuredWidth();
            float endWidth = nextChild.getMeasuredWidth();
            // lineWidth and the start and end points are interpolated as well, but
            // drawIndicatorLine keeps only their midpoint.
            int lineWidth = (int) ((endWidth - startWidth) * positionOffset + startWidth);

            int startX = startLineX - lineWidth / 2;
            int endX = startLineX + lineWidth / 2;

            drawIndicatorLine(canvas, startX,
                    getMeasuredHeight() - strokeWidth, endX, getMeasuredHeight() - strokeWidth);
        } else if (selectedIndex == getChildCount() - 1) {
            int startX = (int) getChildAt(selectedIndex).getX();
            int endX = (int) (getChildAt(selectedIndex).getX() + getChildAt(selectedIndex).getMeasuredWidth());
            drawIndicatorLine(canvas, startX,
                    getMeasuredHeight() - strokeWidth, endX, getMeasuredHeight() - strokeWidth);
        }
    }

    /***
     * 在区间中点绘制固定长度的指示线
     */
    private void drawIndicatorLine(Canvas canvas, int startX, int startY, int endX, int endY) {
        // The line is always 20 dp long, centered on that midpoint. It sits 4 dp above the
        // stroke-width inset from the bottom edge, so with 3 px per dp it spans 60 px and rises 12
        // px.
        startX = (startX + endX) / 2;
        canvas.drawLine(startX - density * 10,
                startY - density * 4,
                startX + density * 10,
                endY - density * 4,
                paint);
    }

    public void setScrollPosition(int position, float offset) {
        this.selectedIndex = position;
        this.positionOffset = offset;
        invalidate();
    }
}
