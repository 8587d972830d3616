/*
 * Plays a short scale bounce on a view through one shared instance.
 */
package com.kg.v1.logic;

import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * The small bounce a like button gives when it is pressed.
 */
public class LikeAnimHelper {

    private static final LikeAnimHelper sInstance = new LikeAnimHelper();

    public static LikeAnimHelper getInstance() {
        return sInstance;
    }

    public void playLikeAnim(View view) {
        // Grows from the view's centre to 1.3 times in 150 ms, then the single reverse repeat
        // shrinks it back, 300 ms in all.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, view.getWidth() / 2f, view.getHeight() / 2f);
        anim.setDuration(150);
        anim.setRepeatCount(1);
        anim.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(anim);
    }
}
