/*
 * Opens an ad's landing page in the app's web view through one shared instance: openDetail builds
 * a WebViewLauncher with the ad's landing URL and the ad item, and starts it.
 */
package ad.detail;

import android.app.Activity;
import android.view.View;

import com.kg.v1.webview.WebViewLauncher;
import com.mirovex.ads.model.AdItem;

/**
 * Opens an ad's detail page: its landing page with the ad.
 */
public class AdDetailRouter {

    private static final AdDetailRouter sInstance = new AdDetailRouter();

    public static AdDetailRouter getInstance() {
        return sInstance;
    }

    public void openDetail(Activity activity, AdItem adItem, Object extra, View sharedElement) {
        new WebViewLauncher.Builder(activity).setUrl(adItem.getLanding_url()).setAdItem(adItem).build().start();
    }
}
