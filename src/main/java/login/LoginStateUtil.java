package login;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import accountstate.AccountState;
import settings.GeneralSettings;
import tv.yixia.bobo.hd.R;

/**
 * How the signed-in style shows: a signed-in user's player gets the compact layout and bold
 * titles; a restricted account is in teenager mode.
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

    public static boolean isLoggedIn() {
        return AccountState.getInstance().isLoggedIn();
    }

    public static boolean isTeenagerMode() {
        return AccountState.getInstance().isRestricted();
    }

    /** A title is bold while signed in. */
    public static void applyStyle(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(null, isLoggedIn() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
