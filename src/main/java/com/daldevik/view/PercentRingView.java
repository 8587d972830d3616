package com.daldevik.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.daldevik.module.primaryplayer.PlayerModule;

/**
 * The countdown ring to the next video: it fills in the seconds the player waits.
 */
public class PercentRingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float percent;

    public PercentRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFF8A00);
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0, 1).setDuration(PlayerModule.AUTO_PLAY_NEXT_SECONDS * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        percent = 0;
        invalidate();
    }

    public boolean isRunning() {
        return animator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(4, 4, getWidth() - 4, getHeight() - 4);
        canvas.drawArc(oval, -90, 360 * percent, false, paint);
    }
}
