/*
 * Turns an ad into an app download. The first overload checks the URL, the download component, the
 * installed package and any existing task for the ad's creative id, in that order, and builds and
 * starts a task only when none of those ends the call. The second overload first fetches the ad's
 * landing URL and copies download_url from the JSON's data object into the ad. It then runs the
 * first overload and passes the response on to its own callback.
 */
package com.kg.v1.ads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.kg.v1.ads.view.AdDownloadDialog;
import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;

import org.json.JSONObject;

import component.ComponentManager;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;
import video.yixia.tv.lab.system.AppUtils;

/**
 * Starts the download of an ad's app through the download component. Results: 106 started,
 * 301 already downloading, 302 no download component, 303 already downloaded (handed to the
 * installer), 304 already installed (launched), -1 no download URL.
 */
public class AdDownloadHelper {

    /**
     * Returns on the first check that applies, so an installed app is launched even when a
     * finished or running task exists for it.
     */
    public static int startDownload(Context context, AdItem adItem, int actionType, DownloadCallback callback) {
        if (TextUtils.isEmpty(adItem.getDownload_url())) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (manager == null) {
            return 302;
        }
        if (AppUtils.isInstalled(context, adItem.getApp_package_name())) {
            AppUtils.launch(context, adItem.getApp_package_name(), adItem.getSchema_url());
            return 304;
        }
        DownloadTask task = manager.getTaskByCreativeId(adItem.getCreative_id());
        if (task != null && task.status == DownloadStatus.DOWNLOADING) {
            return 301;
        }
        if (task != null && task.status == DownloadStatus.FINISHED) {
            AppUtils.install(context, task.getFilePath());
            return 303;
        }
        // A task in any other state is reused as it is and started again; only an ad with no task
        // gets a new one filled from the ad.
        if (task == null) {
            task = new DownloadTask();
            task.adId = adItem.getCreative_id();
            task.url = adItem.getDownload_url();
            task.packageName = adItem.getApp_package_name();
            task.deepLink = adItem.getSchema_url();
            task.monitorInfo = GsonUtils.toJson(adItem.getMonitor_info());
            task.ssp = adItem.getSource();
            task.viewId = adItem.getView_id();
            task.viewTime = adItem.getViewTime();
            task.position = adItem.getPosition();
            task.creativeType = adItem.getCreative_type();
        }
        manager.start(task);
        AdDownloadDialog.showPopup(context, task.adId);
        if (callback != null) {
            callback.onResult(task);
        }
        return 106;
    }

    /**
     * For an ad without a download URL: asks its landing URL for one ({"data":{"download_url":..}})
     * and starts that download.
     */
    public static void startDownload(final Context context, final AdItem adItem, final int actionType, final StringCallback callback) {
        NetGo.get(adItem.getLanding_url()).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                JSONObject data = null;
                try {
                    data = new JSONObject(response.getBody()).optJSONObject("data");
                } catch (Exception ignored) {
                    // no JSON: nothing to download
                }
                if (data != null) {
                    adItem.setDownload_url(data.optString("download_url"));
                    // The cast picks the DownloadCallback overload, since a bare null would match
                    // both; its result code is dropped, and an empty download_url makes it return
                    // -1 without starting anything.
                    startDownload(context, adItem, actionType, (DownloadCallback) null);
                }
                // Runs whether or not a download started, including when the body had no data
                // object.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        });
    }
}
