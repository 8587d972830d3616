/*
 * Drives the Home tab through whole launches of the app under Robolectric, against one ApiServer
 * that is started once before the class and shared by every test in it. Each test launches through
 * the launch helper, which records the activity in started so that tearDown can hand it to
 * AppStart.close and switch the server's failure mode back off. Assertions read the UI back
 * through helpers that walk the tab strip, the ViewPager adapter's fragments and their
 * RecyclerView grids, and they check the server's request log for the pages asked. settle advances
 * the main looper's clock with no real time passing, while pause spends real time on answers that
 * must not arrive.
 */
package tv.yixia.bobo.hd;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.commonview.view.Tips;
import com.kg.v1.model.ChannelModel;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import app.videolist.VideoItemCallback;
import appconfig.AppConstants;
import tv.yixia.bobo.hd.adapter.TabFragmentAdapter;
import tv.yixia.bobo.hd.fragment.HdVideoFragment;
import tv.yixia.bobo.hd.fragment.RecommendDialogFragment;
import tv.yixia.bobo.hd.presenter.VideoListPresenter;
import tv.yixia.bbgame.base.BaseRecyclerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab from the app's start against the API stand-in: channel tabs, a channel's grid,
 * the channel menu and the recommend dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Tabs after the second launch, and the menu's own grid before editing, must equal this list
     * exactly, order included.
     */
    private static final List<String> SERVER_TOP = Arrays.asList("Following", "Recommended", "Funny", "Movies", "Music", "Society", "Games");

    private static ApiServer server;
    /**
     * JUnit makes a fresh instance for each test method, so this list only ever holds the
     * activities of the running test.
     */
    private final List<Activity> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        // The reset comes first: keptListShowsWhileTheServerIsDown turns failure on, and without
        // this the next test would start against a failing server.
        server.setFailing(false);
        AppStart.close(started);
    }

    /**
     * Two launches: the first still shows 28 built-in tabs, and the second shows SERVER_TOP only
     * once the first launch's channel answer has been cached.
     */
    @Test
    public void serverChannelsBecomeTabsAndShowFirstOnNextStart() throws Exception {
        Activity first = launch();
        // the first start shows the built-in list the start-up kept, and asks the server
        assertEquals(28, tabs(first).size());
        // Without this wait, the second launch could race the first one's channel request and read
        // the built-in list again.
        awaitServerChannelsKept();
        Activity next = launch();
        assertEquals(SERVER_TOP, tabs(next));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")          // the tablet: page 1's rows leave the grid room
    public void gridPagesRefreshesAndOpensThePlayer() throws Exception {
        Activity activity = launch();
        clickTab(activity, 1);                       // "推荐", the server's Recommended (20 videos)
        // getFragment(1) is the adapter's page for tab 1; its grid is filled from /video/index
        // with cateId 261.
        HdVideoFragment page = (HdVideoFragment) ((TabFragmentAdapter) pager(activity).getAdapter()).getFragment(1);
        RecyclerView grid = page.getView().findViewById(R.id.id_recyclerView);
        AppStart.await(() -> grid.getAdapter().getItemCount() == 20);   // page 2 comes unscrolled
        assertEquals(20, grid.getAdapter().getItemCount());
        assertTrue(title(grid, 0).startsWith("Recommended"));
        // Scrolling far past the last row asks for the next page; page 3 comes back empty.
        grid.scrollBy(0, 100000);                    // page 3 is empty: the end
        AppStart.await(() -> pagesAsked("261").contains("3"));
        // Scroll back a little and reach the bottom again: after the empty page, this second reach
        // must not ask for page 4, and pause gives it real time to show up if it did.
        grid.scrollBy(0, -500);
        grid.scrollBy(0, 100000);
        pause();
        assertFalse(pagesAsked("261").contains("4"));

        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();   // page 1 replaces the list
        // The log then holds 1, 2, 3 from before, plus 1 and 2 from the refresh, since page 2
        // again follows without scrolling. The count stays at 20, not 40, because the refresh
        // replaces the list.
        AppStart.await(() -> pagesAsked("261").size() == 5 && grid.getAdapter().getItemCount() == 20);
        assertEquals(Arrays.asList("1", "2", "3", "1", "2"), pagesAsked("261"));
        assertEquals(20, grid.getAdapter().getItemCount());

        // Scroll to the top and settle so that position 2 has a bound view holder;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
        grid.scrollToPosition(0);
        settle();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric records the intent instead of starting the player, so the test checks the
        // target class by name and the serialized VideoModel under playParams.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.daldevik.simpleplayer.PlayerActivityV2", intent.getComponent().getClassName());
        VideoModel model = (VideoModel) intent.getSerializableExtra("playParams");
        // The model must carry the id of the tapped item and its title, that of the third item in
        // the list.
        assertEquals(item(grid, 2).getMediaId(), model.getVideoId());
        assertEquals("Recommended Pick #3", model.getVideoName());
    }

    @Test
    public void unreachableServerShowsRetryAndRetryLoads() throws Exception {
        Activity activity = launch();
        // Kept so the host can be put back before the retry; the field is static and shared by the
        // whole app.
        String host = AppConstants.API_HOST;
        AppConstants.API_HOST = "http://api.invalid";    // no such host: the network can't reach it
        clickTab(activity, 2);                       // "搞笑", the server's Funny, nothing kept yet
        Tips tips = pageView(activity, 2).findViewById(R.id.id_tips);
        AppStart.await(() -> tips.findViewById(R.id.tips_retry).isShown());
        assertTrue(tips.findViewById(R.id.tips_retry).isShown());
        // The host is restored before the tap, so the retry reaches the server and loads Funny's 4
        // videos.
        AppConstants.API_HOST = host;
        tips.findViewById(R.id.tips_retry).performClick();
        RecyclerView grid = pageView(activity, 2).findViewById(R.id.id_recyclerView);
        AppStart.await(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Once items arrive, the tips view with its retry button is hidden.
        assertFalse(tips.isShown());

        // a failed pull-to-refresh ends the refresh and keeps the items
        AppConstants.API_HOST = "http://api.invalid";
        SwipeRefreshLayout refresh = pageView(activity, 2).findViewById(R.id.id_swipe_refresh);
        // onRefresh is called directly rather than by a pull, so setRefreshing(true) sets the
        // state that a pull would; the wait then shows that the failure path turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ((TabFragmentAdapter) pager(activity).getAdapter()).getFragment(2)).onRefresh();
        AppStart.await(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        // The items of the earlier load stay: 4 before the failed refresh and 4 after it.
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void keptListShowsWhileTheServerIsDown() throws Exception {
        Activity activity = launch();
        // Tab 0's first page of 8 items must be loaded before the server fails, so that the app
        // has a list to keep.
        awaitPage(activity, 0, 8);
        server.setFailing(true);
        // With the server set to fail, this second launch can fill tab 0 only from what the first
        // one kept.
        Activity next = launch();
        RecyclerView grid = pageView(next, 0).findViewById(R.id.id_recyclerView);
        AppStart.await(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals("Following Update #1", title(grid, 0));
    }

    @Test
    public void channelMenuEditsTheTabsAndJumps() throws Exception {
        Activity activity = launch();
        awaitServerChannelsKept();
        clickTab(activity, 5);                       // "Society": the edit keeps it
        // Opens the channel menu; awaitMenu returns the user's grid (recycler_view_1), and
        // recycler_view_2 holds the recommended channels.
        activity.findViewById(R.id.id_edit_nav_imageView).performClick();
        RecyclerView mine = awaitMenu(activity);
        RecyclerView recommended = activity.findViewById(R.id.recycler_view_2);
        assertEquals(SERVER_TOP, names(mine));
        assertEquals(Arrays.asList("Travel", "Food"), names(recommended));
        assertTrue(named(recommended, "Travel").findViewById(R.id.tv_channel_mark).isShown());   // new to the user

        // tv_btn_edit toggles edit mode. While editing, a tap moves a channel between the two
        // grids; the next tap on it ends editing and applies the result.
        activity.findViewById(R.id.tv_btn_edit).performClick();
        settle();
        // settle after each move so that the adapters rebind before names() reads the grids'
        // children.
        named(mine, "Funny").performClick();         // mine -> recommended
        settle();
        named(recommended, "Travel").performClick(); // recommended -> mine
        settle();
        drag(mine, "Movies", "Music");
        // Traced: removing Funny gives Following, Recommended, Movies, Music, Society, Games;
        // Travel is appended after Games; dragging Movies just past Music swaps those two.
        assertEquals(Arrays.asList("Following", "Recommended", "Music", "Movies", "Society", "Games", "Travel"), names(mine));
        activity.findViewById(R.id.tv_btn_edit).performClick();   // done: the tabs follow
        AppStart.await(() -> tabs(activity).size() == 7);
        assertEquals(names(mine), tabs(activity));
        // Society moved from index 5 to index 4, and the pager follows it rather than staying at
        // position 5.
        assertEquals(names(mine).indexOf("Society"), pager(activity).getCurrentItem());   // still chosen
        // Tab 2 now belongs to Music; its page must load Music's 3 videos instead of showing
        // Funny's old page.
        clickTab(activity, 2);                       // the page is the new channel's, not the old one's
        AppStart.await(() -> pageGridSize(activity, 2) == 3);
        assertTrue(title(pageView(activity, 2).findViewById(R.id.id_recyclerView), 0).startsWith("Music"));

        activity.findViewById(R.id.id_edit_nav_imageView).performClick();
        // Outside edit mode, a tap on a channel jumps to it: Games sits at index 5 of the edited
        // list, and the menu's content view is emptied.
        named(awaitMenu(activity), "Games").performClick();       // jump
        settle();
        assertEquals(5, pager(activity).getCurrentItem());
        assertTrue(((ViewGroup) activity.findViewById(R.id.id_menu_content_view)).getChildCount() == 0);

        clickTab(activity, 0);                       // back on the first tab: the next edit keeps it
        activity.findViewById(R.id.id_edit_nav_imageView).performClick();
        mine = awaitMenu(activity);
        activity.findViewById(R.id.tv_btn_edit).performClick();
        settle();
        // Travel is the last channel, so removing it leaves 6 tabs; the check is that the first
        // tab, chosen before the edit, stays selected.
        named(mine, "Travel").performClick();
        settle();
        activity.findViewById(R.id.tv_btn_edit).performClick();
        AppStart.await(() -> tabs(activity).size() == 6);
        settle();
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void aClosedScreenGetsNoAnswer() throws Exception {
        // The activity is built but not set up; its own LifecycleRegistry lets the test move the
        // lifecycle that the presenter watches, apart from the activity's.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).get();
        LifecycleRegistry lifecycle = new LifecycleRegistry(screen);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        List<BbMediaItem> answer = new ArrayList<>();
        VideoListPresenter presenter = new VideoListPresenter(screen, lifecycle, new VideoItemCallback() {
            public void updateVideoListTask(List<BbMediaItem> items) { answer.addAll(items); }
            public void callBackVideoItemClickTask(BbMediaItem item) { }
            public void onError(String tag, Throwable e) { }
        });
        presenter.setCateId(261);                    // Recommended: 20 videos
        presenter.loadPage(1, true);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);    // before the answer comes
        // pause gives the server's answer real time to arrive; because the lifecycle was destroyed
        // first, the callback must never add items.
        pause();
        assertTrue(answer.isEmpty());
    }

    @Test
    public void recommendDialogShows() throws Exception {
        FragmentActivity activity = (FragmentActivity) launch();
        // Shown through the activity's support FragmentManager; settle lets the fragment
        // transaction run so the dialog exists.
        RecommendDialogFragment.showRecommendDialog(activity.getSupportFragmentManager());
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The title is searched for through the dialog's whole decor view tree, because the test
        // does not rely on a view id.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recommended for you"));
    }

    // --- helpers

    private Activity launch() throws Exception {
        // Every activity launched this way is recorded so that tearDown closes it.
        Activity activity = AppStart.launch();
        started.add(activity);
        return activity;
    }

    /**
     * Depth-first search: true if view itself is a TextView with exactly this text, otherwise each
     * child is tried in turn. For a view that is not a ViewGroup, the loop condition fails at once
     * and the result is false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The server's answer to the start's channel request is kept. */
    private static void awaitServerChannelsKept() throws InterruptedException {
        // The cache is null until an answer is kept; a first top channel named "Following", the
        // first of SERVER_TOP, marks the server's list.
        AppStart.await(() -> ChannelModel.getCache() != null
                && "Following".equals(ChannelModel.getCache().getData().getTop().get(0).getName()));
    }

    /** Half a second of real time for answers that should not come. */
    private static void pause() throws InterruptedException {
        // 25 rounds of running due main-looper tasks and then sleeping 20 ms: 25 × 20 = 500 ms of
        // real time, so work off the main thread can finish and post, and the next idle runs what
        // it posted.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void settle() {
        // Moves the paused main looper's clock 500 ms ahead and runs what falls due in that
        // window, such as delayed posts and animations, without any real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<String> tabs(Activity activity) {
        // The strip is the first child of id_slideLayout, and each of its children is the TextView
        // of one tab, in tab order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.id_slideLayout)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static void clickTab(Activity activity, int index) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.id_slideLayout)).getChildAt(0);
        // settle lets the page switch and the new page's first work run before the caller reads
        // the page.
        strip.getChildAt(index).performClick();
        settle();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.id_viewPager);
    }

    private static View pageView(Activity activity, int index) {
        // Fragment.getView() is null until the fragment has made its view, so callers must show
        // the page first or this throws.
        return ((TabFragmentAdapter) pager(activity).getAdapter()).getFragment(index).getView();
    }

    private static int pageGridSize(Activity activity, int index) {
        return ((RecyclerView) pageView(activity, index).findViewById(R.id.id_recyclerView)).getAdapter().getItemCount();
    }

    private static HdVideoFragment awaitPage(Activity activity, int index, int size) throws InterruptedException {
        // After the wait, a settle and a second assertion check that the size still holds once
        // pending work has run.
        AppStart.await(() -> pageGridSize(activity, index) == size);
        settle();
        assertEquals(size, pageGridSize(activity, index));
        return (HdVideoFragment) ((TabFragmentAdapter) pager(activity).getAdapter()).getFragment(index);
    }

    private static BbMediaItem item(RecyclerView grid, int position) {
        // Unchecked cast: a grid whose adapter is not a BaseRecyclerAdapter throws
        // ClassCastException here.
        return ((BaseRecyclerAdapter<BbMediaItem, ?>) grid.getAdapter()).getItem(position);
    }

    private static String title(RecyclerView grid, int position) {
        return item(grid, position).getBbMediaBasic().getTitle();
    }

    /**
     * The page parameter of every /video/index request the server logged for this cateId, as
     * strings, in arrival order; the refresh check compares this order.
     */
    private static List<String> pagesAsked(String cateId) {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> params : server.received("/video/index")) {
            if (cateId.equals(params.get("cateId"))) {
                pages.add(params.get("page"));
            }
        }
        return pages;
    }

    private static RecyclerView awaitMenu(Activity activity) throws InterruptedException {
        // settle lets the menu start opening; the wait allows for the title row not existing yet,
        // and a second settle lays out the grids before names() reads them.
        settle();
        AppStart.await(() -> activity.findViewById(R.id.layout_title_1) != null
                && activity.findViewById(R.id.layout_title_1).isShown());
        settle();
        return activity.findViewById(R.id.recycler_view_1);
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Only attached child views are read, in layout order, not the adapter's data, so channels
        // scrolled out of view would be missed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_channel_name)).getText().toString());
        }
        return names;
    }

    private static View named(RecyclerView grid, String name) {
        // For an unknown name, indexOf gives -1 and getChildAt(-1) returns null, so a misspelt
        // name fails as a NullPointerException in the caller.
        return grid.getChildAt(names(grid).indexOf(name));
    }

    /** Long press on one channel (edit mode) and drag it just past another. */
    private static void drag(RecyclerView grid, String from, String to) {
        View source = named(grid, from);
        View target = named(grid, to);
        // The touch starts at the source's centre; dx ends 10 px past the target's left edge so
        // the drop lands just beyond it, and dy brings it to the target's row. Example: source
        // left 0 and target left 200 give dx 210.
        float x = source.getLeft() + source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        float dx = target.getLeft() - source.getLeft() + 10;
        float dy = target.getTop() - source.getTop();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click after DOWN starts the drag; two MOVE events, halfway and then the full
        // way, and an UP 20 ms apart follow, and settle lets the move animations finish.
        source.performLongClick();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }
}
