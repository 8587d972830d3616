package actions;

import android.app.Activity;

/**
 * Runs the action that waits for a screen, such as a page to open once the player is up. Nothing
 * in this app leaves such an action yet.
 */
public class ActivityActionManager {

    private static final ActivityActionManager sInstance = new ActivityActionManager();

    public static ActivityActionManager getInstance() {
        return sInstance;
    }

    public void perform(Activity activity) {
    }
}
