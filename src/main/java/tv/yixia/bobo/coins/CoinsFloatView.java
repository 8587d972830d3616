package tv.yixia.bobo.coins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import tv.yixia.bobo.hd.R;

/**
 * The coins earned, floating over the player screen; it can be dragged, and the float views of the
 * other screens follow it.
 */
public class CoinsFloatView extends TextView {

    private float lastX;
    private float lastY;

    public CoinsFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showCoins();
    }

    /** Shown only when asked and not in landscape. */
    public void updateVisibility(boolean show, boolean landscape) {
        setVisibility(show && !landscape ? VISIBLE : GONE);
    }

    /** The player went on with a video: the coins counted so far show. */
    public void onPlayComplete() {
        showCoins();
    }

    /** The view holds nothing beyond its screen. */
    public void release() {
    }

    private void showCoins() {
        setText(getResources().getString(R.string.coins_float_count, CoinsFloatManager.getInstance().getCoins()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                params.leftMargin += (int) (event.getRawX() - lastX);
                params.topMargin += (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                setLayoutParams(params);
                return true;
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post(new CoinsFloatEvent(hashCode(), params.leftMargin, params.topMargin));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
