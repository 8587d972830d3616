/*
 * Checks that analytics events reach the shared ApiServer with the expected fields, and that while
 * the server fails they go into the CachedStatistic table and are sent and deleted on the next
 * activity start. Request counts are read before each step because the server keeps every request
 * across test classes. The helpers at the end read the newest request for a path and its JSON data
 * parameter.
 */
package statistics;

import android.app.Activity;

import com.kg.v1.ads.view.AdActionHelper;
import com.mirovex.ads.model.AdItem;
import com.mirovex.v1.databases.model.CachedStatistic;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import api.ApiUrls;
import apiserver.ApiServer;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.component.third.net.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * I1: the app's start and exit, an ad's show and click and a video error reach the stand-in with
 * their fields; with the server failing they are cached, and the next start sends and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsDeliveryTest {

    /**
     * The tracking URLs' paths are what the test later looks up among the server's requests, and
     * the __TS__ macro in the show URL must come back as digits.
     */
    static final String AD = "{\"view_id\":\"v1\",\"creative_id\":\"c1\",\"jump_type\":1,\"source\":0,"
            + "\"landing_url\":\"http://landing.example/page\",\"monitor_info\":{"
            + "\"impression_tracking_url\":[\"http://track.example/track/show?ts=__TS__\"],"
            + "\"click_tracking_url\":[\"http://track.example/track/click\"]}}";

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        // Turns failure mode off even when the test stops midway, so later tests find a working
        // server.
        server.setFailing(false);
    }

    @Test
    public void eventsReachServerOrAreCachedAndResent() throws Exception {
        // Baselines: the shared server still holds requests from earlier tests, so new ones are
        // counted from here.
        int starts = server.received(ApiUrls.START_URL).size();
        int adLogs = server.received("/log/event").size();
        Activity activity = AppStart.launch();
        AppStart.await(() -> server.received(ApiUrls.START_URL).size() > starts);
        JSONObject start = data(last(ApiUrls.START_URL));
        assertEquals(1, start.getInt("startType"));
        assertTrue(start.has("_uniqueId") && start.has("_udid"));

        AdItem ad = GsonUtils.fromJson(AD, AdItem.class);
        AdActionHelper.recordAdViewAt(null, ad, 3);
        AdActionHelper.handleAdClick(null, activity, ad, 2);
        StatisticsDeliver.sendVideoError("m1", "http://cdn.example/m1.mp4", 404, "10.0.0.1");
        // AppStart.await gives up after about five seconds without failing, so it is the
        // assertions below that catch a missing request.
        AppStart.await(() -> server.received("/log/event").size() >= adLogs + 2
                && !server.received(ApiUrls.VIDEO_ERROR_URL).isEmpty()
                && !server.received("/track/click").isEmpty());
        List<Map<String, String>> logs = server.received("/log/event");
        // The show was recorded before the click, so it is expected at the first new index and the
        // click right after it.
        JSONObject show = data(logs.get(adLogs));
        JSONObject showParams = new JSONObject(show.getString("parameters"));
        assertEquals("event_ad_client_show", show.getString("eventId"));
        // the position the caller decides, not the watch type
        assertEquals(3, showParams.getInt("position"));
        assertEquals(-1, showParams.getInt("watchType"));
        JSONObject click = data(logs.get(adLogs + 1));
        assertEquals("event_ad_client_click", click.getString("eventId"));
        assertEquals(104, new JSONObject(click.getString("parameters")).getInt("clickInfo"));
        assertEquals(404, data(last(ApiUrls.VIDEO_ERROR_URL)).getInt("errorCode"));
        assertTrue(server.received("/track/show").get(0).get("ts").matches("\\d+"));

        // server down: the ad log and the exit are kept in the database
        server.setFailing(true);
        // With the server failing, this ad log and the exit report sent on pause and stop both
        // fail and are stored; the await waits for exactly two rows.
        AdActionHelper.recordAdView(null, ad);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        AppStart.await(() -> cached().size() == 2);
        assertEquals(2, cached().size());

        // back up: the next start sends them and deletes them
        server.setFailing(false);
        int exits = server.received(ApiUrls.EXIT_URL).size();
        int logsBefore = server.received("/log/event").size();
        // Starting the activity again triggers the resend of the stored rows, which are deleted
        // once sent.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        AppStart.await(() -> cached().isEmpty());
        assertTrue(cached().isEmpty());
        assertEquals(exits + 1, server.received(ApiUrls.EXIT_URL).size());
        assertTrue(server.received("/log/event").size() > logsBefore);
    }

    private static List<CachedStatistic> cached() {
        // All rows of the cache table, read through DBFlow.
        return SQLite.select().from(CachedStatistic.class).where().queryList();
    }

    private static Map<String, String> last(String path) {
        List<Map<String, String>> list = server.received(path);
        // Newest request for the path; throws if none arrived.
        return list.get(list.size() - 1);
    }

    private static JSONObject data(Map<String, String> params) throws Exception {
        // Each request carries its payload as JSON text in the data parameter.
        return new JSONObject(params.get("data"));
    }
}
