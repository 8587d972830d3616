/*
 * Boots the application under Robolectric after the ApiServer has started. It checks that the
 * running PlayerApplication is the instance AppContext hands out, and that start-up filled in the
 * account's platform, product key and channel.
 */
package com.daldevik.simpleplayer;

import android.content.ComponentCallbacks2;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;
import tv.yixia.bobo.hd.AppStart;
import appcontext.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerApplicationTest {

    /** The app fetches its config at start: from the API stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.server();
    }

    @Test
    public void startsWholeAndTrimsMemory() {
        PlayerApplication app = (PlayerApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getContext());
        assertEquals("ANDROID", AccountManager.platform);
        assertEquals("hd", AccountManager.productKey);
        assertEquals("official", AccountManager.channel);
        // No assertion covers these two callbacks; the test only needs them to return without an
        // exception on a fully started application.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        app.onLowMemory();
        assertTrue(app.getPackageName().startsWith("tv.yixia.bobo"));
    }
}
