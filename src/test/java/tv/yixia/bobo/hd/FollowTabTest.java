/*
 * Drives the Follow tab from a real launch against the shared ApiServer. A seed user signs in
 * through the phone dialog, follows are set through the app's own IFollowPresent requests, and the
 * checks read the feed's RecyclerView, its CardRecyclerAdapter data and the feed_player fragment.
 * Follows and the session persist on the server and in singletons across tests, so tearDown signs
 * in again when needed, unfollows u1 to u3, signs out and closes every started activity. The
 * helpers expect an order: launch loads the config before openFollow, and a sign-in comes before
 * follow.
 */
package tv.yixia.bobo.hd;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardRecyclerAdapter;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.index.base.FloatViewPlayerManagerFragment;
import com.kg.v1.index.follow.FollowHomeFragment;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.kg.v1.index.follow.IFollowPresent;
import com.kg.v1.logic.GlobalConfig;
import com.kg.v1.welcome.WelcomeActivity;
import com.mirovex.v3.model.media.BbMediaUser;
import com.yixia.upload.entities.VSUploadEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.UserSession;
import androidx.test.platform.app.InstrumentationRegistry;
import api.ApiUrls;
import apiserver.ApiServer;
import component.ComponentManager;
import login.LoginHelper;
import prefs.AppPrefs;
import tv.yixia.component.third.net.NetGo;
import upload.UploadComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Follow tab from the app's start against the API stand-in: the followed users' row, a
 * user's feed, the all-users panel, the tab of one who follows nobody; the feed's auto-play, a
 * pushed video's card; a video being uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    private static ApiServer server;
    /**
     * Every activity a test builds is added here so tearDown can close it; tearDown also opens the
     * sign-in from the first one.
     */
    private final List<Activity> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() throws Exception {
        // A test may end signed out, so the same seed user signs in again before the unfollows
        // below are sent.
        if (!UserSession.getInstance().isLogin()) {                // Dev's follows go, for the other tests
            LoginHelper.getInstance().openLogin(started.get(0), 0);
            signIn();
        }
        // Unfollows all three seed users whatever the test followed, then signs out before the
        // activities are closed.
        follow(false, "u1", "u2", "u3");
        UserSession.getInstance().signOut();
        AppStart.close(started);
    }

    @Test
    public void rowShowsFollowedUsersAndEachOpensTheirFeed() throws Exception {
        FragmentActivity main = launch();
        LoginHelper.getInstance().openLogin(main, 0);
        signIn();
        follow(true, "u2", "u3");
        openFollow(main);
        ViewGroup row = main.findViewById(R.id.follow_user_list);
        // The row starts with an All entry, then one entry per followed user; the feed holds
        // videos from both users.
        assertEquals(Arrays.asList("All", "Ben", "Cleo"), names(row));
        assertEquals(Arrays.asList("u2", "u3"), uploaders(feed(main)));

        row.getChildAt(2).performClick();                      // Cleo
        AppStart.await(() -> uploaders(feed(main)).equals(Arrays.asList("u3")));
        assertEquals(Arrays.asList("u3"), uploaders(feed(main)));
        // The selection moves from the All entry to the tapped user.
        assertEquals(Arrays.asList(false, true), Arrays.asList(row.getChildAt(0).isSelected(), row.getChildAt(2).isSelected()));
        // The newest feed request carries the tapped user's id in its uid parameter.
        assertEquals("u3", server.received("/follow/feed").get(server.received("/follow/feed").size() - 1).get("uid"));

        main.findViewById(R.id.follow_more_btn).performClick(); // the panel of all of them
        // The panel is added to its container after the click, so the wait is for its first child.
        AppStart.await(() -> main.findViewById(R.id.follow_more_user_ui_container) != null
                && ((ViewGroup) main.findViewById(R.id.follow_more_user_ui_container)).getChildCount() > 0);
        GridView panel = (GridView) ((ViewGroup) main.findViewById(R.id.follow_more_user_ui_container)).getChildAt(0);
        assertEquals(3, panel.getCount());
        // Clicks position 1 with id 1. The feed then narrows to that user, and the panel's
        // fragment is removed.
        panel.performItemClick(panel.getChildAt(1), 1, 1);      // Ben
        AppStart.await(() -> uploaders(feed(main)).equals(Arrays.asList("u2")));
        assertEquals(Arrays.asList("u2"), uploaders(feed(main)));
        assertNull(followHome(main).getChildFragmentManager().findFragmentByTag("MineFollowUsersFragmentV2"));
        assertEquals(true, row.getChildAt(1).isSelected());
    }

    @Test
    public void signedOutFollowsNobodyAndTheTabFollowsASignInAndOut() throws Exception {
        FragmentActivity main = openFollow(launch());
        // Signed out, the feed holds only the empty-tip card, and the row above it is not shown.
        assertEquals(Arrays.asList(CardType.Follow_EMPTY_TIP), cardTypes(main));
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.follow_ui_nav_container).getVisibility());

        main.findViewById(R.id.tab_mine).performClick();            // Dev signs in on the Mine tab's sign-in screen
        ShadowLooper.idleMainLooper();
        // The login button lives in the Mine tab's fragment, which exists only after the tab is
        // clicked and the looper has run.
        main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView().findViewById(R.id.id_login_button).performClick();
        // Main is paused as the system would pause it when the login screen comes to the front, so
        // the resume below follows the usual return path.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Robolectric starts no activity by itself, so the login screen is built from the intent
        // that main recorded as started.
        Activity login = Robolectric.buildActivity(FollowLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        started.add(login);
        // Choosing phone sign-in shows the dialog that signIn fills in.
        login.findViewById(R.id.mine_login_phone).performClick();
        signIn();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        follow(true, "u1", "u2", "u3");
        openFollow(main);                                           // back: his row and feed
        assertEquals(Arrays.asList("All", "Ada", "Ben", "Cleo"), names(main.findViewById(R.id.follow_user_list)));
        assertEquals(Arrays.asList("u1", "u2", "u3"), uploaders(feed(main)));

        // The tab is expected to react to switching away and back after the sign-out.
        LoginHelper.getInstance().logout();
        main.findViewById(R.id.tab_mine).performClick();
        openFollow(main);                                           // back: the empty tip, no row
        assertEquals(Arrays.asList(CardType.Follow_EMPTY_TIP), cardTypes(main));
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.follow_ui_nav_container).getVisibility());
    }

    @Test
    public void feedAutoPlaysTheCardNearTheMiddleAndStopsTheOneLeaving() throws Exception {
        FragmentActivity main = openFollow(onWifiFollowingBen(launch()));
        // Half a second of simulated time lets the player pick and start the card nearest the
        // middle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FloatViewPlayerManagerFragment player = (FloatViewPlayerManagerFragment) main.getSupportFragmentManager().findFragmentByTag("feed_player");
        RecyclerView feed = feed(main);
        // The player starts on the first card on screen, with that card's video id and the player
        // view inside the card's container.
        AbsPlayerCardItemView first = player.getPlayerCardItemView();
        assertEquals(feed.getChildAt(0), first);
        CardDataItemForMain firstCard = first.getCardDataItem();
        assertEquals(first.getCardDataItem().getMediaItem().getMediaId(), player.getCurrentPlayVideoId());
        assertEquals(1, first.getPlayerContainer().getChildCount());

        // the user drags the list up a card and a half: the first leaves, the second is the nearest
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the list's bottom and moves up by one and a half card
        // heights. With a 400 px card, dy = -600. Event i is at y + dy * i / 9, so i = 9 reaches
        // -600 and the UP at i = 10 lands at -666, slightly past it.
        int x = feed.getWidth() / 2, y = feed.getHeight() - 10, dy = -first.getHeight() * 3 / 2;
        for (int i = 0; i <= 10; i++) {
            // Eleven events 100 ms apart: DOWN at 0, MOVE for 1 to 9, UP at 10. The looper is
            // advanced between them so the list scrolls as it goes.
            feed.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y + dy * i / 9, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more second for the fling to settle and the player to move to the new nearest card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AbsPlayerCardItemView next = player.getPlayerCardItemView();
        assertEquals(((CardRecyclerAdapter) feed.getAdapter()).getDataList().get(1), next.getCardDataItem());
        assertEquals(next.getCardDataItem().getMediaItem().getMediaId(), player.getCurrentPlayVideoId());
        // The second card plays its own video, not the first card's, and holds the single player
        // view.
        assertNotEquals(firstCard.getMediaItem().getMediaId(), player.getCurrentPlayVideoId());
        assertEquals(1, next.getPlayerContainer().getChildCount());
    }

    @Test
    public void pushedVideoPlaysItsCardInTheFollowFeed() throws Exception {
        onWifiFollowingBen(launch());
        AppPrefs.get().putInt("bobo.jump.video.push", 2);          // as a config that plays pushed videos in the feed
        String second = "v1005";                                    // Ben's second video: the feed's second card
        // receivePush waits for the notification whose id is the hash of the message id. tap
        // builds the activity its click intent names, and that activity then starts the main
        // screen.
        Activity dispatch = AppStart.tap(AppStart.receivePush("{\"id\":\"f1\",\"msgId\":\"pf1\",\"title\":\"Ben\","
                + "\"content\":\"New video\",\"showType\":1,\"vid\":\"" + second + "\"}"));
        // The main screen opened by the push is built from the dispatch activity's started intent
        // and tracked for tearDown.
        FragmentActivity main = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(dispatch).getNextStartedActivity()).setup().get();
        started.add(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits for at least two cards, since the pushed video is expected as the second.
        AppStart.await(() -> feed(main) != null && feed(main).getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FloatViewPlayerManagerFragment player = (FloatViewPlayerManagerFragment) main.getSupportFragmentManager().findFragmentByTag("feed_player");
        assertEquals(second, ((CardRecyclerAdapter) feed(main).getAdapter()).getDataList().get(1).getMediaItem().getMediaId());
        // With the push config set, the player plays the pushed video in its card rather than the
        // first card.
        assertEquals(second, player.getCurrentPlayVideoId());
    }

    @Test
    public void uploadingVideoShowsFirstAndGetsItsPlayUrl() throws Exception {
        // A small file in the cache directory is the video to upload. Registering its file URI
        // with the media player shadow as 10,000 ms long lets the player prepare it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vs_upload.mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + file.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi connected, as the auto-play test also sets it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity main = openFollow(launch());              // following nobody: the empty tip
        LoginHelper.getInstance().openLogin(main, 0);              // Ada signs in
        AppStart.signIn("13800000001", "ada-pass");
        // Read before the upload; the same list object is checked again after it.
        List<CardDataItemForMain> cards = ((CardRecyclerAdapter) feed(main).getAdapter()).getDataList();
        assertEquals(CardType.Follow_EMPTY_TIP, cards.get(0).getCardType());

        // the camera plugin hands its video to the upload component
        VSUploadEntity upload = new VSUploadEntity(file.getPath());
        ((UploadComponent) ComponentManager.getInstance().getComponent("component.bobo.upload")).upload(upload);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, cards.size());                              // the empty tip made way
        assertEquals("file://" + file.getPath(), cards.get(0).getMediaItem().getMediaId());
        FloatViewPlayerManagerFragment player = (FloatViewPlayerManagerFragment) main.getSupportFragmentManager().findFragmentByTag("feed_player");
        assertEquals("file://" + file.getPath(), player.getCurrentPlayVideoId());   // it plays from its file

        AppStart.await(() -> upload.getVideoId() != null);           // uploaded; its play URL is asked 2 s on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Polls until the card's media id is no longer the file URI, which happens once the play
        // URL answer is in.
        AppStart.await(() -> !cards.get(0).getMediaItem().getMediaId().startsWith("file://"));
        String id = upload.getVideoId();
        // The newest play URL request asks for just the uploaded video's id.
        assertEquals(id, last(server.received("/video/play_url")).get("videoIds"));
        assertEquals(id, cards.get(0).getMediaItem().getMediaId());
        assertEquals("vs_upload.mp4", cards.get(0).getMediaItem().getBbMediaBasic().getTitle());
        assertEquals(id, player.getCurrentPlayVideoId());
        // the play URL went into Ada's history: out again, for the other tests of the shared server
        Map<String, Object> delete = new HashMap<>();
        delete.put("list", id);
        // Sent with no callback; the await only checks that the server received the delete.
        NetGo.<String>post(ApiUrls.Edit.DELETE_HISTORY).addObjectParams(delete).enqueue(null);
        AppStart.await(() -> !server.received(ApiUrls.Edit.DELETE_HISTORY).isEmpty());
    }

    /** The config is in (it allows auto-play), as a first start asks it; a start's own answer too. */
    private static void configIn() throws InterruptedException {
        // resetStatus lets requestConfig fetch again even after an earlier launch loaded the
        // config. The wait ends once the auto-play flag bobo.video.is.play is stored as true.
        GlobalConfig.getInstance().resetStatus();
        GlobalConfig.getInstance().requestConfig();
        AppStart.await(() -> AppPrefs.get().getBoolean("bobo.video.is.play", false));
        // Then 25 rounds of 20 ms, about half a second, for the launch's other answers to arrive
        // and run.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** On Wi-Fi, the seed's videos playable, Dev signed in and following Ben (u2). */
    private static FragmentActivity onWifiFollowingBen(FragmentActivity main) throws Exception {
        // Registers every seed video's play URL with the media player shadow, so the cards can
        // prepare and play them.
        AppStart.playableVideos();
        ConnectivityManager cm = (ConnectivityManager) InstrumentationRegistry.getInstrumentation().getTargetContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LoginHelper.getInstance().openLogin(main, 0);
        signIn();
        follow(true, "u2");
        return main;
    }

    /** Dev signs in through the sign-in dialog shown (phone and password). */
    private static void signIn() throws InterruptedException {
        AppStart.signIn("13800000004", "dev-pass");
    }

    /** The main screen, the config in. */
    private FragmentActivity launch() throws Exception {
        // Tracked for tearDown, and the config is loaded before any tab opens.
        FragmentActivity main = (FragmentActivity) AppStart.launch();
        started.add(main);
        configIn();
        return main;
    }

    private static FragmentActivity openFollow(FragmentActivity main) throws Exception {
        // The wait ends once the feed list exists with at least one card, or at AppStart.await's
        // limit.
        main.findViewById(R.id.tab_follow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the tab's delayed first load
        AppStart.await(() -> feed(main) != null && feed(main).getAdapter().getItemCount() > 0);
        return main;
    }

    private static FollowHomeFragment followHome(FragmentActivity main) {
        return (FollowHomeFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
    }

    /** The list of the feed shown, once its cards are in. */
    private static RecyclerView feed(FragmentActivity main) {
        // Searches the Follow tab fragment's child fragments for one whose root's first child is a
        // RecyclerView. Returns null while the tab fragment or that child is not yet added, which
        // the await conditions allow for.
        for (Fragment child : followHome(main) == null ? new ArrayList<Fragment>() : followHome(main).getChildFragmentManager().getFragments()) {
            if (child.getView() instanceof ViewGroup && ((ViewGroup) child.getView()).getChildAt(0) instanceof RecyclerView) {
                return (RecyclerView) ((ViewGroup) child.getView()).getChildAt(0);
            }
        }
        return null;
    }

    /** The uploaders of the feed's cards, each once, in order. */
    private static List<String> uploaders(RecyclerView feed) {
        List<String> users = new ArrayList<>();
        for (CardDataItemForMain card : ((CardRecyclerAdapter) feed.getAdapter()).getDataList()) {
            // A card without a media item counts as a null uploader.
            String user = card.getMediaItem() == null ? null : card.getMediaItem().getBbMediaUser().getUserId();
            if (!users.contains(user)) {
                users.add(user);
            }
        }
        // Sorted in natural order, so the result follows user ids, not feed positions: cards by
        // u3, u2, u3 give [u3, u2], then [u2, u3].
        users.sort(null);
        return users;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static List<CardType> cardTypes(FragmentActivity main) {
        List<CardType> types = new ArrayList<>();
        for (CardDataItemForMain card : ((CardRecyclerAdapter) feed(main).getAdapter()).getDataList()) {
            types.add(card.getCardType());
        }
        return types;
    }

    private static List<String> names(ViewGroup row) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Reads each row entry's follow_user_name text, the All entry included.
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.follow_user_name)).getText().toString());
        }
        return names;
    }

    /** Follows (or unfollows) the users through the app's follow requests. */
    private static void follow(boolean follow, String... userIds) throws InterruptedException {
        // A one-element array lets the anonymous callbacks count. Successes and errors both count,
        // so the wait ends when every request is answered, not only when every one worked.
        int[] answered = {0};
        IFollowPresent present = new IFollowPresent(InstrumentationRegistry.getInstrumentation().getTargetContext(), new IFollowPresent.FollowCallback() {
            @Override
            public void onFollowSucc(BbMediaUser mediaUser, List<CardDataItemForMain> mediaRelations) {
                answered[0]++;
            }

            @Override
            public void onUnFollowSucc(BbMediaUser mediaUser) {
                answered[0]++;
            }

            @Override
            public void onFollowErr(boolean isFollow, BbMediaUser mediaUser) {
                answered[0]++;
            }
        }, 0);
        for (String id : userIds) {
            BbMediaUser user = new BbMediaUser();
            user.setUserId(id);
            if (follow) {
                present.follow(user);
            } else {
                present.unFollow(user);
            }
        }
        // Ends after about five seconds even if some answers are missing; the assertions that
        // follow catch that.
        AppStart.await(() -> answered[0] == userIds.length);
    }
}
