package tv.yixia.bobo.coins;

import com.mirovex.statistic.StatisticEvents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import statistics.StatisticsReporter;

/**
 * Counts the coins of this run: a video watched to its end earns one coin, once.
 */
public class CoinsFloatManager {

    private static final CoinsFloatManager sInstance = new CoinsFloatManager();

    private final Set<String> rewardedVideos = new HashSet<>();
    private String countingVideoId;
    private int from;

    public static CoinsFloatManager getInstance() {
        return sInstance;
    }

    /** Starts counting the video being watched; from: the page it plays on (1 the player screen). */
    public void startCount(String videoId, int from) {
        this.countingVideoId = videoId;
        this.from = from;
    }

    /** The counted video played to its end: its coin, if it has not earned one yet. */
    void onPlayComplete() {
        if (countingVideoId != null && rewardedVideos.add(countingVideoId)) {
            Map<String, String> params = new HashMap<>();
            params.put("mediaId", countingVideoId);
            params.put("from", String.valueOf(from));
            StatisticsReporter.reportEvent(StatisticEvents.WATCH_EVENT_REWARD_COINS, params);
        }
    }

    public int getCoins() {
        return rewardedVideos.size();
    }
}
