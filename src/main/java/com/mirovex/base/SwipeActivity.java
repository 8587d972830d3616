package com.mirovex.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * Base of the screens that close with a swipe to the right. It also gives each screen a handler
 * whose messages go to handleMessageImpl.
 */
public class SwipeActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    protected Handler mWorkerHandler;
    private boolean swipeEnabled = true;
    private boolean swipeAllowed;
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMessageImpl(msg);
            }
        };
    }

    protected void handleMessageImpl(Message msg) {
    }

    /** Which kind of screen this is; 0 a plain one. */
    public int provideIdentity() {
        return 0;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** A swipe that starts where this answers true does not close the screen. */
    public boolean forbiddenSwipeInSpecialStatus(MotionEvent ev) {
        return false;
    }

    public boolean isInPlayView() {
        return false;
    }

    /** The swipe closed the screen. */
    public void onScrollToClose() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swipeAllowed = swipeEnabled && !forbiddenSwipeInSpecialStatus(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeAllowed) {
            float dx = ev.getX() - downX;
            if (dx > getWindow().getDecorView().getWidth() / 3f && Math.abs(ev.getY() - downY) < dx / 2) {
                onScrollToClose();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
