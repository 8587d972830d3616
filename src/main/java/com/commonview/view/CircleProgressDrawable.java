/*
 * Draws a loading spinner: a filled circle in the background color, then an arc inset inside it,
 * with an optional small triangle at the arc's end. A ValueAnimator turns the angle from 0 to 360
 * once a second and loops forever. Each step redraws both this drawable and the parent view.
 * start, stop and isRunning drive that animator, and setAlpha scales each color's own alpha at
 * draw time.
 */
package com.commonview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc on a round background, shown while something loads.
 */
public class CircleProgressDrawable extends Drawable implements Animatable {

    /** updateSizes: 56dp across */
    public static final int LARGE = 0;
    /** updateSizes: 40dp across */
    public static final int DEFAULT = 1;

    private final View parent;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator rotation = ValueAnimator.ofFloat(0f, 360f);
    /**
     * Intrinsic width and height in pixels, set by updateSizes.
     */
    private int size;
    private int backgroundColor;
    private int arcColor = 0xFFFFFFFF;
    /**
     * By default the arc runs from 0 to 0.75 of the circle, which is three quarters.
     */
    private float startTrim;
    private float endTrim = 0.75f;
    private float arrowScale = 1f;
    private boolean showArrow;
    private float angle;
    /**
     * Overall alpha from 0 to 255, multiplied into both colors' alpha in draw.
     */
    private int alpha = 0xFF;

    public CircleProgressDrawable(Context context, View parent) {
        this.parent = parent;
        this.density = context.getResources().getDisplayMetrics().density;
        updateSizes(DEFAULT);
        rotation.setDuration(1000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The rotation is added to the arc's start in draw, so the whole arc turns while
                // its length stays the same.
                angle = (Float) animation.getAnimatedValue();
                invalidateSelf();
                CircleProgressDrawable.this.parent.invalidate();
            }
        });
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Needs at least one color, and only the first one is drawn.
     */
    public void setColorSchemeColors(int... colors) {
        arcColor = colors[0];
    }

    public void updateSizes(int which) {
        // At density 2, LARGE gives 112 px and DEFAULT gives 80 px. Any value other than LARGE
        // gives 40dp.
        size = (int) ((which == LARGE ? 56 : 40) * density);
    }

    public void setArrowScale(float scale) {
        arrowScale = scale;
    }

    /** The arc runs from start to end, as fractions of the circle. */
    public void setStartEndTrim(float start, float end) {
        startTrim = start;
        endTrim = end;
    }

    public void showArrow(boolean show) {
        showArrow = show;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // Example: a background alpha of 128 with an overall alpha of 128 gives 128*128/255 = 64
        // in integer math.
        paint.setAlpha(Color.alpha(backgroundColor) * alpha / 0xFF);
        canvas.drawOval(bounds, paint);
        float stroke = 3 * density;
        // At density 2 the stroke is 6 px and the rect shrinks 12 px on each side, so the arc sits
        // well inside the filled circle.
        bounds.inset(stroke * 2, stroke * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(arcColor);
        paint.setAlpha(Color.alpha(arcColor) * alpha / 0xFF);
        // Angles are in degrees clockwise from three o'clock. With angle 90 and trims 0 to 0.75,
        // the arc starts at 90 and sweeps 270.
        float start = angle + startTrim * 360;
        float sweep = (endTrim - startTrim) * 360;
        canvas.drawArc(bounds, start, sweep, false, paint);
        if (showArrow) {
            // The triangle is 2·arrow wide at the rect's right middle, which is angle 0. Rotating
            // the canvas by start + sweep moves it to the arc's end.
            float arrow = 5 * density * arrowScale;
            Path path = new Path();
            path.moveTo(bounds.right - arrow, bounds.centerY());
            path.lineTo(bounds.right + arrow, bounds.centerY());
            path.lineTo(bounds.right, bounds.centerY() + arrow);
            path.close();
            canvas.save();
            canvas.rotate(start + sweep, bounds.centerX(), bounds.centerY());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the circle stay clear and the colors
        // may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        rotation.start();
    }

    @Override
    public void stop() {
        // cancel leaves the angle at its last value, and a later start runs again from 0.
        rotation.cancel();
    }

    @Override
    public boolean isRunning() {
        return rotation.isRunning();
    }
}
