/*
 * Fires third-party ad tracking requests across an ad's lifecycle. Impression and click URLs come
 * from an AdItem's monitor info, and each one is passed through MonitorUrlBuilder.build with that
 * item before sendMonitorUrl. Download-start, download, install-start and install URLs go
 * unchanged to requestMonitorUrl. The three DownloadTask senders decode the task's monitorInfo
 * JSON string into BbAdMonitorInfo with Gson, while the download-start sender reads it straight
 * from the AdItem. A null item or task, null monitor info, or a null or empty URL array sends
 * nothing.
 */
package statistics;

import android.text.TextUtils;

import com.mirovex.ads.model.AdItem;
import com.mirovex.ads.model.BbAdMonitorInfo;
import com.mirovex.commponent.download.DownloadTask;

import event.MonitorUrlBuilder;

import tv.yixia.component.third.net.utils.GsonUtils;

public class MonitorDeliver extends BaseDeliver {
    private MonitorDeliver() {
    }

    /**
     * Returns the holder's instance. The holder sets INSTANCE when it loads, so the locked null
     * check creates a new one only if the field is null at that moment.
     */
    public static MonitorDeliver getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (MonitorDeliver.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new MonitorDeliver();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static MonitorDeliver INSTANCE = new MonitorDeliver();
    }

    /**
     * 曝光统计
     *
     * @param adItem
     */
    public static void sendImpressionMonitor(AdItem adItem) {
        // Both the item and its monitor info must be non-null. Each URL in the array gives one
        // send, so three impression URLs give three calls.
        if (adItem != null && adItem.getMonitor_info() != null) {
            String[] impression_tracking_url = adItem.getMonitor_info().getImpression_tracking_url();
            if (impression_tracking_url != null && impression_tracking_url.length > 0) {
                for (String aImpression_tracking_url : impression_tracking_url) {
                    sendMonitorUrl(MonitorUrlBuilder.build(aImpression_tracking_url, adItem));
                }
            }
        }
    }

    /**
     * 点击统计
     *
     * @param adItem
     */
    public static void sendClickMonitor(AdItem adItem) {
        if (adItem != null && adItem.getMonitor_info() != null) {
            String[] click_tracking_url = adItem.getMonitor_info().getClick_tracking_url();
            if (click_tracking_url != null && click_tracking_url.length > 0) {
                for (String aClick_tracking_url : click_tracking_url) {
                    sendMonitorUrl(MonitorUrlBuilder.build(aClick_tracking_url, adItem));
                }
            }
        }
    }

    public static void sendAppStartDownloadMonitor(AdItem adItem) {
        BbAdMonitorInfo monitorInfo = adItem == null ? null : adItem.getMonitor_info();
        if (monitorInfo != null && monitorInfo.getApp_start_download_url() != null && monitorInfo.getApp_start_download_url().length > 0) {
            String[] url = monitorInfo.getApp_start_download_url();
            for (String aUrl : url) {
                // All four download and install senders pass the same fixed arguments 9 and -100.
                // Unlike impressions and clicks, the URL is not run through MonitorUrlBuilder.
                requestMonitorUrl(aUrl, 9, -100);
            }
        }
    }

    public static void sendAppDownloadMonitor(DownloadTask downloadTask) {
        // The monitor info is kept on the task as a JSON string and decoded again on every call.
        // If decoding yields null, no request is made.
        BbAdMonitorInfo monitorInfo = downloadTask == null ? null : GsonUtils.fromJson(downloadTask.monitorInfo, BbAdMonitorInfo.class);
        String[] urls = monitorInfo == null ? null : monitorInfo.getApp_download_url();
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                requestMonitorUrl(url, 9, -100);
            }
        }
    }

    public static void sendAppInstallStartMonitor(DownloadTask downloadTask) {
        BbAdMonitorInfo monitorInfo = downloadTask == null ? null : GsonUtils.fromJson(downloadTask.monitorInfo, BbAdMonitorInfo.class);
        String[] urls = monitorInfo == null ? null : monitorInfo.getApp_start_install_url();
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                requestMonitorUrl(url, 9, -100);
            }
        }
    }

    public static void sendAppInstallMonitor(DownloadTask downloadTask) {
        // Install tracking is skipped only when ssp is 5 and deepLink is the four-letter text
        // "null". TextUtils.equals compares content, so a real null deepLink does not match and
        // falls through to the normal send.
        if (downloadTask != null && downloadTask.ssp == 5 && TextUtils.equals("null", downloadTask.deepLink)) {
            return;
        }

        BbAdMonitorInfo monitorInfo = downloadTask == null ? null : GsonUtils.fromJson(downloadTask.monitorInfo, BbAdMonitorInfo.class);
        String[] urls = monitorInfo == null ? null : monitorInfo.getApp_install_url();
        if (urls != null && urls.length > 0) {
            for (String aUrls : urls) {
                requestMonitorUrl(aUrls, 9, -100);
            }
        }
    }
}
