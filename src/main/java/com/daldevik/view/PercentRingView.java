/*
 * Draws an arc that grows clockwise from the top over DURATION_MS. A runnable recomputes the
 * fraction from uptime every FRAME_MS and reposts itself until the fraction reaches 1. start()
 * restarts the count and stop() empties the ring.
 */
package com.daldevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.daldevik.module.primaryplayer.PlayerModule;

/**
 * The countdown ring to the next video: it fills in the seconds the player waits.
 */
public class PercentRingView extends View {

    private static final long FRAME_MS = 100;
    private static final long DURATION_MS = PlayerModule.AUTO_PLAY_NEXT_SECONDS * 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long startTime = -1;
    private float percent;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Elapsed time over the duration, capped at 1; halfway through, percent is 0.5 and
            // onDraw sweeps 180 degrees.
            percent = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION_MS);
            invalidate();
            if (percent < 1f) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public PercentRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFF8A00);
    }

    public void start() {
        // Removes any pending frame first, so a restart never leaves two loops posting.
        stop();
        startTime = SystemClock.uptimeMillis();
        post(frame);
    }

    public void stop() {
        removeCallbacks(frame);
        startTime = -1;
        percent = 0;
        invalidate();
    }

    public boolean isRunning() {
        return startTime >= 0 && percent < 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by 4 px on each side so the 6 px stroke, centred on the oval's edge, stays inside
        // the view.
        oval.set(4, 4, getWidth() - 4, getHeight() - 4);
        canvas.drawArc(oval, -90, 360 * percent, false, paint);
    }
}
