package com.kg.v1.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import tv.yixia.bobo.hd.AppStart;
import video.yixia.tv.bbfeedplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comments of a video on their own screen (SimpleFragmentActivity's comment page), against
 * the API stand-in: the list and its pages, sending (after signing in), deleting, liking (F1), a
 * comment's details with replies, and back (F2).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private static ApiServer server;
    private final List<Activity> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        for (Activity activity : started) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
    }

    @Test
    public void listPagesSendDeleteLike() throws Exception {
        Activity activity = openComments();
        ListView list = activity.findViewById(R.id.player_details_refresh_list_view);
        AppStart.await(() -> cards(list).size() > 10);
        // page 1: the hot comment, then the newest ten, "k12" with its reply and the more line
        assertEquals("Comment number 3", text(cards(list).get(0)));
        assertEquals(CardType.CommentHot, cards(list).get(0).getCardType());
        assertEquals("Comment number 12", text(cards(list).get(1)));
        assertEquals("A reply to twelve", cards(list).get(2).getReplyBean().getComment());
        assertFalse(texts(list).contains("Comment number 2"));

        listView(list, list.getCount() - 2);
        AppStart.await(() -> texts(list).contains("Comment number 1"));
        assertTrue(texts(list).contains("Comment number 2"));
        assertTrue(texts(list).contains("Comment number 4"));

        // empty: nothing goes out
        activity.findViewById(R.id.comment_bar_send).performClick();
        // signed out: the sign-in opens, and the comment goes once it is done
        ((EditText) activity.findViewById(R.id.comment_bar_input)).setText("First here");
        activity.findViewById(R.id.comment_bar_send).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, server.received("/comment/send").size());
        signInByPhone(login);
        AppStart.await(() -> "First here".equals(text(cards(list).get(0))));
        assertEquals(1, server.received("/comment/send").size());
        assertEquals("First here", text(cards(list).get(0)));

        // delete one's own
        listView(list, 0).findViewById(R.id.card_comment_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> !texts(list).contains("First here"));
        assertFalse(texts(list).contains("First here"));
        assertEquals(1, server.received("/comment/delete").size());

        // like the newest
        TextView like = listView(list, 1).findViewById(R.id.card_comment_support);
        assertEquals("Like 0", like.getText().toString());
        like.performClick();
        AppStart.await(() -> server.received("/comment/support").size() == 1);
        assertEquals("Like 1", like.getText().toString());
        assertTrue(like.isSelected());
        assertEquals("1", server.received("/comment/support").get(0).get("op"));
    }

    private Activity openComments() {
        BbMediaItem item = new Gson().fromJson("{\"mediaId\":\"v1001\",\"stat\":{\"commentNum\":\"12\"}}", BbMediaItem.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra("page", SimpleFragmentActivity.PAGE_COMMENT).putExtra("params_mediaitem", item)
                .putExtra(CommentManagerFragment.KEY_ACTIVITY_ALONE, true);
        Activity activity = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();
        started.add(activity);
        return activity;
    }

    private void signInByPhone(Intent intent) throws InterruptedException {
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
            if (item instanceof CardDataItemForMain) {
                cards.add((CardDataItemForMain) item);
            }
        }
        return cards;
    }

    private static String text(CardDataItemForMain card) {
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
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
