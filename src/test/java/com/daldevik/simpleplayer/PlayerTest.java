package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevik.facade.PlayerUiNativePadImpl;
import com.daldevik.module.primaryplayer.PlayerModule;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.hd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** The player screen without its details pane (PlayerActivityV2 waits for it). */
    public static class Screen extends AbsPlayerActivity {
        @Override
        protected int getLayoutRes() {
            return R.layout.activity_player_v3;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.server();
    }

    @Before
    public void setUp() {
        AppStart.playableVideos();
    }

    @Test
    public void homeGridVideoPlays() throws Exception {
        Activity home = AppStart.launch();
        AppStart.await(() -> grid(home) != null && grid(home).getAdapter().getItemCount() > 2);
        grid(home).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Screen screen = Robolectric.buildActivity(Screen.class, intent).setup().get();
        PlayerModule module = screen.iPlayerModule;
        AppStart.await(() -> module.getPlayer().isPlaying());
        assertTrue(module.getPlayer().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View bottom = screen.findViewById(R.id.ui_player_controller_bottom);
        assertEquals("01:23", ((TextView) bottom.findViewById(R.id.durationTime)).getText().toString());
        assertTrue(((TextView) bottom.findViewById(R.id.currentTime)).getText().toString().matches("00:0[23]"));
    }

    private static RecyclerView grid(Activity home) {
        return home.findViewById(R.id.id_recyclerView);
    }
}
