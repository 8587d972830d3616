package com.kg.v1.logic;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.ApiUrls;
import apiserver.ApiServer;
import prefs.AppPrefs;
import preload.PreloadManager;
import settings.FeatureSettings;
import settings.GeneralSettings;
import tv.yixia.bobo.hd.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The global config: fetched at the app's start from the API stand-in and parsed into the
 * settings stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfigTestApp.class)
public class GlobalConfigTest {

    private static ApiServer sServer;
    private static int sRequestsBefore;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AppStart.server();
        sRequestsBefore = sServer.received(ApiUrls.PostApiPaths.GLOBAL_CONFIG).size();
    }

    @Test
    public void startFetchesAndStoresTheConfig() throws Exception {
        // the stores may hold an earlier test's values; the answer is taken only when the looper runs
        AppPrefs.getInstance().putString("bobo_share_tips", null);
        AppStart.await(() -> AppPrefs.getInstance().getString("bobo_share_tips", null) != null);
        assertEquals(sRequestsBefore + 1, sServer.received(ApiUrls.PostApiPaths.GLOBAL_CONFIG).size());
        assertEquals("hd_feed_b", GeneralSettings.getInstance().getString("KuaiGengAbTestkey", null));
        assertEquals("分享给好友一起看", AppPrefs.getInstance().getString("bobo_share_tips", null));
        assertEquals(30 * 60 * 1000L, AppPrefs.getInstance().getLong("read_phone_max_interval_time", 0));
        assertEquals(1800000L, GeneralSettings.getInstance().getLong("kg_feed_home_refresh_time", 0));
        // under 30 s: not taken
        assertEquals(-1L, GeneralSettings.getInstance().getLong("kg_breathing_light_tip_time", -1));
        assertEquals("shot", FeatureSettings.getInstance().getString("bb_friend_shot_action_id", null));
        // the newer preload takes over: the older one's switch goes off
        assertTrue(PreloadManager.getInstance().getBoolean("kg_mp4_switch", false));
        assertEquals(6, PreloadManager.getInstance().getInt("kg_mp4_outer_add_task_number", 0));
        assertEquals(20, PreloadManager.getInstance().getInt("looper_duration_limit", 0));
        assertFalse(GeneralSettings.getInstance().getBoolean("kg_mp4_switch", true));
        assertEquals(5, GeneralSettings.getInstance().getInt("kg_mp4_outer_add_task_number", 0));
    }
}
