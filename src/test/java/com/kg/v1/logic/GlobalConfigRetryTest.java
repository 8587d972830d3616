/*
 * Checks the start-up config fetch against a failing server. The server is set failing before the
 * test runs, so the app's start fetch fails and is reported as a client event. The test then lets
 * simulated main-looper time pass: no new request after 4 s, and one more request by the 5th
 * second. That request succeeds, stores the share tips and adds no second failure report.
 * failReports counts failures from the server's log against a baseline taken in setup.
 */
package com.kg.v1.logic;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.ApiUrls;
import apiserver.ApiServer;
import prefs.AppPrefs;
import tv.yixia.bobo.hd.AppStart;

import static org.junit.Assert.assertEquals;

/**
 * The global config fetch at start with the server down: the failure is reported, a retry runs
 * 5 s later and, with the server back, stores the config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigTestApp.class)
public class GlobalConfigRetryTest {

    private static ApiServer sServer;
    private static int sReportsBefore;

    @BeforeClass
    public static void startFailingServer() throws Exception {
        sServer = AppStart.server();
        // The server's log may already hold failure reports from earlier tests in this JVM, so
        // every check counts from this baseline.
        sReportsBefore = failReports();
        // Robolectric creates the Application after @BeforeClass, so the start fetch already meets
        // the failing server.
        sServer.setFailing(true);
    }

    @AfterClass
    public static void recoverServer() {
        // Later classes share this server and need it to answer again.
        sServer.setFailing(false);
    }

    @Test
    public void failureIsReportedAndRetried() throws Exception {
        AppStart.await(() -> failReports() > sReportsBefore);
        // Exactly one: only the start fetch has failed so far.
        assertEquals(sReportsBefore + 1, failReports());
        // Cleared so the await below can only be satisfied by the retry's stored value.
        AppPrefs.getInstance().putString("bobo_share_tips", null);
        int requests = sServer.received(ApiUrls.PostApiPaths.GLOBAL_CONFIG).size();
        sServer.setFailing(false);
        // 4 s is short of the retry delay, so the request count must not move.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(requests, sServer.received(ApiUrls.PostApiPaths.GLOBAL_CONFIG).size());
        // One more second brings the looper to the 5 s mark, where the retry is posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppStart.await(() -> AppPrefs.getInstance().getString("bobo_share_tips", null) != null);
        assertEquals(requests + 1, sServer.received(ApiUrls.PostApiPaths.GLOBAL_CONFIG).size());
        assertEquals("分享给好友一起看", AppPrefs.getInstance().getString("bobo_share_tips", null));
        // The successful retry adds no further failure report.
        assertEquals(sReportsBefore + 1, failReports());
    }

    /** The config failures the statistics intake got. */
    private static int failReports() {
        int count = 0;
        for (Map<String, String> params : sServer.received(ApiUrls.CLIENT_EVENT_URL)) {
            // This is a substring match on the JSON in the "data" parameter; the quotes around the
            // name stop a longer event name from matching.
            if (params.get("data").contains("\"event\":\"global_request_new_config_fail\"")) {
                count++;
            }
        }
        return count;
    }
}
