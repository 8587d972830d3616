/*
 * Drives the Mine tab through full launches: the header's response to signing in and out, the
 * history list's paging, refresh and deletion, the feedback and download pages, and each sign-in
 * path of the login screen. Activities the app asks to start are built from the intents
 * Robolectric records, and each one joins started so that tearDown hands it to AppStart.close.
 * Views are looked up through the Mine fragment tagged main_tab_3. Effects on the server are
 * checked in its request log, read per path with received.
 */
package tv.yixia.bobo.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevik.simpleplayer.PlayerActivityV2;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.mirovex.commponent.download.DownloadManager;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.UserSession;
import apiserver.ApiServer;
import login.LoginHelper;
import tv.yixia.bbgame.base.BaseRecyclerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab from the app's start against the API stand-in: the header follows the sign-in,
 * history, the download and feedback pages, and the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private static ApiServer server;
    /**
     * A fresh list for each test, since JUnit makes a new instance per test method.
     */
    private final List<Activity> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        AppStart.close(started);
    }

    @Test
    public void headerFollowsSignInAndOut() throws Exception {
        Activity main = openMine();
        // Signed out, the header shows the sign-in button and hides the name.
        assertTrue(mine(main).findViewById(R.id.id_login_button).isShown());
        assertFalse(mine(main).findViewById(R.id.id_name_textView).isShown());

        FollowLoginActivity login = openLogin(main);
        enterPhone(login, "not-her-pass");                   // refused: the screen stays
        // The refusal comes back asynchronously as a toast, so the check waits for it.
        AppStart.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in neither finishes the login screen nor opens a session.
        assertFalse(login.isFinishing() || UserSession.getInstance().isLogin());
        signInByPhone(login);
        TextView name = mine(main).findViewById(R.id.id_name_textView);
        assertEquals("Ada", name.getText().toString());
        assertTrue(name.isShown());
        assertFalse(mine(main).findViewById(R.id.id_login_button).isShown());
        ImageView avatar = mine(main).findViewById(R.id.id_avatar_imageView);
        // The picture loads asynchronously after sign-in, so the check waits until the default
        // image is replaced.
        AppStart.await(() -> !showsDefault(avatar));
        assertFalse(showsDefault(avatar));                    // the user's picture from the server

        // Signing out must put the header back as it was before: button shown, name hidden and the
        // default avatar.
        LoginHelper.getInstance().logout();
        settle();
        assertTrue(mine(main).findViewById(R.id.id_login_button).isShown());
        assertFalse(name.isShown());
        assertTrue(showsDefault(avatar));
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void historyPagesDeletesAndOpensTheOtherPages() throws Exception {
        Activity main = openMine();
        // Before any tap, the Mine tab shows the download page.
        assertNotNull(mine(main).findViewById(R.id.download_list));   // the default page
        // History needs a signed-in user; signed out, it stays empty, as the end of this test
        // shows.
        signInByPhone(openLogin(main));
        mine(main).findViewById(R.id.id_history_textView).performClick();
        settle();
        RecyclerView grid = mine(main).findViewById(R.id.id_recyclerView);
        AppStart.await(() -> grid.getAdapter().getItemCount() == 12);
        grid.scrollBy(0, 100000);
        // Reaching the bottom loads page 2: 12 items from page 1 plus 2 more give 14.
        AppStart.await(() -> grid.getAdapter().getItemCount() == 14);
        assertEquals(14, grid.getAdapter().getItemCount());
        grid.scrollBy(0, 100000);                       // page 3 is empty: the end
        AppStart.await(() -> pagesAsked().contains("3"));
        // As on the Home tab, a second reach of the bottom after the empty page 3 must not ask for
        // page 4.
        grid.scrollBy(0, -500);
        grid.scrollBy(0, 100000);
        pause();
        assertFalse(pagesAsked().contains("4"));

        grid.scrollToPosition(0);
        settle();
        String watched = item(grid, 2).getMediaId();     // a tap plays it, and it becomes the latest
        // The tap only records an intent; the test builds the player from it, waits for the
        // player's /video/play_url request for that id, and then refreshes history so the watched
        // video comes first.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.playableVideos();
        started.add(Robolectric.buildActivity(PlayerActivityV2.class, shadowOf(main).getNextStartedActivity()).setup().get());
        AppStart.await(() -> server.received("/video/play_url").stream().anyMatch(p -> watched.equals(p.get("videoIds"))));
        historyPage(main).onRefresh();
        AppStart.await(() -> item(grid, 0).getMediaId().equals(watched));
        assertEquals(watched, item(grid, 0).getMediaId());

        // The first tap shows the checkboxes; the second tap deletes the checked items.
        mine(main).findViewById(R.id.id_edit_imageView).performClick();
        settle();
        String first = item(grid, 0).getMediaId();
        String second = item(grid, 1).getMediaId();
        for (int i = 0; i < 2; i++) {
            View box = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.id_video_checkbox);
            assertTrue(box.isShown());
            box.performClick();
        }
        mine(main).findViewById(R.id.id_edit_imageView).performClick();  // deletes the checked ones
        // 14 items less the 2 checked give 12, and a new item 0 confirms the list was reloaded.
        AppStart.await(() -> grid.getAdapter().getItemCount() == 12 && !item(grid, 0).getMediaId().equals(first));
        // The delete request carries the checked ids joined by '|' in list order, first and then
        // second.
        assertEquals(first + "|" + second, last(server.received("/history/delete")).get("list"));
        for (int i = 0; i < 12; i++) {
            assertFalse(item(grid, i).getMediaId().equals(first) || item(grid, i).getMediaId().equals(second));
        }

        // After signing out, a refresh empties the grid, shows the tips view and hides the edit
        // icon.
        LoginHelper.getInstance().logout();           // nobody signed in: no history
        historyPage(main).onRefresh();
        AppStart.await(() -> grid.getAdapter().getItemCount() == 0);
        assertTrue(mine(main).findViewById(R.id.id_tips).isShown());
        assertFalse(mine(main).findViewById(R.id.id_edit_imageView).isShown());
        signInByPhone(openLogin(main));               // a pull on the empty tip shows the user's
        SwipeRefreshLayout refresh = mine(main).findViewById(R.id.id_swipe_refresh);
        // The grid is empty, so the pull is made over the tips view; it must start a refresh that
        // turns off once the 12 items are back.
        pull(main, mine(main).findViewById(R.id.id_tips), refresh);
        assertTrue(refresh.isRefreshing());
        AppStart.await(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());

        mine(main).findViewById(R.id.id_feedback_textView).performClick();
        settle();
        ((EditText) mine(main).findViewById(R.id.feedback_content)).setText("More travel videos");
        mine(main).findViewById(R.id.feedback_send).performClick();
        AppStart.await(() -> !server.received("/account/feedback").isEmpty());
        assertEquals("More travel videos", last(server.received("/account/feedback")).get("content"));
        // A task whose URL the server cannot serve ends in FAILED, and the download page must list
        // it.
        DownloadTask task = new DownloadTask();
        task.adId = "mine-notes";
        task.url = "/missing/notes.apk";                // fails: a finished one would go to the installer
        task.packageName = "com.example.notes";
        DownloadManager.getInstance().start(task);
        AppStart.await(() -> task.status == DownloadStatus.FAILED);
        mine(main).findViewById(R.id.id_download_textView).performClick();
        settle();
        ListView downloads = mine(main).findViewById(R.id.download_list);
        List<Object> rows = new ArrayList<>();
        // Rows are read from the adapter, not from views; each row reads as the package name, two
        // spaces and the status.
        for (int i = 0; i < downloads.getAdapter().getCount(); i++) {
            rows.add(downloads.getAdapter().getItem(i));
        }
        assertTrue(rows.contains("com.example.notes  Failed"));
    }

    @Test
    public void loginScreenPreviewsUsersAndSignsInWithEachPlatform() throws Exception {
        Activity main = openMine();
        // buttons[i] pairs with platforms[i]; signing in through a platform names the user after
        // it.
        int[] buttons = {R.id.btn_login_by_wechat, R.id.third_login_qq, R.id.third_login_sina};
        String[] platforms = {"wechat", "qq", "sina"};
        for (int i = 0; i < buttons.length; i++) {
            int button = buttons[i];
            FollowLoginActivity login = openLogin(main);
            ViewGroup users = login.findViewById(R.id.follow_user_list_ly);
            AppStart.await(() -> users.getChildCount() == 4);
            // The tip text must mention the count 20.
            assertEquals(4, users.getChildCount());           // 3 creators and the "more" dot
            assertTrue(((TextView) login.findViewById(R.id.follow_login_tip_txt)).getText().toString().contains("20"));

            login.findViewById(button).performClick();
            // The negative button cancels: nobody is signed in, and the screen stays open.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            settle();
            assertFalse(UserSession.getInstance().isLogin());
            assertFalse(login.isFinishing());

            login.findViewById(button).performClick();
            // The positive button signs in and finishes the screen, and the Mine header shows the
            // platform's user.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppStart.await(login::isFinishing);
            assertTrue(login.isFinishing());
            assertTrue(((TextView) mine(main).findViewById(R.id.id_name_textView)).getText().toString().startsWith(platforms[i] + " user"));
            // Signing out lets each round of the loop start from a signed-out state.
            LoginHelper.getInstance().logout();
        }
    }

    // --- helpers

    private Activity openMine() throws Exception {
        Activity activity = AppStart.launch();
        started.add(activity);
        // settle after the tap so that the Mine fragment and its default page are in place.
        activity.findViewById(R.id.tab_mine).performClick();
        settle();
        return activity;
    }

    /** The Mine tab's view (the other tabs hold views with the same ids). */
    private static View mine(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_3").getView();
    }

    private static SwipeRefreshLayout.OnRefreshListener historyPage(Activity main) {
        Fragment mineTab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_3");
        // The history page is a child fragment of the Mine tab; the cast allows onRefresh to be
        // called directly.
        return (SwipeRefreshLayout.OnRefreshListener) mineTab.getChildFragmentManager().findFragmentByTag("HdHistoryFragment");
    }

    /** Taps the header's sign-in and starts the screen it asks for. */
    private FollowLoginActivity openLogin(Activity main) {
        mine(main).findViewById(R.id.id_login_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() runs the screen through create, start and resume, as a real start would.
        FollowLoginActivity login = Robolectric.buildActivity(FollowLoginActivity.class, intent).setup().get();
        started.add(login);
        return login;
    }

    private static void signInByPhone(FollowLoginActivity login) throws InterruptedException {
        enterPhone(login, "ada-pass");
        // Only the right password finishes the screen.
        AppStart.await(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** Whether the view shows the default avatar (mipmap/user_icon_default). */
    private static boolean showsDefault(ImageView view) {
        // Drawables loaded from one resource share a ConstantState, so equal states mean the view
        // shows the default image.
        return view.getDrawable().getConstantState()
                == ContextCompat.getDrawable(view.getContext(), R.mipmap.user_icon_default).getConstantState();
    }

    /** The phone sign-in with the seed account's number and the password. */
    private static void enterPhone(FollowLoginActivity login, String password) {
        login.findViewById(R.id.mine_login_phone).performClick();
        // The phone tap opens a dialog; the number and password are filled into it and then
        // submitted with the positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * A finger's pull down over the view. Robolectric runs the spinner's animation but does not
     * call the view's onAnimationEnd, as a device's drawing does: that call is made here.
     */
    private static void pull(Activity main, View view, SwipeRefreshLayout refresh) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // The touch starts at a quarter of the view's height. Ten moves of 60 px, 20 ms apart,
        // reach y + 600 at t + 200, and the UP follows at t + 220.
        float y = at[1] + view.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 60 * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 600, 0));
        settle();
        // onAnimationEnd is a protected View method, so it is reached by reflection; it is called
        // on every child of the refresh layout that is not the grid, which here is the spinner.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (!(refresh.getChildAt(i) instanceof RecyclerView)) {
                animationEnd.invoke(refresh.getChildAt(i));          // the spinner
            }
        }
    }

    private static void settle() {
        // Moves the main looper's clock 500 ms ahead without any real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void pause() throws InterruptedException {
        // 25 rounds of idling and a 20 ms sleep: 500 ms of real time for answers that must not
        // come.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Every /history/list request the server logged, in order; unlike the Home tab, there is no
     * category to filter on.
     */
    private static List<String> pagesAsked() {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> params : server.received("/history/list")) {
            pages.add(params.get("page"));
        }
        return pages;
    }

    private static <T> T last(List<T> list) {
        // An empty list throws IndexOutOfBoundsException, so callers first wait for at least one
        // request.
        return list.get(list.size() - 1);
    }

    private static BbMediaItem item(RecyclerView grid, int position) {
        return ((BaseRecyclerAdapter<BbMediaItem, ?>) grid.getAdapter()).getItem(position);
    }
}
