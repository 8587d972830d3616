package com.commonview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel the user closes by swiping it down: past a third of its height it is done, else it goes
 * back in place.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeBackListener {
        /** The panel moved: how far (px) and which part of its height. */
        void onViewPositionChanged(float offset, float fraction);

        void swipeBackFinish();

        /** True while the panel's content needs the drag for itself. */
        boolean forbiddenSwipeInSpecialStatus();
    }

    private final int touchSlop;
    private OnSwipeBackListener listener;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = ev.getRawY() - downY > touchSlop && !canScrollVertically(-1)
                    && (listener == null || !listener.forbiddenSwipeInSpecialStatus());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(offset);
                if (listener != null) {
                    listener.onViewPositionChanged(offset, getHeight() > 0 ? offset / getHeight() : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setTranslationY(0);
                if (listener != null && offset > getHeight() / 3f) {
                    listener.swipeBackFinish();
                }
                return true;
            default:
                return true;
        }
    }
}
