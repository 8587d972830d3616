/*
 * Feeds push messages as JSON through AppStart.receivePush and checks what the app does with each.
 * The first test covers the posted notification, the launcher badge and the report on deletion.
 * The second covers a tapped video message opening the player. The third covers a notice message
 * selecting the messages tab. Before each test the EventBus default instance is cleared, and
 * activities a test opens are collected in started and closed afterwards. badgeCount reads the
 * app's broadcasts, and reported scans the server's client-event log by event name.
 */
package com.kg.v1.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.kg.v1.player.model.VideoModel;
import com.kg.v1.welcome.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import apiserver.ApiServer;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.hd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages handed in by the push stand-in: the notification (H1) and its tap (H2).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static ApiServer server;
    /**
     * Collected so tearDown can close them; otherwise they would stay registered into the next
     * test.
     */
    private final List<Activity> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    /** Main screens other test classes left up stay on the shared event bus: this class takes a new bus. */
    @Before
    public void newEventBus() throws Exception {
        // Clearing the static defaultInstance makes the next EventBus.getDefault() build a new
        // bus. Subscribers registered on the old one then get no events from this class.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDown() {
        AppStart.close(started);
    }

    @Test
    public void messageInBackgroundPostsImageNotificationCountsAndReportsItsDeletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With showType 1 and an image path, the app posts a big-picture notification.
        Notification notification = AppStart.receivePush("{\"id\":\"m1\",\"msgId\":\"p1\",\"title\":\"New video\","
                + "\"content\":\"Watch this\",\"showType\":1,\"vid\":\"v1\",\"contentType\":1,\"image\":\"/img/push1.png\"}");
        assertEquals("New video", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Watch this", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The collapsed view uses the app's own small layout instead of the standard template.
        assertEquals(R.layout.push_small_content, notification.contentView.getLayoutId());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id the app uses is its package name.
        assertNotNull(nm.getNotificationChannel(app.getPackageName()));
        // no screen is up: the launcher badge counts it (right after the notification is posted)
        AppStart.await(() -> badgeCount(app) > 0);
        // Exactly one: only this message has been counted.
        assertEquals(1, badgeCount(app));

        // Firing deleteIntent acts as if the notification was removed, which the app reports as
        // push_del_by_sys.
        notification.deleteIntent.send();
        AppStart.await(() -> reported("push_del_by_sys"));
        assertTrue(reported("push_del_by_sys"));
    }

    @Test
    public void tappedVideoMessageOpensThePlayerAndIsReported() throws Exception {
        Notification notification = AppStart.receivePush("{\"id\":\"m2\",\"msgId\":\"p2\",\"title\":\"Hot\","
                + "\"content\":\"A video\",\"showType\":1,\"vid\":\"v1001\"}");
        // AppStart.tap returns the activity the content intent opened. That activity is kept for
        // closing.
        Activity dispatch = AppStart.tap(notification);
        started.add(dispatch);
        assertEquals(DispatchActivity.class, dispatch.getClass());
        // DispatchActivity starts the player itself; its shadow records that intent.
        Intent player = shadowOf(dispatch).getNextStartedActivity();
        assertEquals("com.daldevik.simpleplayer.PlayerActivityV2", player.getComponent().getClassName());
        // The player receives the message's vid inside a serialized VideoModel under "playParams".
        VideoModel model = (VideoModel) player.getSerializableExtra("playParams");
        assertEquals("v1001", model.getVideoId());
        AppStart.await(() -> reported("push_click_notify"));
        assertTrue(reported("push_click_notify"));
    }

    @Test
    public void tappedNoticeMessageSelectsTheMessagesTab() throws Exception {
        // A showType of 4 with informType "3010" is treated as a reply notice that targets the
        // messages tab.
        Notification notification = AppStart.receivePush("{\"id\":\"m3\",\"msgId\":\"p3\",\"title\":\"Reply\","
                + "\"content\":\"Someone replied\",\"showType\":4,\"informType\":\"3010\"}");
        // no main screen up: it opens on the messages tab
        started.add(AppStart.tap(notification));
        // With no main screen up, the app starts WelcomeActivity, recorded on the application's
        // shadow. The test builds that activity from the recorded intent.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(WelcomeActivity.class, open).setup().get();
        started.add(main);
        assertTrue(main.findViewById(R.id.tab_news).isSelected());
        // the main screen up: it switches to the tab itself
        main.findViewById(R.id.tab_home).performClick();
        started.add(AppStart.tap(notification));
        assertTrue(main.findViewById(R.id.tab_news).isSelected());
        // With the main screen up, the tab changes in place and no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The count of the last launcher badge broadcast, 0 if none. */
    private static int badgeCount(Application app) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                // Later broadcasts overwrite earlier ones, so the last badge broadcast decides;
                // with none, the result stays 0.
                count = intent.getIntExtra("badge_count", 0);
            }
        }
        return count;
    }

    /** Whether the stand-in got a client event of that name. */
    private static boolean reported(String event) {
        for (Map<String, String> params : server.received(ApiUrls.CLIENT_EVENT_URL)) {
            // This matches the event name inside the JSON "data" parameter as a substring, with
            // the quotes included so that a longer name does not match.
            if (params.get("data").contains("\"event\":\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }
}
