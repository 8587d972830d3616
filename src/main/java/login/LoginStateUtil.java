package login;

import settings.GeneralSettings;
import tv.yixia.bobo.hd.R;

/**
 * How the signed-in style shows.
 */
public class LoginStateUtil {

    /** Whether the feeds show in the friends' style: the global config's friend switch. */
    public static boolean isFriendStyle() {
        return GeneralSettings.getInstance().getBoolean("bb_friend_switch", false);
    }

    /** The background of the photo gallery's bars: a bitmap, dark at its top edge. */
    public static int getBarBackgroundRes() {
        return R.drawable.photo_bar_bg;
    }
}
