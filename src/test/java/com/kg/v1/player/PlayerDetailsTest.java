package com.kg.v1.player;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerDetailsCooperation;
import com.daldevik.simpleplayer.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.hd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The HD details pane under the player (E3), against the API stand-in: the video's info and its
 * recommendations, a tapped recommendation played, like/oppose kept on the server, the share
 * board and a download into app storage. The pane is hosted as the player screen hosts it: given
 * the player's cooperation, then told a video is set (state 0).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    private static ApiServer server;

    /** The player's side: plays what the pane asks for. */
    static class Player implements PlayerDetailsCooperation {
        final PlayDataCenter dataCenter = new PlayDataCenter();
        BbMediaItem played;

        public PlayDataCenter getPlayDataCenter() { return dataCenter; }
        public void onPadToggleScreen(boolean fullScreen) { }
        public boolean isActive() { return false; }
        public void onVideoUrlUpdated() { }
        public void onVideoInfoLoaded(BbMediaItem item) { }
        public void playRecommendVideo(BbMediaItem item, VideoModel videoModel) { played = item; }
        public void setRecommendList(List<BbMediaItem> list) { }
        public void setAllowAutoPlay(boolean allow) { }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    @Test
    public void infoRecommendationsPlayLikeShareDownload() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Player player = new Player();
        BbMediaItem item = new BbMediaItem();
        item.setMediaId("v1001");
        VideoModel video = PlayerLauncher.toVideoModel(item);
        player.dataCenter.setPlayData(video, 0, Collections.singletonList(video));
        KgPlayerDetailsFragmentHd pane = new KgPlayerDetailsFragmentHd();
        pane.setPlayerDetailsCooperation(player);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pane).commitNow();
        pane.onPlayerStatusChange(0);
        View root = pane.getView();
        RecyclerView recommend = root.findViewById(R.id.recommend_container);
        AppStart.await(() -> recommend.getAdapter().getItemCount() > 0 && text(root, R.id.movie_name_tx).length() > 0);

        assertEquals("Following Update #1", text(root, R.id.movie_name_tx));
        assertEquals(6, recommend.getAdapter().getItemCount());
        assertEquals("0", text(root, R.id.support_tx));

        // like, then oppose instead: the counts move and the server keeps the user's choice
        root.findViewById(R.id.support_tx).performClick();
        assertEquals("1", text(root, R.id.support_tx));
        assertTrue(root.findViewById(R.id.support_tx).isSelected());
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

        // a tapped recommendation is played, and the pane loads its details
        RecyclerView.ViewHolder first = recommend.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        assertEquals("v1002", player.played.getMediaId());
        AppStart.await(() -> text(root, R.id.movie_name_tx).equals(player.played.getBbMediaBasic().getTitle()));
        assertEquals(player.played.getBbMediaBasic().getTitle(), text(root, R.id.movie_name_tx));
        List<java.util.Map<String, String>> asked = server.received("/video/info");
        assertEquals("v1002", asked.get(asked.size() - 1).get("videoIds"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
