/*
 * Checks three behaviours of the launched main screen under Robolectric: the network banner
 * following connectivity broadcasts, the read-phone permission prompt gated by a stored
 * first-start time, and a location fix resolved to city and road. A Geocoder shadow, registered
 * through @Config, answers with whatever address the test put in its static field. Each test first
 * clears the permission and location singletons, whose state outlives a single test.
 */
package com.kg.v1.welcome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.location.LocationInfo;
import app.permission.ReadPhonePermissionManager;
import settings.GeneralSettings;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.bobo.hd.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's extras: network-off banner, read-phone permission prompt, location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenExtrasTest.OneAddressGeocoder.class)
public class MainScreenExtrasTest {

    /** The system's geocoder answers one address for any place. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Static so the test can set it before the fix arrives; the shadow has no other input.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults, so any place resolves to the one address the
         * test set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.server();
    }

    @Before
    public void reset() {
        // Both singletons keep their state between tests, so a prompt or a location state left by
        // an earlier test is cleared first.
        ReadPhonePermissionManager.getInstance().dismissDialog();
        app.location.LocationManager.getInstance().destroy();
    }

    private static void setNetwork(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = on ? cm.getActiveNetworkInfo() : null;
        if (on && info == null) {
            info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        }
        // The shadow only changes what getActiveNetworkInfo returns. The broadcast makes the app's
        // receivers look again, and idling the main looper for a second of simulated time runs
        // them and whatever they post with short delays.
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void networkOffShowsBannerAndOnHidesIt() throws Exception {
        Activity activity = AppStart.launch();
        View banner = activity.findViewById(R.id.main_network_tips);
        assertEquals(View.GONE, banner.getVisibility());

        setNetwork(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Offline, the banner is shown at the full height of the network_tips_height dimension.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.network_tips_height),
                banner.getLayoutParams().height);

        setNetwork(true);
        // Back online, the banner collapses to zero height; its visibility is not what is checked.
        assertEquals(0, banner.getLayoutParams().height);
    }

    @Test
    public void permissionPromptWaitsADayThenAsksOnceAndGrantGivesLocationFix() throws Exception {
        // a new user sees no prompt on the first day
        AppStart.launch();
        assertNull(ShadowDialog.getLatestDialog());

        // Backdates the stored first start by 25 hours: 25 * 3600 * 1000 = 90,000,000 ms, more
        // than a day's 86,400,000 ms, so the next launch is past the one-day wait.
        GeneralSettings.getInstance().putLong("readPhoneFirstStartTime", System.currentTimeMillis() - 25 * 3600 * 1000L);
        Activity activity = AppStart.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the prompt sends one runtime request for both permissions, phone state first.
        dialog.findViewById(R.id.permission_confirm).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // the user allows location: a fix arrives with its address
        Application application = RuntimeEnvironment.getApplication();
        // Granted in the shadow application before the result arrives, so the app's own permission
        // check passes as well.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager system = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // Location must be on overall and for the network provider, or the app has no provider to
        // ask for updates.
        shadowOf(system).setLocationEnabled(true);
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        OneAddressGeocoder.address = new Address(Locale.CHINA);
        OneAddressGeocoder.address.setLocality("Hangzhou");
        OneAddressGeocoder.address.setThoroughfare("Wensan Road");
        // Delivers the answer the system dialog would give: request code 268 and a grant for
        // coarse location.
        activity.onRequestPermissionsResult(268, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(30.27);
        location.setLongitude(120.15);
        // The simulated fix goes to the listeners registered on the network provider. Idling the
        // looper then runs their callbacks and the geocoding into LocationInfo.
        shadowOf(system).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        LocationInfo info = app.location.LocationManager.getInstance().getLocationInfo();
        assertEquals(30.27, info.getLatitude(), 1e-6);
        assertEquals("Hangzhou", info.getCity());
        assertEquals("Wensan Road", info.getRoad());

        // shown once at most (the server's default count); the location, taken away, fails and
        // the last fix stays
        ShadowDialog.reset();
        ReadPhonePermissionManager.getInstance().dismissDialog();
        // With the permission taken away, the next location attempt fails, while the info object
        // read above still holds the first fix.
        shadowOf(application).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppStart.launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(30.27, info.getLatitude(), 1e-6);
        assertEquals("Hangzhou", info.getCity());
    }
}
