package login;

import tv.yixia.bobo.hd.R;

/**
 * How the signed-in style shows.
 */
public class LoginStateUtil {

    /** The background of the photo gallery's bars: a bitmap, dark at its top edge. */
    public static int getBarBackgroundRes() {
        return R.drawable.photo_bar_bg;
    }
}
