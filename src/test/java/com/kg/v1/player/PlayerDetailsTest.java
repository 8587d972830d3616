package com.kg.v1.player;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldevik.simpleplayer.PlayerActivityV2;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.hd.R;
import tv.yixia.component.third.net.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The HD details pane under the player screen (E3), against the API stand-in: the video's info and
 * its recommendations, like/oppose kept on the server, the share board, a download into app
 * storage, and a tapped recommendation played by the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    private static ApiServer server;
    private ActivityController<PlayerActivityV2> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void infoRecommendationsPlayLikeShareDownload() throws Exception {
        AppStart.playableVideos();
        BbMediaItem item = new BbMediaItem();
        item.setMediaId("v1001");
        Intent intent = new Intent().putExtra("playParams", PlayerLauncher.toVideoModel(item));
        controller = Robolectric.buildActivity(PlayerActivityV2.class, intent).setup();
        PlayerActivityV2 activity = controller.get();
        View root = activity.findViewById(R.id.player_detail_container);
        RecyclerView recommend = root.findViewById(R.id.recommend_container);
        AppStart.await(() -> recommend.getAdapter().getItemCount() > 0 && text(root, R.id.movie_name_tx).length() > 0);

        assertEquals("Following Update #1", text(root, R.id.movie_name_tx));
        assertEquals(6, recommend.getAdapter().getItemCount());
        assertEquals("0", text(root, R.id.support_tx));

        // like, then oppose instead: the counts move and the server keeps the user's choice
        root.findViewById(R.id.support_tx).performClick();
        assertEquals("1", text(root, R.id.support_tx));
        assertTrue(root.findViewById(R.id.support_tx).isSelected());
        AppStart.await(() -> server.received("/video/updown").size() == 1);
        root.findViewById(R.id.opposition_tx).performClick();
        assertEquals("0", text(root, R.id.support_tx));
        assertEquals("1", text(root, R.id.opposition_tx));
        AppStart.await(() -> server.received("/video/updown").size() == 2);
        assertEquals("2", server.received("/video/updown").get(1).get("op"));

        // share: the board (the share stand-in) shows the video
        root.findViewById(R.id.player_module_share_pyq).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        board.dismiss();

        // download: the file lands in app storage and the button shows it downloaded
        View download = root.findViewById(R.id.details_download_txt);
        Thread.sleep(250);                      // the header takes one click in 200 ms
        download.performClick();
        File file = new File(activity.getFilesDir(), "download/v1001.mp4");
        AppStart.await(() -> file.length() == 48 * 1024 && download.isSelected());
        assertEquals(48 * 1024, file.length());
        assertTrue(download.isSelected());

        // a tapped recommendation is played, and the pane shows its details
        recommend.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.await(() -> "v1002".equals(lastAsked("/video/play_url"))
                && text(root, R.id.movie_name_tx).equals("Following Update #2"));
        assertEquals("v1002", lastAsked("/video/play_url"));
        assertEquals("Following Update #2", text(root, R.id.movie_name_tx));
        assertEquals("v1002", lastAsked("/video/info"));

        // an item with a relation but no counts: a like leaves it as it is
        DetailsShareHeadView head = root.findViewById(R.id.details_share_head_view);
        head.bindData(GsonUtils.fromJson("{\"mediaId\":\"v1002\",\"relation\":{\"upDown\":0}}", BbMediaItem.class), null, null);
        root.findViewById(R.id.support_tx).performClick();
        assertEquals("", text(root, R.id.support_tx));

        // a comment list's reply is found by its own id
        CardAdapter comments = new CardAdapter(activity, null);
        for (String id : new String[]{"r1", "r2", "r3"}) {
            CardDataItemForMain card = new CardDataItemForMain(CardType.ChildComment);
            card.setReplyBean(GsonUtils.fromJson("{\"cmtId\":\"" + id + "\"}", ReplyBean.class));
            comments.addData(Collections.singletonList(card));
        }
        assertEquals(2, PlayerCardUtils.indexOfCommentPosition(comments, false, "r2"));
    }

    private static String lastAsked(String path) {
        List<Map<String, String>> asked = server.received(path);
        return asked.isEmpty() ? null : asked.get(asked.size() - 1).get("videoIds");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
