package accountstate;

import java.util.Map;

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
}
