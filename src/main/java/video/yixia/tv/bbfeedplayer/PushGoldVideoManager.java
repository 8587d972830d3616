package video.yixia.tv.bbfeedplayer;

import java.util.HashSet;
import java.util.Set;

/**
 * The videos a push opened that give gold once the user is logged in; the details pane asks a
 * logged-out user to log in for them.
 */
public class PushGoldVideoManager {

    private static final PushGoldVideoManager sInstance = new PushGoldVideoManager();

    private final Set<String> videoIds = new HashSet<>();

    public static PushGoldVideoManager getInstance() {
        return sInstance;
    }

    public boolean isPushGoldVideo(String videoId, int source) {
        return videoIds.contains(videoId);
    }

    public void removeVideo(String videoId) {
        videoIds.remove(videoId);
    }

    /** The user logged in from the video's tip: its gold is given, the tip not shown again. */
    public void onLoginFromVideo(String videoId) {
        videoIds.remove(videoId);
    }
}
