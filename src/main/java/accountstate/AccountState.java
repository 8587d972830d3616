package accountstate;

import java.util.Map;

import account.UserSession;
import prefs.AppPrefs;

/**
 * The signed-in user's state.
 */
public class AccountState {

    private static final AccountState sInstance = new AccountState();

    private Map<String, String> config;

    public static AccountState getInstance() {
        return sInstance;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }

    /** Whether a user is signed in (the user's session holds the account). */
    public boolean isLoggedIn() {
        return UserSession.getInstance().isLogin();
    }

    /** The signed-in user's id, null when nobody is signed in. */
    public String getUserId() {
        return UserSession.getUserId();
    }

    /** Whether the account state was set up with the product's config (the Application does it at start). */
    public boolean isEnabled() {
        return config != null;
    }

    /** Whether the signed-in account is restricted (a minor's): such an account has several features off. */
    public boolean isRestricted() {
        return UserSession.getInstance().isRestricted();
    }

    /** Whether the app shows its cards in the search-video style (the global config's card style). */
    public boolean isSearchVideoStyle() {
        return AppPrefs.getInstance().getBoolean("bobo.card.app.style", false);
    }

    /** Whether friends' posts with several covers show three columns; they show two or three by count. */
    public boolean isFriendsThreeColumns() {
        return false;
    }

    /** Whether the user is new to the app. */
    public boolean isNewUser() {
        return UserSession.getInstance().isNewUser();
    }
}
