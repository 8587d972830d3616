package login;

import settings.GeneralSettings;

/**
 * The style the signed-in state gives the app's pages.
 */
public class LoginStateUtil {

    /** Whether the feeds show in the friends' style: the global config's friend switch. */
    public static boolean isFriendStyle() {
        return GeneralSettings.getInstance().getBoolean("bb_friend_switch", false);
    }
}
