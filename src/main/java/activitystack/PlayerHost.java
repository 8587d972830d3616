package activitystack;

import android.app.Activity;

/**
 * A screen that hosts a player: what it shows (the current video's id) and who it is.
 */
public interface PlayerHost {

    Activity getActivity();

    /** The key of the content on show: the playing video's id, empty when none. */
    String getContentDisplayKey();

    /** Which host this is: 1 the player screen. */
    int getWhoId();
}
