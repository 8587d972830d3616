package video.yixia.tv.bbuser.share;

import org.json.JSONObject;

import prefs.AppPrefs;

/**
 * The share board's style, as the global config stored it.
 */
public class ShareBoardManager {

    private static final ShareBoardManager sInstance = new ShareBoardManager();

    private JSONObject styleConfig;

    public static ShareBoardManager getInstance() {
        return sInstance;
    }

    /** Takes the stored style config again; none when it is empty or no JSON object. */
    public void reload() {
        JSONObject config = null;
        try {
            config = new JSONObject(AppPrefs.getInstance().getString("bb_share_board_style_config", ""));
        } catch (Exception ignored) {
            // no style config
        }
        styleConfig = config;
    }
}
