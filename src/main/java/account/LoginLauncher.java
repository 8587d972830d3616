package account;

import android.app.Activity;

import com.kg.v1.index.follow.FollowLoginActivity;

/**
 * Opens the sign-in screen for a feature that needs an account (the source tells which).
 */
public class LoginLauncher {

    private static final LoginLauncher sInstance = new LoginLauncher();

    public static LoginLauncher getInstance() {
        return sInstance;
    }

    public void startLogin(Activity activity, int source) {
        FollowLoginActivity.start(activity, null);
    }
}
