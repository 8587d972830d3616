/*
 * Decides on each touch event whether the parent may intercept it. On the first page the pager
 * keeps the gesture only for mostly horizontal leftward moves; on any other page it always keeps
 * the gesture.
 */
package tv.yixia.bobo.hd.fragment.search;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeCompatViewPager extends ViewPager {

    /*构造函数*/
    public SwipeCompatViewPager(Context context) {
        super(context);
        initTouchSlop();
    }

    public SwipeCompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop(){
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    private int touchSlop;

    float lastX;
    float lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(getCurrentItem() == 0) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Lifting the finger gives interception back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //宽度更宽，并且滑动角度大约30度
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    // A move counts when x decreased and the horizontal distance is more than
                    // twice the vertical, an angle under about 27 degrees. A move with dx 20 and
                    // dy 8 claims the gesture; one with dx 20 and dy 12 does not.
                    if (dx > 0 && (x - lastX) < 0 && dx * 0.5f > dy) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            // 记录上一次触摸的位置
            lastX = x;
            lastY = y;
        }else{
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(event);
    }
}
