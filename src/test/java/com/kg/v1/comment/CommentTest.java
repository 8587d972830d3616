/*
 * Checks a video's comments in three hosts: the player screen, SimpleFragmentActivity's comment
 * page and FriendsCommentContainerFragment inside a bare FragmentActivity. cards reads the
 * adapter's CardDataItemForMain items and skips anything else. listView selects a position and
 * lays the list out at 1080 by 800 so that the row's view exists to click. Server effects are
 * checked by counting the ApiServer's received requests before and after an action. Every activity
 * opened goes into started, and tearDown signs out and closes them through AppStart.close, so each
 * test starts signed out.
 */
package com.kg.v1.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevik.simpleplayer.PlayerActivityV2;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.google.gson.Gson;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.UserSession;
import apiserver.ApiServer;
import tv.yixia.bobo.hd.AppStart;
import video.yixia.tv.bbfeedplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video's comments against the API stand-in: in the player screen's details pane, the list and
 * its pages, sending (after signing in), deleting, liking, an image comment and a comment's
 * details (F1); on their own screen (SimpleFragmentActivity's comment page), a comment's details
 * with replies, one's own reply deleted there and under its comment in the list, and back closing
 * the details, then the screen (F2); the friends feed's comment panel, its view made again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Set once for the class; each test counts its requests per path.
     */
    private static ApiServer server;
    /**
     * Filled by openPlayer, openComments, signInByPhone and the panel test, then closed in
     * tearDown.
     */
    private final List<Activity> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        // UserSession is a shared instance, so a sign-in would otherwise carry into the next test.
        UserSession.getInstance().signOut();
        AppStart.close(started);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void listPagesSendDeleteLike() throws Exception {
        AppStart.playableVideos();
        Activity activity = openPlayer();
        ListView list = activity.findViewById(R.id.player_details_comment_refresh_list_view);
        // More than ten cards means the first page has loaded.
        AppStart.await(() -> cards(list).size() > 10);
        assertTrue(list.getHeight() > 0);                       // under the pane's header
        // page 1: the hot comment, then the newest ten, "k12" with its reply and the more line
        assertEquals("Comment number 3", text(cards(list).get(0)));
        assertEquals(CardType.CommentHot, cards(list).get(0).getCardType());
        assertEquals("Comment number 12", text(cards(list).get(1)));
        assertEquals("A reply to twelve", cards(list).get(2).getReplyBean().getComment());
        // The first page does not reach this older comment.
        assertFalse(texts(list).contains("Comment number 2"));

        // Selecting and laying out the row near the end is what loads the next page; the older
        // comments then appear.
        listView(list, list.getCount() - 2);
        AppStart.await(() -> texts(list).contains("Comment number 1"));
        assertTrue(texts(list).contains("Comment number 2"));
        assertTrue(texts(list).contains("Comment number 4"));

        // Counts taken before sending, uploading and deleting, so the checks below measure only
        // this test's requests.
        int sends = server.received("/comment/send").size();
        int uploads = server.received("/upload/file").size();
        int deletes = server.received("/comment/delete").size();
        // empty: nothing goes out
        activity.findViewById(R.id.comment_bar_send).performClick();
        // signed out: the sign-in opens, and the comment goes once it is done
        ((EditText) activity.findViewById(R.id.comment_bar_input)).setText("First here");
        activity.findViewById(R.id.comment_bar_send).performClick();
        // The send opens the sign-in screen instead of sending.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowLoginActivity.class.getName(), login.getComponent().getClassName());
        // Nothing is sent while signed out.
        assertEquals(sends, server.received("/comment/send").size());
        // Finishing the sign-in sends the waiting comment once, and it appears first in the list.
        signInByPhone(login);
        AppStart.await(() -> "First here".equals(text(cards(list).get(0))));
        assertEquals(sends + 1, server.received("/comment/send").size());
        assertEquals("First here", text(cards(list).get(0)));

        // delete one's own
        listView(list, 0).findViewById(R.id.card_comment_delete).performClick();
        // Deleting asks for confirmation; only the positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> !texts(list).contains("First here"));
        assertFalse(texts(list).contains("First here"));
        assertEquals(deletes + 1, server.received("/comment/delete").size());

        // like the newest
        TextView like = listView(list, 1).findViewById(R.id.card_comment_support);
        // Before the click the label reads zero likes and is not selected.
        assertEquals("Like 0", like.getText().toString());
        like.performClick();
        // The count is of all like requests the server has seen, so this expects this click to be
        // the first.
        AppStart.await(() -> server.received("/comment/support").size() == 1);
        assertEquals("Like 1", like.getText().toString());
        assertTrue(like.isSelected());
        // op 1 marks a like being added.
        assertEquals("1", server.received("/comment/support").get(0).get("op"));

        // an image comment: the picked image is uploaded, then the comment goes with it
        activity.findViewById(R.id.comment_bar_image).performClick();
        // The image button starts a picker for a result, recorded rather than shown.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File png = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 PNG in the cache dir becomes the picked image; its width reaches resList
            // as 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the picker's result by hand gives the screen the file's URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ((EditText) activity.findViewById(R.id.comment_bar_input)).setText("With a picture");
        activity.findViewById(R.id.comment_bar_send).performClick();
        AppStart.await(() -> "With a picture".equals(text(cards(list).get(0))));
        assertEquals(uploads + 1, server.received("/upload/file").size());
        // The first send in this test sits at index sends, so the picture comment, the next send,
        // is at sends + 1.
        String resList = server.received("/comment/send").get(sends + 1).get("resList");
        assertTrue(resList, resList.contains("\"width\":40") && resList.contains("\"coverUrl\":\"f"));
        // The new card carries one annex, the uploaded image.
        assertEquals(1, cards(list).get(0).getCommentBean().getCommentAnnexes().size());

        // a comment's details open over the pane, and back closes them
        listView(list, 2).performClick();                       // "k12"
        ViewGroup details = activity.findViewById(R.id.player_detail_comment_container);
        // The container gains a child once the details view is added.
        AppStart.await(() -> details.getChildCount() > 0);
        ListView replies = details.findViewById(R.id.player_details_refresh_list_view);
        AppStart.await(() -> cards(replies).size() == 1);
        assertEquals("A reply to twelve", cards(replies).get(0).getReplyBean().getComment());
        // Back closes only the details, not the screen.
        activity.onBackPressed();
        AppStart.await(() -> !replies.isShown());
        assertFalse(replies.isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void detailsOpenWithRepliesAndBackCloses() throws Exception {
        Activity activity = openComments();
        ListView list = activity.findViewById(R.id.player_details_refresh_list_view);
        // The stand-alone page lists the same video's comments.
        AppStart.await(() -> cards(list).size() > 10);
        listView(list, 1).performClick();                      // "k12"
        ViewGroup details = activity.findViewById(R.id.bb_comment_manager_comment_details_container);
        // The details open in this screen's own container.
        AppStart.await(() -> details.getChildCount() > 0);
        ListView replies = details.findViewById(R.id.player_details_refresh_list_view);
        AppStart.await(() -> cards(replies).size() == 1);
        // Row 0 is the parent comment's view, which cards does not count; the only card is the
        // reply.
        assertEquals("Comment number 12", text(((CardItemView) listView(replies, 0)).getCardDataItem()));
        assertEquals("A reply to twelve", cards(replies).get(0).getReplyBean().getComment());

        // Signing in through LoginLauncher first, so the reply goes out without the sign-in screen
        // opening in between.
        signInByPhone(loginIntent(activity));
        ((EditText) details.findViewById(R.id.comment_bar_input)).setText("Me too");
        details.findViewById(R.id.comment_bar_send).performClick();
        AppStart.await(() -> cards(replies).size() == 2);
        Map<String, String> sent = server.received("/comment/send").get(server.received("/comment/send").size() - 1);
        // The reply is sent with the parent comment's id as cmtId.
        assertEquals("k12", sent.get("cmtId"));
        // The new reply is listed first, above the existing one.
        assertEquals("Me too", cards(replies).get(0).getReplyBean().getComment());
        deleteReply(replies, "Me too");                         // one's own reply goes, here ...
        AppStart.await(() -> cards(replies).size() == 1);
        assertEquals(1, cards(replies).size());
        ((EditText) details.findViewById(R.id.comment_bar_input)).setText("Me too");
        details.findViewById(R.id.comment_bar_send).performClick();
        AppStart.await(() -> cards(replies).size() == 2);

        activity.onBackPressed();                               // the details close
        AppStart.await(() -> !replies.isShown());
        assertFalse(replies.isShown());
        assertTrue(list.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();                               // the screen closes
        assertTrue(activity.isFinishing());

        // A new comment screen, which loads the list again from the server.
        ListView again = openComments().findViewById(R.id.player_details_refresh_list_view);
        AppStart.await(() -> cards(again).size() > 10);
        int count = cards(again).size();
        deleteReply(again, "Me too");                           // ... and under its comment in the list
        AppStart.await(() -> cards(again).size() == count - 1);
        assertEquals(count - 1, cards(again).size());
        // Deleting the reply leaves its parent comment in place at index 1.
        assertEquals("Comment number 12", text(cards(again).get(1)));
        List<Map<String, String>> deletes = server.received("/comment/delete");
        // The newest delete names the reply, not the parent comment.
        assertFalse("k12".equals(deletes.get(deletes.size() - 1).get("cmtId")));
    }

    @Test
    public void friendsPanelListsDetailsAndBack() throws Exception {
        // A bare FragmentActivity, so the panel runs outside the player screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        started.add(host);
        FriendsCommentContainerFragment panel = new FriendsCommentContainerFragment();
        // commitNow adds the panel at once, so its view exists for the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        panel.updateMediaItem(new Gson().fromJson("{\"mediaId\":\"v1001\"}", BbMediaItem.class), false);
        ViewPager pager = panel.getView().findViewById(R.id.player_module_comment_pager_container);
        // Two child pages: the comment list and the details.
        AppStart.await(() -> panel.getChildFragmentManager().getFragments().size() == 2);
        host.getSupportFragmentManager().beginTransaction().detach(panel).commitNow();  // its view again
        host.getSupportFragmentManager().beginTransaction().attach(panel).commitNow();
        // Waited on again, so the lists found below belong to the new view.
        AppStart.await(() -> panel.getChildFragmentManager().getFragments().size() == 2);
        ListView list = pageList(panel, BbCommentFragmentInFriends.class);
        AppStart.await(() -> cards(list).size() > 10);
        assertEquals("Comment number 12", text(cards(list).get(1)));

        listView(list, 2).performClick();                      // "k12"
        // Clicking a comment moves the pager to page 1, the details.
        assertEquals(1, pager.getCurrentItem());
        ListView replies = pageList(panel, FriendsCommentDetailsFragment.class);
        AppStart.await(() -> cards(replies).size() == 1);
        assertEquals("Comment number 12", text(((CardItemView) listView(replies, 0)).getCardDataItem()));
        assertEquals("A reply to twelve", cards(replies).get(0).getReplyBean().getComment());
        for (android.support.v4.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            page.getView().setTranslationY(90);                 // swiped, then let go
        }
        // Restores every page's translation to 0 without changing the page.
        panel.recoverSwipeBackLayouts();
        for (android.support.v4.app.Fragment page : panel.getChildFragmentManager().getFragments()) {
            assertEquals(0f, page.getView().getTranslationY(), 0f);
        }
        assertEquals(1, pager.getCurrentItem());
        // Back returns true while it can step the pager back, then false on page 0, leaving back
        // to the host.
        assertTrue(panel.handleBackPress());
        assertEquals(0, pager.getCurrentItem());
        assertFalse(panel.handleBackPress());

        int loads = server.received("/comment/list").size();
        // Switching the media asks for the new video's comments.
        panel.updateMediaItem(new Gson().fromJson("{\"mediaId\":\"v1002\"}", BbMediaItem.class), false);
        AppStart.await(() -> server.received("/comment/list").size() > loads);
        assertEquals("v1002", server.received("/comment/list").get(loads).get("videoId"));
        AppStart.await(() -> cards(list).isEmpty());
        // The old list empties after the switch.
        assertTrue(cards(list).isEmpty());

        // Dismissing hides the fragment and its view.
        panel.dismissSelf(false);
        AppStart.await(() -> !panel.getView().isShown());
        assertTrue(panel.isHidden());
        assertFalse(panel.getView().isShown());
    }

    /** The list of the panel's page of that class. */
    private static ListView pageList(FriendsCommentContainerFragment panel, Class<?> page) {
        // Returns the first attached page of that class, or null if none is attached, which makes
        // callers fail.
        for (android.support.v4.app.Fragment fragment : panel.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.player_details_refresh_list_view);
            }
        }
        return null;
    }

    /** Deletes one's own reply of that text in the list, and confirms. */
    private static void deleteReply(ListView list, String reply) {
        List<CardDataItemForMain> cards = cards(list);
        // Every matching reply is deleted, each one confirmed through the newest AlertDialog.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getReplyBean() != null && reply.equals(cards.get(i).getReplyBean().getComment())) {
                // ListView positions include header rows, so the card index is shifted by the
                // header count.
                listView(list, list.getHeaderViewsCount() + i).findViewById(R.id.card_comment_delete).performClick();
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
    }

    private static Intent loginIntent(Activity activity) {
        // Starting the login records its intent on the activity, where signInByPhone picks it up.
        account.LoginLauncher.getInstance().startLogin(activity, 1);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The player screen, whose details pane lists the video's comments under it. */
    private Activity openPlayer() {
        BbMediaItem item = new BbMediaItem();
        item.setMediaId("v1001");
        // PlayerLauncher.toVideoModel turns the item into the model the screen's playParams extra
        // carries.
        Intent intent = new Intent().putExtra("playParams", PlayerLauncher.toVideoModel(item));
        Activity activity = Robolectric.buildActivity(PlayerActivityV2.class, intent).setup().get();
        started.add(activity);
        return activity;
    }

    private Activity openComments() {
        // Parsed from JSON with the media id and a comment count.
        BbMediaItem item = new Gson().fromJson("{\"mediaId\":\"v1001\",\"stat\":{\"commentNum\":\"12\"}}", BbMediaItem.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra("page", SimpleFragmentActivity.PAGE_COMMENT).putExtra("params_mediaitem", item)
                .putExtra(CommentManagerFragment.KEY_ACTIVITY_ALONE, true);
        Activity activity = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();
        started.add(activity);
        return activity;
    }

    private void signInByPhone(Intent intent) throws InterruptedException {
        // Opens the login screen from the captured intent, picks the phone option, fills in the
        // dialog and confirms. The sign-in counts as done when the login screen finishes.
        FollowLoginActivity login = Robolectric.buildActivity(FollowLoginActivity.class, intent).setup().get();
        started.add(login);
        login.findViewById(tv.yixia.bobo.hd.R.id.mine_login_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(tv.yixia.bobo.hd.R.id.login_phone)).setText("13800000001");
        ((EditText) dialog.findViewById(tv.yixia.bobo.hd.R.id.login_password)).setText("ada-pass");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(login::isFinishing);
    }

    private static List<CardDataItemForMain> cards(ListView list) {
        List<CardDataItemForMain> cards = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not cards, such as header or footer entries, are skipped.
            if (item instanceof CardDataItemForMain) {
                cards.add((CardDataItemForMain) item);
            }
        }
        return cards;
    }

    private static String text(CardDataItemForMain card) {
        // Null for cards without a comment bean, such as reply cards.
        return card.getCommentBean() != null ? card.getCommentBean().getComment() : null;
    }

    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (CardDataItemForMain card : cards(list)) {
            texts.add(text(card));
        }
        return texts;
    }

    /** The view of the list's position, laid out. */
    private static View listView(ListView list, int position) {
        // setSelection brings the position to the top. Measuring and laying out at 1080 by 800
        // creates the row views, since Robolectric does not lay the list out itself. The child
        // index is the position minus the first visible one.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
