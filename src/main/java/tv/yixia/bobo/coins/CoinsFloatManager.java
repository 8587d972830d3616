package tv.yixia.bobo.coins;

import com.mirovex.statistic.StatisticEvents;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import statistics.StatisticsReporter;

/**
 * Counts the coins of this run: each video watched on a player screen earns one, once.
 */
public class CoinsFloatManager {

    private static final CoinsFloatManager sInstance = new CoinsFloatManager();

    private final Set<String> rewardedVideos = new HashSet<>();

    public static CoinsFloatManager getInstance() {
        return sInstance;
    }

    /** Counts the video being watched; from: the page it plays on (1 the player screen). */
    public void startCount(String videoId, int from) {
        if (rewardedVideos.add(videoId)) {
            Map<String, String> params = new HashMap<>();
            params.put("mediaId", videoId);
            params.put("from", String.valueOf(from));
            StatisticsReporter.reportEvent(StatisticEvents.WATCH_EVENT_REWARD_COINS, params);
        }
    }

    public int getCoins() {
        return rewardedVideos.size();
    }
}
