/*
 * Takes over a downward drag on its photo, moves the photo with the finger and reports progress to
 * a listener, which decides what a dismiss means. onInterceptTouchEvent watches each gesture from
 * its down event. It claims the gesture once the drag is mostly vertical, points down, passes the
 * touch slop and the photo is not zoomed. From then on onTouchEvent gets the moves and the
 * release. The dragging flag carries that decision between the two methods; it is reset on each
 * down event and on release.
 */
package com.kg.v1.news.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import tv.yixia.component.third.sample.PhotoView;

/**
 * Holds one photo of the gallery: dragging the photo down (while it is not zoomed) moves it
 * with the finger, and letting it go past a quarter of the height dismisses the gallery; short
 * of that it springs back.
 */
public class DismissFrameLayout extends FrameLayout {

    public interface DismissListener {
        void onDismissSettle(boolean dismiss, boolean removed);

        void onDismissStart();

        void onDismissRestore();

        void onDismissEnable(boolean enable);

        void onDismissDrag(float fractionScreenHeight);
    }

    private final int touchSlop;
    private DismissListener dismissListener;
    private PhotoView photoView;
    private float downX;
    private float downY;
    private boolean dragging;

    public DismissFrameLayout(Context context) {
        this(context, null);
    }

    public DismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement below this scaled slop counts as a tap or jitter, not a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Without a photo view the intercept never claims a gesture, so this must be called before a
     * drag can start. It also clears any translation left by an earlier drag.
     */
    public void attachPhotoView(PhotoView photoView) {
        this.photoView = photoView;
        photoView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // With a slop of 8, a move 20 down and 5 sideways starts a drag. A move 20 down
                // and 25 sideways does not, which leaves horizontal swipes to the parent.
                if (!dragging && photoView != null && !photoView.isZoomed() && dy > touchSlop
                        && dy > Math.abs(event.getX() - downX)) {
                    dragging = true;
                    // Keeps the parent from taking the rest of the gesture while the photo is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (dismissListener != null) {
                        dismissListener.onDismissStart();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the child gets a
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // Clamped at 0, so dragging back above the start point leaves the photo at rest instead of
        // moving it up.
        float dy = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                photoView.setTranslationY(dy);
                if (dismissListener != null) {
                    // A fraction of this view's height: 300 px on a 1200 px view reports 0.25.
                    dismissListener.onDismissDrag(dy / getHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On a 1200 px view, a release at 301 px dismisses and a release at 300 px springs
                // back. A cancel is handled like a release.
                if (dy > getHeight() / 4f) {
                    if (dismissListener != null) {
                        dismissListener.onDismissSettle(true, true);
                    }
                } else {
                    photoView.animate().translationY(0).setDuration(150).start();
                    if (dismissListener != null) {
                        dismissListener.onDismissRestore();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
