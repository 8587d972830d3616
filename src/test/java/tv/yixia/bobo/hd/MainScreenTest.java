/*
 * Checks the launcher screen's bottom tab bar: its four labels, that a tap moves the selection,
 * and that the selected tab and the hidden state of the tab fragments survive recreate. The server
 * is started once before the tests because the app asks it for config at start. The first test
 * launches through AppStart, and the second builds WelcomeActivity with an ActivityController so
 * it can call recreate.
 */
package tv.yixia.bobo.hd;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.kg.v1.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The app fetches its config at start: from the API stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.server();
    }

    @Test
    public void launcherShowsFourTabsAndSwitches() throws Exception {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof WelcomeActivity);
        TextView home = activity.findViewById(R.id.tab_home);
        TextView search = activity.findViewById(R.id.tab_search);
        assertEquals("Home", home.getText().toString());
        assertEquals("Follow", ((TextView) activity.findViewById(R.id.tab_follow)).getText().toString());
        assertEquals("Mine", ((TextView) activity.findViewById(R.id.tab_mine)).getText().toString());
        // Home is selected on launch; selecting Search must also deselect Home.
        assertTrue(home.isSelected());
        search.performClick();
        assertTrue(search.isSelected());
        assertFalse(home.isSelected());
    }

    @Test
    public void aRebuiltScreenKeepsItsTab() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.get().findViewById(R.id.tab_search).performClick();
        // recreate rebuilds the activity as a configuration change does, passing it the saved
        // state; get() then returns the new instance.
        controller.recreate();
        WelcomeActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(activity.findViewById(R.id.tab_search).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());
        // Tab fragments are tagged main_tab_ plus their position: Search is 2 and Home is 0. Only
        // the selected one may be unhidden.
        assertFalse(fm.findFragmentByTag("main_tab_2").isHidden());
        assertTrue(fm.findFragmentByTag("main_tab_0").isHidden());
    }
}
