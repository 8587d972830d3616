/*
 * Calls AdActionHelper.handleAdClick with AdItems parsed from JSON. It checks the intent each jump
 * type starts, the click-tracking and log requests the ApiServer receives, and the download
 * popup's progress, file and install intent. A third test checks the card types CardDataParser and
 * FriendsPlayCards give feed items. Started activities are read one by one off the
 * ShadowApplication, so the first test empties that queue before clicking.
 */
package com.kg.v1.ads.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.acos.ad.ThridSdkAdBean;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.webview.WebViewActivity;
import com.mirovex.ads.model.AdItem;
import com.mirovex.v3.model.media.BbMediaItem;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.card.builder.CardDataParser;
import app.card.builder.FriendsPlayCards;
import apiserver.ApiServer;
import prefs.AppPrefs;
import tv.yixia.bobo.hd.AppStart;
import tv.yixia.component.third.net.utils.GsonUtils;
import video.yixia.tv.bbfeedplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I2: a click on an ad does what its jump type says, reports the click and calls its tracking
 * URLs; a download shows its live progress in the popup; feed items get the resolver's card type.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActionTest {

    /**
     * Set once for the class; the tests compare its request counts before and after each action.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppStart.server();
    }

    /**
     * View and creative ids are v and c followed by the jump type, so jump type 3 has creative id
     * c3. more is spliced in just before the closing brace, so it must be empty or start with a
     * comma.
     */
    private static AdItem ad(int jumpType, String more) {
        return GsonUtils.fromJson("{\"view_id\":\"v" + jumpType + "\",\"creative_id\":\"c" + jumpType
                + "\",\"jump_type\":" + jumpType + ",\"landing_url\":\"http://landing.example/p\","
                + "\"monitor_info\":{\"click_tracking_url\":[\"http://track.example/track/click\"]}" + more + "}", AdItem.class);
    }

    @Test
    public void clickOpensByJumpType() throws Exception {
        Activity activity = AppStart.launch();
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Empties the queue, so each later read returns the intent of the click just made.
        while (app.getNextStartedActivity() != null) {
            // what the start opened
        }
        // Counted first, so tracking requests from earlier tests or from start-up are not counted.
        int clicks = server.received("/track/click").size();

        // Jump type 1 opens WebViewActivity on the landing URL with the view id added as a query
        // parameter.
        AdActionHelper.handleAdClick(null, activity, ad(1, ""), 2);
        Intent web = app.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://landing.example/p?viewId=v1"));

        // Jump type 4 starts the schema_url as the intent's data.
        AdActionHelper.handleAdClick(null, activity, ad(4, ",\"schema_url\":\"shopapp://item?id=7\""), 2);
        assertEquals("shopapp://item?id=7", app.getNextStartedActivity().getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.shop";
        // The package must be installed in the shadow PackageManager before the click, so jump
        // type 5 launches that package.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        AdActionHelper.handleAdClick(null, activity, ad(5, ",\"app_package_name\":\"com.example.shop\","
                + "\"schema_url\":\"shopapp://home\""), 2);
        assertEquals("com.example.shop", app.getNextStartedActivity().getPackage());

        // Jump type 2 opens the dialer with a tel: URI built from phone_number.
        AdActionHelper.handleAdClick(null, activity, ad(2, ",\"phone_number\":\"10086\""), 2);
        Intent dial = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        ThridSdkAdBean sdkAd = new ThridSdkAdBean();
        AdItem sdkItem = ad(1, ",\"source\":2");
        // With source 2 and a ThridSdkAdBean attached, the click goes to the bean, whose click
        // count becomes 1.
        sdkItem.setThridSdkAdBean(sdkAd);
        AdActionHelper.handleAdClick(null, activity, sdkItem, 2);
        assertEquals(1, sdkAd.getClicks());

        // landing page, scheme, dialer and SDK call the click tracking URL; the app launch does not
        AppStart.await(() -> server.received("/track/click").size() >= clicks + 4);
        // Exactly four: the wait accepts more, and this equality catches an extra request.
        assertEquals(clicks + 4, server.received("/track/click").size());
    }

    @Test
    public void downloadShowsLiveProgressAndOffersInstall() throws Exception {
        Activity activity = AppStart.launch();
        // Popup config that the dialog reads for its install text.
        AppPrefs.getInstance().putString("bobo.excitation.popup", "{\"isOpen\":1,\"text_1\":\"Open the app to finish\"}");
        int logs = server.received("/log/event").size();

        // Jump type 3 with a download_url shows an AdDownloadDialog and starts the download.
        AdActionHelper.handleAdClick(null, activity, ad(3, ",\"download_url\":\"http://ads.example/apk/shop.apk\","
                + "\"app_package_name\":\"com.example.shop\""), 2);
        AdDownloadDialog dialog = (AdDownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Open the app to finish", ((TextView) dialog.findViewById(R.id.ad_download_install_old_txt)).getText());
        ProgressBar bar = dialog.findViewById(R.id.ad_download_progress);
        TextView percent = dialog.findViewById(R.id.ad_download_precent_txt);
        // The bar reaches 100 when the download completes, and the percent label follows it.
        AppStart.await(() -> bar.getProgress() == 100);
        assertEquals("100%", percent.getText().toString());
        // The file is named after the creative id, c3, under the app's files/download. Its size
        // shows real content arrived.
        File apk = new File(activity.getFilesDir(), "download/c3.apk");
        assertTrue(apk.length() > 256 * 1024);

        Intent install = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The finished download is offered through an intent with the APK mime type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        AppStart.await(() -> server.received("/log/event").size() >= logs + 2);
        // the click's log and the download's come in either order
        List<Integer> clickInfos = new ArrayList<>();
        // Only the two entries after the earlier count are read. Each one's data is JSON whose
        // parameters field is itself a JSON string, which is why it is parsed twice.
        for (Map<String, String> log : server.received("/log/event").subList(logs, logs + 2)) {
            clickInfos.add(new JSONObject(new JSONObject(log.get("data")).getString("parameters")).optInt("clickInfo"));
        }
        // The list goes into the message, so a failure shows which clickInfo values came.
        assertTrue(clickInfos.toString(), clickInfos.contains(321));
    }

    @Test
    public void feedItemsGetTheResolversCardType() {
        BbMediaItem post = GsonUtils.fromJson("{\"mediaType\":10,\"friendsCovers\":2}", BbMediaItem.class);
        // Feed 51 with mediaType 10 and friendsCovers 2 resolves to the two-column covers card.
        assertEquals(CardType.Friends_2ColumnsCovers, CardDataParser.getCardType(51, post));
        BbMediaItem played = GsonUtils.fromJson("{\"mediaType\":11}", BbMediaItem.class);
        assertEquals(CardType.Friends_PlaySquare, CardDataParser.getCardType(51, played));
        AdItem longTitle = GsonUtils.fromJson("{\"creative_type\":1,\"creative_title\":\"" + "An ad title that wraps past two lines" + "\"}", AdItem.class);
        // A self ad of creative_type 1 with a title this long resolves to the three-line card.
        assertEquals(CardType.KgDetailSelfAdThreeLine, CardDataParser.getAdCardType(longTitle));

        CardDataItemForMain card = new CardDataItemForMain(CardType.Friends_PlaySquare);
        card.setMediaItem(played);
        // From a Friends_PlaySquare card and a kgSearchUser card, only one card comes out, typed
        // Friends_Play.
        List<CardDataItemForMain> friendsPlay = FriendsPlayCards.toFriendsPlayCards(
                Arrays.asList(card, new CardDataItemForMain(CardType.kgSearchUser)));
        assertEquals(1, friendsPlay.size());
        assertEquals(CardType.Friends_Play, friendsPlay.get(0).getCardType());
    }
}
