/*
 * Turns a sideways drag across the view into a seek. The press records the finger's x and the
 * listener's progress. Moves decide whether the drag has gone far enough to count. The lift turns
 * the distance into a share of the duration, seeks, reports the end and clears the listener's
 * state. The flags set from outside are read again on every event, and release() drops the
 * listener so later touches go to View's default handling.
 */
package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The layer over the video that takes the player's gestures: a sideways drag seeks (the layer's
 * width is the whole video). While the video is not playing, or only taps are answered, it seeks
 * nothing.
 */
public class GestureLayerView extends View {

    /** What the gestures act on. */
    public interface GestureListener {
        void seekTo(int position);

        void onGestureEnd(boolean isSeeking);

        int getCurrentPlayProgress();

        int getCurrentPlayDuration();

        void clearGestureState();

        void toggleLock();

        boolean isControlsLocked();

        boolean isControlsShown();
    }

    private GestureListener listener;
    private boolean landscape;
    private boolean onlySingleTap;
    private boolean playing;
    private float downX;
    /**
     * Progress at the press; the seek target is an offset from this, not from where playback is at
     * the lift.
     */
    private int downPosition;
    private boolean seeking;

    public GestureLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setScreenOrientation(boolean landscape) {
        this.landscape = landscape;
    }

    public void setOnlyResponseSingleTapEvent(boolean onlySingleTap) {
        this.onlySingleTap = onlySingleTap;
    }

    public void setPlayStatus(boolean playing) {
        this.playing = playing;
    }

    public void release() {
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || onlySingleTap || !playing || listener.isControlsLocked()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = listener.getCurrentPlayProgress();
                seeking = false;
                // Claiming the press is what makes the view receive the later move and up events
                // of this gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Sticky once set: the drag counts after it moves more than a twentieth of the
                // width from the press, e.g. 54 px on a 1080 px view, even if the finger then
                // comes back.
                seeking |= Math.abs(event.getX() - downX) > getWidth() / 20f;
                return true;
            case MotionEvent.ACTION_UP:
                if (seeking && getWidth() > 0) {
                    int duration = listener.getCurrentPlayDuration();
                    // Distance as a share of the width, times the duration: on a 1000 px view with
                    // a duration of 600000, a 250 px drag to the right adds 150000 to the progress
                    // at the press, and the result is then clamped to 0..duration.
                    int position = downPosition + (int) ((event.getX() - downX) / getWidth() * duration);
                    listener.seekTo(Math.max(0, Math.min(duration, position)));
                }
                listener.onGestureEnd(seeking);
                listener.clearGestureState();
                return true;
            default:
                return true;
        }
    }
}
