package account;

import org.json.JSONObject;

import prefs.PrefsStore;

/**
 * The signed-in user's session: the account and token the server returned at sign-in, kept in
 * the app's preferences until the user signs out.
 */
public class UserSession extends PrefsStore {

    private static final UserSession sInstance = new UserSession();

    private UserSession() {
        super("user_session");
    }

    public static UserSession getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return getToken() != null;
    }

    /** The signed-in user's id, null when nobody is signed in. */
    public static String getUserId() {
        return sInstance.getString("userId", null);
    }

    public String getUserName() {
        return getString("nickName", null);
    }

    public String getAvatarUrl() {
        return getString("userIcon", null);
    }

    /** The session token the server gave at sign-in; requests carry it. */
    public String getToken() {
        return getString("token", null);
    }

    public boolean isRestricted() {
        return getBoolean("restricted", false);
    }

    public boolean isNewUser() {
        return getBoolean("newUser", false);
    }

    /** Keeps the account ({userId, nickName, userIcon, restricted, newUser}) and its token. */
    public void signIn(JSONObject user, String token) {
        putString("userId", user.optString("userId"));
        putString("nickName", user.optString("nickName"));
        putString("userIcon", user.optString("userIcon"));
        putBoolean("restricted", user.optBoolean("restricted"));
        putBoolean("newUser", user.optBoolean("newUser"));
        putString("token", token);
    }

    public void signOut() {
        for (String key : new String[]{"userId", "nickName", "userIcon", "token"}) {
            putString(key, null);
        }
        putBoolean("restricted", false);
        putBoolean("newUser", false);
    }
}
