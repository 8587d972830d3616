/*
 * Robolectric tests drive the Search tab of the app's main screen while the app talks to the test
 * ApiServer. They cover searches from typed text and from the hint, hot keys and history,
 * suggestions, paged video results, user cards with follow, and the card failure and empty states.
 * Each test opens its own activity and records it in started, so tearDown can hand it to
 * AppStart.close. Every step that triggers loading is followed by settle, which advances the main
 * looper, or by AppStart.await on a condition before the test asserts. lastSearchReport reads the
 * statistics requests the server received to check where a search came from.
 */
package tv.yixia.bobo.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import com.kg.v1.welcome.WelcomeActivity;
import login.LoginHelper;
import tv.yixia.bobo.hd.adapter.TabFragmentAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Search tab from the app's start against the API stand-in: the box, hot keys and history,
 * suggestions, video and card results with follow.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {

    /**
     * Static so that the one server set in startServer serves every test in the class, including
     * its failing switch and its recorded requests.
     */
    private static ApiServer server;
    /**
     * Holds the activities the current test opened; anything a test creates must be added here or
     * tearDown never closes it.
     */
    private final List<Activity> started = new ArrayList<>();

    /**
     * Runs once before any test, so the app is already pointed at the server when the first
     * activity launches.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        AppStart.close(started);
    }

    @Test
    public void typedOrHintKeywordSearchesClearAndBack() throws Exception {
        Activity activity = openSearch();
        EditText box = activity.findViewById(R.id.title_search_input_et);
        // The search is only sent once the hint ends with its keyword, so the empty-box search
        // below has a keyword to use.
        AppStart.await(() -> box.getHint().toString().endsWith("：Funny"));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);                 // empty box: the hint's keyword
        // With the box empty, the hint's keyword "Funny" is searched, giving 4 results, and the
        // box is then filled with that keyword.
        assertEquals("Funny Laugh #1", title(awaitVideoResults(activity, 4), 0));
        assertEquals("Funny", box.getText().toString());

        // Clearing both empties the box and removes the results pager, so results returns null.
        activity.findViewById(R.id.title_search_clear).performClick();
        settle();
        assertEquals("", box.getText().toString());
        assertNull(results(activity));

        box.setText("live set");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Music Live set #1", title(awaitVideoResults(activity, 3), 0));
        // Back from the results returns to the hot keys, with the box emptied as well.
        activity.onBackPressed();
        settle();
        assertNull(results(activity));
        assertEquals("", box.getText().toString());
        assertTrue(activity.findViewById(R.id.search_hotkey_list).isShown());
    }

    @Test
    public void aRebuiltScreenShowsItsResultsAgain() throws Exception {
        // Built through a controller instead of openSearch so that the test can call recreate on
        // it.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.get().findViewById(R.id.tab_search).performClick();
        settle();
        EditText box = controller.get().findViewById(R.id.title_search_input_et);
        box.setText("live set");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitVideoResults(controller.get(), 3);
        controller.recreate();
        // Added only after recreate, because recreate replaces the activity instance the
        // controller holds.
        started.add(controller.get());
        settle();
        ViewPager pages = controller.get().findViewById(R.id.search_view_pager);
        // After recreation the grid is read from the adapter's first fragment, which reaches the
        // rebuilt fragment's view; the test then waits for its 3 items to reload.
        RecyclerView grid = ((TabFragmentAdapter) pages.getAdapter()).getFragment(0).getView().findViewById(R.id.id_recyclerView);
        AppStart.await(() -> grid.getAdapter().getItemCount() == 3);
        settle();
        assertEquals("Music Live set #1", title(grid, 0));
    }

    @Test
    public void hotKeysExpandAndSearchHistoryJoinsAndSearches() throws Exception {
        Activity activity = openSearch();
        RecyclerView hotKeys = activity.findViewById(R.id.search_hotkey_list);
        AppStart.await(() -> hotKeys.getAdapter().getItemCount() == 4);
        TextView expand = activity.findViewById(R.id.search_hotkey_expand);
        // Expand and collapse change the count at once (10, then back to 4) without a settle.
        expand.performClick();
        assertEquals(10, hotKeys.getAdapter().getItemCount());
        expand.performClick();
        assertEquals(4, hotKeys.getAdapter().getItemCount());

        // Lets the chips get laid out, because chip looks up a view holder by position.
        settle();
        chip(hotKeys, 1).performClick();                                   // "Movies Trailer"
        assertEquals("Movies Trailer #1", title(awaitVideoResults(activity, 3), 0));
        activity.onBackPressed();
        settle();
        RecyclerView history = activity.findViewById(R.id.search_history_list);
        // The searched hot key comes back as the first history chip.
        assertEquals("Movies Trailer", chip(history, 0).getText().toString());

        chip(history, 0).performClick();
        awaitVideoResults(activity, 3);
        // A search started from history is reported with from "2"; a search picked from the
        // suggestions below reports "3".
        assertEquals("2", lastSearchReport().getString("from"));
    }

    @Test
    public void suggestionsHighlightTheTypedPartAndSearch() throws Exception {
        Activity activity = openSearch();
        EditText box = activity.findViewById(R.id.title_search_input_et);
        // Text is typed but not submitted; typing alone loads the 4 suggestions.
        box.setText("mo");
        settle();
        ListView suggestions = activity.findViewById(R.id.search_key_history_list_view);
        AppStart.await(() -> suggestions.getAdapter().getCount() == 4);
        settle();
        TextView first = suggestions.getChildAt(0).findViewById(R.id.search_key_item_tx);
        assertEquals("Movies Trailer", first.getText().toString());
        Spanned text = (Spanned) first.getText();
        // The first color span runs from 0 to 2, which is exactly the typed "mo" at the start of
        // "Movies Trailer".
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, text.getSpanStart(span));
        assertEquals(2, text.getSpanEnd(span));

        // The row at index 2 is clicked with position and id 2; its text fills the box and the
        // search finds a single video.
        suggestions.performItemClick(suggestions.getChildAt(2), 2, 2);    // "Movies Trailer #2"
        assertEquals("Movies Trailer #2", title(awaitVideoResults(activity, 1), 0));
        assertEquals("Movies Trailer #2", box.getText().toString());
        assertEquals("3", lastSearchReport().getString("from"));
    }

    @Test
    public void videoResultsPageAndPlayCardResultsFollow() throws Exception {
        Activity activity = openSearch();
        EditText box = activity.findViewById(R.id.title_search_input_et);
        box.setText("recommended");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = awaitVideoResults(activity, 12);
        // The first page holds 12 results; scrolling far past the end loads the next page, making
        // 20.
        grid.scrollBy(0, 100000);
        AppStart.await(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals(20, grid.getAdapter().getItemCount());
        // Scrolls back so that a view holder exists for position 1 before it is tapped.
        grid.scrollToPosition(0);
        settle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records the started intent without launching it, so only the target class
        // name is checked.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.daldevik.simpleplayer.PlayerActivityV2", player.getComponent().getClassName());

        // The text is typed and settled before submitting, and the card tab is opened after the
        // search, where 10 cards load.
        box.setText("ada");                                                 // typed: the suggestions show
        settle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        activity.findViewById(R.id.search_tab_all).performClick();
        settle();
        ListView cards = activity.findViewById(R.id.card_list_view);
        AppStart.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 10);
        settle();
        TextView follow = cards.getChildAt(0).findViewById(R.id.card_follow_button);
        assertEquals("Ada", ((TextView) cards.getChildAt(0).findViewById(R.id.card_user_name)).getText().toString());
        assertEquals("Follow", follow.getText().toString());
        // While signed out, a tap only shows a toast and the label stays "Follow".
        follow.performClick();                                              // signed out: refused
        AppStart.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast());
        assertEquals("Follow", follow.getText().toString());
        // Opens the login screen and signs in through AppStart, so the next tap follows.
        LoginHelper.getInstance().openLogin(activity, 0);                  // Ada signs in
        AppStart.signIn("13800000001", "ada-pass");
        follow.performClick();
        AppStart.await(() -> "Following".contentEquals(follow.getText()));
        assertEquals("Following", follow.getText().toString());
        // The follow request carries uid "u1" for the first card; get(0) takes the first
        // /follow/add request the shared server recorded.
        assertEquals("u1", server.received("/follow/add").get(0).get("uid"));
        // A second tap unfollows and the label returns to "Follow".
        follow.performClick();
        AppStart.await(() -> "Follow".contentEquals(follow.getText()));
        assertEquals("Follow", follow.getText().toString());

        // The second row is a video, and tapping it opens the player like a video result does.
        cards.getChildAt(1).performClick();                                 // a video of Ada's
        player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.daldevik.simpleplayer.PlayerActivityV2", player.getComponent().getClassName());
    }

    @Test
    public void cardResultsRetryAfterAFailureAndTellWhenNothingIsFound() throws Exception {
        Activity activity = openSearch();
        EditText box = activity.findViewById(R.id.title_search_input_et);
        // The switch is reset in finally so that a failed assertion cannot leave the shared server
        // failing for later tests.
        server.setFailing(true);
        try {
            box.setText("cleo");
            settle();
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle();
            activity.findViewById(R.id.search_tab_all).performClick();
            settle();
            // On failure, the card tips area shows a retry button.
            View retry = activity.findViewById(R.id.card_tips).findViewById(R.id.tips_retry);
            AppStart.await(retry::isShown);
            assertTrue(retry.isShown());
        } finally {
            server.setFailing(false);
        }
        // Retrying after the failure is switched off loads 10 cards and hides the tips.
        activity.findViewById(R.id.card_tips).findViewById(R.id.tips_retry).performClick();
        ListView cards = activity.findViewById(R.id.card_list_view);
        AppStart.await(() -> cards.getAdapter().getCount() == 10);
        assertEquals(10, cards.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.card_tips).isShown());

        // A keyword with no matches gives 0 cards and shows the tips without a retry button, which
        // tells an empty result apart from a failure.
        box.setText("nothing like it");
        settle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        AppStart.await(() -> cards.getAdapter().getCount() == 0 && activity.findViewById(R.id.card_tips).isShown());
        assertTrue(activity.findViewById(R.id.card_tips).isShown());
        assertFalse(activity.findViewById(R.id.card_tips).findViewById(R.id.tips_retry).isShown());
    }

    // --- helpers

    private Activity openSearch() throws Exception {
        // The activity is added to started before the tab click, so tearDown closes it even if the
        // click throws.
        Activity activity = AppStart.launch();
        started.add(activity);
        activity.findViewById(R.id.tab_search).performClick();
        settle();
        return activity;
    }

    private static void settle() {
        // Advances the paused main looper's clock by 500 ms and runs the tasks that fall due,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The shown video results grid, or null. */
    private static RecyclerView results(Activity activity) {
        // The pager is searched for only inside the results area and is null while no results are
        // shown, for example after clear or back.
        View page = activity.findViewById(R.id.search_frame_layout_area).findViewById(R.id.search_view_pager);
        return page == null ? null : page.findViewById(R.id.id_recyclerView);
    }

    private static RecyclerView awaitVideoResults(Activity activity, int size) throws InterruptedException {
        // Settles first so the search can start; the null check comes first because the pager can
        // be missing; the repeated assert makes a timed-out wait fail with the counts; the final
        // settle lays out the view holders that title reads.
        settle();
        AppStart.await(() -> results(activity) != null && results(activity).getAdapter().getItemCount() == size);
        RecyclerView grid = results(activity);
        assertEquals(size, grid.getAdapter().getItemCount());
        settle();
        return grid;
    }

    private static String title(RecyclerView grid, int position) {
        // Throws a NullPointerException for a position that has no laid-out view holder, so
        // callers settle or scroll first.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.id_title_textView)).getText().toString();
    }

    private static TextView chip(RecyclerView list, int position) {
        // Works for both the hot key and the history lists, since both use search_hotkey_tv for
        // their chips.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.search_hotkey_tv);
    }

    /** The params of the last "search" statistics event the stand-in received. */
    private static JSONObject lastSearchReport() throws Exception {
        // Parses the data parameter of each /stat/client request in the order received and keeps
        // the last one whose event is "search"; returns null if there is none.
        JSONObject last = null;
        for (Map<String, String> params : server.received("/stat/client")) {
            JSONObject data = new JSONObject(params.get("data"));
            if ("search".equals(data.optString("event"))) {
                last = data;
            }
        }
        return last;
    }
}
