/*
 * Draws a battery outline with a bar inside whose width follows the charge. setFillPercent clamps
 * the charge and redraws the view.
 */
package com.kg.v1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery: an outline filled to the charge level.
 */
public class BatteryLevelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fillPercent;

    public BatteryLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The outline and the fill share this white paint.
        paint.setColor(0xFFFFFFFF);
    }

    /** The charge, from 0 to 1. */
    public void setFillPercent(float percent) {
        // 1.4 becomes 1 and -0.2 becomes 0, so the bar stays inside the outline.
        fillPercent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public float getFillPercent() {
        return fillPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        // The bar has a 3px inset. At width 100 and 0.5, its right edge is 3 + 94 × 0.5 = 50.
        canvas.drawRect(3, 3, 3 + (getWidth() - 6) * fillPercent, getHeight() - 3, paint);
    }
}
