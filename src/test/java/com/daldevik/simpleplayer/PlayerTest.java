/*
 * Drives PlayerActivityV2 under Robolectric against the ApiServer from AppStart: opening it from
 * the home grid, a list, a local file or an ad, then playing, pausing and seeking, changing
 * orientation, handling back, the landscape pad's controls, the retry tip and the mini player.
 * Screens are opened through controller or open, which record every controller in started so
 * tearDown can take each one down. Time passes only when the main looper is idled with idle or
 * idleUntil. lastAsked reports which video id the newest play-URL request named, which is how the
 * tests see what the player moves on to.
 */
package com.daldevik.simpleplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldevik.facade.PlayerUiMiniImpl;
import com.daldevik.facade.PlayerUiNativePadImpl;
import com.daldevik.module.primaryplayer.PlayerModule;
import com.daldevik.view.PercentRingView;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.view.BatteryLevelView;
import com.kg.v1.welcome.WelcomeActivity;
import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.feedplayer.VideoType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import account.UserSession;
import apiserver.ApiServer;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.hd.R;
import tv.yixia.component.third.net.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen (E1) and the player's views (E2), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Set once for the whole class and read by lastAsked and the retry test for the requests the
     * player sent.
     */
    private static ApiServer server;
    /**
     * Filled by controller; without it, activities from one test would stay resumed into the next.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @Before
    public void setUp() {
        // Runs before every test, after startServer has run once for the class.
        AppStart.playableVideos();
    }

    @After
    public void tearDown() {
        // Pause, stop, destroy follows the order Android uses when an activity goes away, so each
        // player is destroyed before the next test begins.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeGridVideoPlaysPausesAndSeeks() throws Exception {
        Activity home = AppStart.launch();
        // More than two items are needed because the click goes to adapter position 2, the third
        // item, which must have a bound view holder.
        AppStart.await(() -> grid(home) != null && grid(home).getAdapter().getItemCount() > 2);
        grid(home).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric only records the started intent, so the test checks its target and then
        // opens it itself.
        Intent tapped = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivityV2.class.getName(), tapped.getComponent().getClassName());
        PlayerActivityV2 screen = open(tapped);
        PlayerModule module = screen.iPlayerModule;
        // Three seconds of looper time, so the current time reads 00:02 or 00:03 depending on when
        // playback began counting.
        idle(3);
        View bottom = screen.findViewById(R.id.ui_player_controller_bottom);
        // Times are mm:ss; 01:23 is a duration of 83 seconds.
        assertEquals("01:23", text(bottom, R.id.durationTime));
        assertTrue(text(bottom, R.id.currentTime).matches("00:0[23]"));

        // The first click pauses the video that open waited for.
        bottom.findViewById(R.id.player_module_hd_play).performClick();
        assertFalse(module.getPlayer().isPlaying());
        Thread.sleep(250);                           // the bar takes one click in 200 ms
        bottom.findViewById(R.id.player_module_hd_play).performClick();
        assertTrue(module.getPlayer().isPlaying());
        SeekBar bar = bottom.findViewById(R.id.play_progress);
        // setProgress alone does not seek; the player reacts on onStopTrackingTouch, called by
        // hand here. Progress is in milliseconds: 60000 is 01:00, and the one second idled after
        // it may show 01:01.
        bar.setProgress(60000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(1);
        assertTrue(text(bottom, R.id.currentTime).matches("01:0[01]"));
    }

    @Test
    public void listPlaysItsIndexGoesOnAtItsEndAndStepsBothWays() throws Exception {
        // The list travels as an ArrayList extra; index 1 makes v1002, the second entry, the first
        // video asked for.
        Intent intent = new Intent().putExtra("playParamsList", new ArrayList<>(Arrays.asList(
                video("v1001"), video("v1002"), video("v1003"))));
        PlayerActivityV2 screen = open(intent.putExtra("playParamsListIndex", 1));
        assertEquals("v1002", lastAsked());
        idleUntil(() -> "v1003".equals(lastAsked()));          // 4 s, then the 5 s countdown
        assertTrue(((ImageView) screen.findViewById(R.id.player_download_img)).getDrawable() != null);
        AppStart.await(() -> screen.iPlayerModule.getPlayer().isPlaying());
        PlayerUiNativePadImpl pad = pad(screen);
        // After the first pad event, the newest request still names v1003.
        pad.onPlayerEvent(9);
        assertEquals("v1003", lastAsked());
        // The second event switches videos without another request for v1003.
        pad.onPlayerEvent(10);                     // its URL is known by now: played at once
        AppStart.await(() -> screen.iPlayerModule.getPlayer().isPlaying());
        // video() takes the name's digit from the id's last character, so the title Recommended 2
        // shows that v1002 is now current.
        assertEquals("Recommended 2", screen.iPlayerModule.getCurrentPlayDataCenter().getTitle());
    }

    @Test
    public void localFilePlaysOnlyAfterTheStoragePermission() throws Exception {
        // Gives ShadowMediaPlayer a 4000 ms clip for the path the file URI names, so it can
        // prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Movies/clip.mp4"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Movies/clip.mp4"));
        // controller rather than open: without the permission the video never plays, so open would
        // wait for nothing.
        ActivityController<PlayerActivityV2> denied = controller(intent);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(denied.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no permission dialog, so the denial is delivered by hand with the
        // request code the screen is expected to handle.
        denied.get().onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法获取权限", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.get().isFinishing());

        // Granted on the application, so the next screen holds the permission when it starts and
        // can play at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PlayerActivityV2 granted = open(intent);
        assertEquals("clip.mp4", granted.iPlayerModule.getCurrentPlayDataCenter().getTitle());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, granted.getRequestedOrientation());   // a file plays full screen only
    }

    @Test
    public void backTurnsToPortraitFirstThenLeavesForTheMainScreenUnlessAnotherPlayerIsBelow() throws Exception {
        PlayerActivityV2 screen = open(new Intent().putExtra("playParams", video("v1001")));
        View details = screen.findViewById(R.id.player_detail_container);
        // setRequestedOrientation only records the request; turn then applies the matching
        // configuration, because Robolectric does not rotate by itself.
        screen.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        turn(screen, "+land");
        assertEquals(View.GONE, details.getVisibility());
        // In landscape, back only asks for portrait and keeps the screen open.
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.isFinishing());
        turn(screen, "+port");
        assertEquals(View.VISIBLE, details.getVisibility());
        // The second back, in portrait, finishes the screen and starts WelcomeActivity with
        // CLEAR_TOP, since no other player sits below.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Opened while the first player is still alive, so back here finishes without starting any
        // other screen.
        PlayerActivityV2 above = open(new Intent().putExtra("playParams", video("v1002")));
        above.onBackPressed();
        assertTrue(above.isFinishing());
        assertNull(shadowOf(above).getNextStartedActivity());
    }

    @Test
    public void landscapeButtonTurnsTheScreenFullAndBack() throws Exception {
        PlayerActivityV2 screen = open(new Intent().putExtra("playParams", video("v1001")));
        View toggle = screen.findViewById(R.id.ui_player_controller_bottom).findViewById(R.id.player_to_landscape_img);
        toggle.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        turn(screen, "+land");
        // pad reads child 1 of player_area, so this also relies on the pad being the second child
        // there.
        assertTrue(pad(screen).isLandscape());
        idle(1);
        // Waits past the button's click window, as the grid test does, so the second click is not
        // dropped.
        Thread.sleep(250);
        toggle.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void padControlsShowTitleTimesBatteryAndClock() throws Exception {
        // Set before the screen opens, so it starts in landscape with the pad's top bar.
        RuntimeEnvironment.setQualifiers("+land");
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The clock is read before and after opening, so the check holds even if the minute turns
        // while the screen starts.
        String opened = clock.format(new Date());
        PlayerActivityV2 screen = open(new Intent().putExtra("playParams", video("v1003")));
        View top = screen.findViewById(R.id.ui_player_controller_top);
        assertEquals("Recommended 3", text(screen.findViewById(R.id.ui_player_tip_layer), R.id.player_title_textview));
        assertEquals("01:23", text(screen.findViewById(R.id.ui_player_controller_bottom), R.id.durationTime));
        // Level 45 out of scale 100 should give a fill of 45 / 100 = 0.45.
        screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        // idle(0) runs only what is already queued, delivering the broadcast without moving the
        // clock.
        idle(0);
        BatteryLevelView battery = top.findViewById(R.id.battery_img);
        assertEquals(0.45f, battery.getFillPercent(), 0.001);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertTrue(Arrays.asList(opened, clock.format(new Date())).contains(text(top, R.id.time_tx)));
    }

    @Test
    public void topBarOfAPlayerOpenedSignedInFollowsASignOut() throws Exception {
        // Signed in before the screen opens, so the top bar is built for a signed-in user.
        UserSession.getInstance().signIn(new JSONObject().put("userId", "u1"), "t1");
        RuntimeEnvironment.setQualifiers("+land");
        PlayerActivityV2 screen = open(new Intent().putExtra("playParams", video("v1003")));
        // The sign-out happens after opening; the battery update must still reach the bar.
        UserSession.getInstance().signOut();
        screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        idle(0);
        assertEquals(0.45f, ((BatteryLevelView) screen.findViewById(R.id.battery_img)).getFillPercent(), 0.001);
    }

    @Test
    public void tipLayerShowsLoadingThenRetryOnError() throws Exception {
        // This id is expected to fail, so the screen is built with controller and playback is
        // never awaited.
        ActivityController<PlayerActivityV2> controller = controller(new Intent().putExtra("playParams", video("missing")));
        View tips = controller.get().findViewById(R.id.ui_player_tip_layer);
        AppStart.await(() -> tips.findViewById(R.id.pretend_tip_retry_play_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tips.findViewById(R.id.tip_loading_img).getVisibility());
        tips.findViewById(R.id.pretend_tip_retry_play_img).performClick();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.tip_loading_img).getVisibility());
        // The retry must send a second play-URL request for the same id; the filter counts only
        // requests whose videoIds is missing.
        AppStart.await(() -> server.received("/video/play_url").stream().filter(p -> "missing".equals(p.get("videoIds"))).count() == 2);
        assertEquals(2, server.received("/video/play_url").stream().filter(p -> "missing".equals(p.get("videoIds"))).count());
    }

    @Test
    public void floatPlayMovesTheVideoToTheMiniPlayerWhichCountsDownToNextAndCloses() throws Exception {
        PlayerActivityV2 screen = open(new Intent().putExtra("playParamsList", new ArrayList<>(Arrays.asList(video("v1002"), video("v1003")))));
        PlayerModule module = screen.iPlayerModule;
        View floatButton = screen.findViewById(R.id.player_float_play_img);
        // The float button is shown for this list-opened screen.
        assertEquals(View.VISIBLE, floatButton.getVisibility());
        floatButton.performClick();
        // After the click, the module's UI is the mini player, and the screen's tip layer shows
        // its play icon meanwhile.
        PlayerUiMiniImpl mini = (PlayerUiMiniImpl) module.getUi();
        assertTrue(mini.isShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_player_tip_layer).findViewById(R.id.tip_play_img).getVisibility());
        // Two clicks pause and then resume, so the clip can reach its end and start the countdown
        // to the next video.
        mini.findViewById(R.id.btn_vertical_pause).performClick();
        assertFalse(module.getPlayer().isPlaying());
        mini.findViewById(R.id.btn_vertical_pause).performClick();

        View next = mini.findViewById(R.id.auto_play_next_tip);
        idleUntil(() -> next.getVisibility() == View.VISIBLE);
        assertTrue(((PercentRingView) mini.findViewById(R.id.next_play_percent_ring)).isRunning());
        // The countdown is running, but no request for the next video has gone out yet.
        assertEquals("v1002", lastAsked());
        idleUntil(() -> "v1003".equals(lastAsked()));
        // Once the next video is asked for, the countdown tip hides.
        assertEquals(View.GONE, next.getVisibility());

        PlayerActivityV2 other = open(new Intent().putExtra("playParams", video("v1001")));   // a new player closes it
        assertFalse(mini.isAttachedToWindow());
        // After the mini player closes, the first screen's module has its pad back as its UI.
        assertEquals(pad(screen), module.getUi());
        assertTrue(other.iPlayerModule.getPlayer().isPlaying());
    }

    @Test
    public void adVideoEndsOnItsActionAndReplay() throws Exception {
        // A 3000 ms clip for the ad's URL, so the four seconds of idling below pass its end and
        // the end view appears.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://ads.example/v/a1.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoModel ad = new VideoModel(VideoType.ADVideo);
        ad.setVideoPath("http://ads.example/v/a1.mp4");
        // The AdItem is parsed from JSON the way the app receives it.
        ad.setAdItem(GsonUtils.fromJson("{\"creative_id\":\"c1\",\"sponsor_name\":\"Kite\",\"app_package_name\":\"com.example.kite\"}", AdItem.class));
        PlayerActivityV2 screen = open(new Intent().putExtra("playParams", ad));
        idle(4);
        View end = screen.findViewById(R.id.ui_player_ad_end_view);
        assertEquals(View.VISIBLE, end.getVisibility());
        // The icon text is the first character of sponsor_name.
        assertEquals("K", text(end, R.id.ad_user_icon_tx));
        assertEquals("下载", text(end, R.id.ad_download_action_layout));
        // Replay hides the end view and starts the ad again.
        end.findViewById(R.id.tip_ad_re_play_tx).performClick();
        AppStart.await(() -> screen.iPlayerModule.getPlayer().isPlaying());
        assertEquals(View.GONE, end.getVisibility());
    }

    // --- helpers

    private ActivityController<PlayerActivityV2> controller(Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the returned screen is
        // live.
        ActivityController<PlayerActivityV2> controller = Robolectric.buildActivity(PlayerActivityV2.class, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Opens the player screen and waits until its video plays. */
    private PlayerActivityV2 open(Intent intent) throws InterruptedException {
        PlayerActivityV2 screen = controller(intent).get();
        // The assertion after the wait fails the test if playback has not begun by then.
        AppStart.await(() -> screen.iPlayerModule.getPlayer().isPlaying());
        assertTrue(screen.iPlayerModule.getPlayer().isPlaying());
        return screen;
    }

    private static VideoModel video(String id) {
        VideoModel video = new VideoModel();
        video.setVideoId(id);
        // The name ends with the id's last character: v1003 gives Recommended 3.
        video.setVideoName("Recommended " + id.substring(id.length() - 1));
        return video;
    }

    private static String lastAsked() {
        // The newest request is last. With no requests, the index is -1 and get throws, so callers
        // use this only after a screen has asked for a URL.
        List<java.util.Map<String, String>> asked = server.received("/video/play_url");
        return asked.get(asked.size() - 1).get("videoIds");
    }

    private static PlayerUiNativePadImpl pad(Activity screen) {
        // The pad is expected to be the second child of player_area.
        return (PlayerUiNativePadImpl) ((ViewGroup) screen.findViewById(R.id.player_area)).getChildAt(1);
    }

    private static void turn(Activity screen, String orientation) {
        // setQualifiers changes the configuration Robolectric reports; onConfigurationChanged is
        // called by hand so the screen applies it without being recreated.
        RuntimeEnvironment.setQualifiers(orientation);
        screen.onConfigurationChanged(screen.getResources().getConfiguration());
    }

    private static void idle(int seconds) {
        // idleFor moves the paused main looper's clock forward and runs everything due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the player's clock in half seconds until the condition holds (a minute at most). */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each step idles half a second of looper time. The short real sleep gives work on other
        // threads a chance to post back before the condition is checked again.
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(5);
        }
        // Checked once more, so a condition that never held fails here instead of the loop simply
        // ending.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView grid(Activity home) {
        // Null until the home screen has its list, which the grid test's wait allows for.
        return home.findViewById(R.id.id_recyclerView);
    }
}
