package player;

/**
 * Connect and read timeouts (ms) of the player's network, one pair for mobile networks and one for
 * Wi-Fi, as the global config serves them.
 */
public class PlayTimeoutConfig {

    private static final PlayTimeoutConfig sInstance = new PlayTimeoutConfig();

    private int connectTimeout3g;
    private int readTimeout3g;
    private int connectTimeoutWifi;
    private int readTimeoutWifi;

    public static PlayTimeoutConfig getInstance() {
        return sInstance;
    }

    public void setTimeout3g(int connect, int read) {
        connectTimeout3g = connect;
        readTimeout3g = read;
    }

    public void setTimeoutWifi(int connect, int read) {
        connectTimeoutWifi = connect;
        readTimeoutWifi = read;
    }
}
