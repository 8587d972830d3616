/*
 * Routes taps on ad items to an action and reports them. handleAdClick and dispatchAdClick branch
 * on the ad's jump type and SDK flag. Non-SDK ads may launch an installed app, download, dial a
 * number, try a scheme link or open a landing page, while SDK ads pass the click to their SDK
 * bean. Each entry point sends click statistics afterwards unless its result code is -1. The
 * static pendingViewIds map is shared by all calls and keeps one in-flight download request per
 * ad; the remaining methods cover exposure, sharing, resumed downloads and JSON-described links.
 */
package com.kg.v1.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;

import com.acos.ad.ThridSdkAdBean;
import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.kg.v1.ads.utils.AdDownloadHelper;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.view.webview.KgAdActionButton;
import com.kg.v1.card.CardEventListener;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;
import com.kg.v1.webview.WebViewLauncher;

import component.ComponentManager;
import share.ShareManager;
import util.TimeUtils;
import ad.detail.AdDetailRouter;
import statistics.CardListUtils;
import statistics.MonitorDeliver;
import statistics.StatisticsDeliver;
import statistics.StatisticsReporter;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;

import org.json.JSONObject;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 广告点击帮助类
 * <p>
 * 处理各种大类型点击事件
 */
public class AdActionHelper {
    // 存放检测去重，请求是否结束的变量
    private static SparseArrayCompat<String> pendingViewIds = new SparseArrayCompat<>();

    /**
     * 广告点击的总入口
     *
     * @param adItem     广告信息对象
     * @param actionType 点击动作类型
     */
    public static void handleAdClick(View adView, Context context, final AdItem adItem, final int actionType) {
        // 获取广告的跳转类型
        int jumpType = adItem.getJump_type();
        // resultCode first maps the jump type to a statistics code; any type not listed, including
        // 3, gets -1 and is reported only if a later branch sets a code.
        int resultCode;
        switch (jumpType) {
            case 1:
                resultCode = 104;
                break;
            case 2:
                resultCode = 105;
                break;
            case 5:
                resultCode = 106;
                break;
            case 6:
                resultCode = 111;
                break;
            case 4:
                resultCode = 112;
                break;
            default:
                resultCode = -1;
        }

        // Non-SDK ads act on the jump type themselves, and the switch may overwrite resultCode:
        // jump type 5 with the package installed starts at 106 and becomes 304 after the launch.
        if (!adItem.isSdkAd()) {
            switch (jumpType) {
                case 1:
                case 4:
                case 6:
                    // 打开落地页
                    openAdTarget(context, adItem);
                    break;
                case 5:
                    // 已安装则拉起应用，否则打开落地页
                    if (AppUtils.isInstalled(context, adItem.getApp_package_name())) {
                        AppUtils.launch(context, adItem.getApp_package_name(), adItem.getSchema_url());
                        resultCode = 304;
                    } else {
                        openAdTarget(context, adItem);
                    }
                    break;
                case 3:
                    // 下载处理
                    resultCode = handleDownloadClick(context, adView, adItem, actionType, true);
                    break;
                case 2:
                    // Jump type 2 dials through a tel: URI and sends the click monitor itself,
                    // because openAdTarget, which normally sends it, is not called on this branch.
                    IntentUtils.callPhone(context, Uri.parse("tel:" + adItem.getPhone_number()));
                    MonitorDeliver.sendClickMonitor(adItem);
                    break;
                default:
                    // 不处理
                    break;
            }
        } else { // is Sdk ad
            // For SDK ads the switch above is skipped; jump type 3 is given code 106, any other
            // type keeps the code from the first switch, and the SDK bean performs the actual
            // action.
            if (jumpType == 3) {
                resultCode = 106;
            }
            handleSdkAdClick(adView, context, adItem);
        }

        // Only a code other than -1 is reported, always with click type 1 and the caller's action
        // type.
        if (resultCode != -1) {
            StatisticsDeliver.sendAdClick(adItem, 1, resultCode, actionType);
        }
    }

    /**
     * 广告点击
     *
     * @param resultCode 点击统计的结果类型，-1 不统计
     * @param actionType 点击动作类型
     */
    public static void clickAd(View adView, Context context, final AdItem adItem, final int resultCode, final int actionType) {
        // clickAd is dispatchAdClick with card position -1 and ad type 1; the rest of the flow is
        // identical.
        dispatchAdClick(-1, adView, context, adItem, 1, resultCode, actionType);
    }

    /**
     * 广告点击
     *
     * @param cardPos    卡片坐标
     * @param resultCode 点击统计的结果类型，-1 不统计
     * @param actionType 点击动作类型
     */
    public static void dispatchAdClick(int cardPos, View adView, Context context, final AdItem adItem, final int adType, final int resultCode, final int actionType) {
        if (!adItem.isSdkAd()) {
            // 这个过程首先尝试去拉起app，如果无法拉起，尝试走下载流程，否则走普通打开流程
            if (!tryLaunchApp(context, adItem)) {
                if (isDirectJumpAd(adItem)) { // 落地页和下载地址一致的，直接走下载
                    // Passing false skips the closing sendAdClick inside handleDownloadClick, so
                    // this click is reported only by this method's own call below.
                    handleDownloadClick(context, adView, adItem, actionType, false);
                } else if (adItem.getSource() == 0 && adItem.getCreative_type() == 4) {
                    // Source 0 ads with creative type 4 go to the card click handler instead of a
                    // landing page.
                    CardEventListener.handleCardClick(context, true, adItem);
                } else {
                    openAdTarget(context, adItem);
                }
            }
        } else {
            handleSdkAdClick(adView, context, adItem);
        }

        if (resultCode != -1) {
            // Unlike handleAdClick, the code here comes from the caller and is sent together with
            // the card position and ad type.
            StatisticsDeliver.sendAdClickWithType(cardPos, adItem, adType, resultCode, actionType);
        }
    }

    /**
     * 尝试去拉app
     *
     * @return true拉起成功
     */
    public static boolean tryLaunchApp(Context context, AdItem adItem) {
        // Returns true only if a launch or install call reports success; every other path,
        // including a missing download component or task, leaves false.
        boolean ret = false;
        // Jump type 5 launches only when the package is installed and never looks at download
        // tasks.
        if (adItem.getJump_type() == 5 &&
                AppUtils.isInstalled(context, adItem.getApp_package_name())
                ) {
            ret = AppUtils.launch(context, adItem.getApp_package_name(), adItem.getSchema_url());
        } else if (adItem.getJump_type() == 3){
            if (AppUtils.isInstalled(context, adItem.getApp_package_name())) {
                ret = AppUtils.launch(context, adItem.getApp_package_name(), adItem.getSchema_url());
            } else {
                // When the app is not installed, an existing download task is looked up by package
                // name first and by creative id as a fallback.
                DownloadManager downloadManager = (DownloadManager) ComponentManager.getInstance().getComponent("component.bobo.download");
                if (null != downloadManager) {
                    DownloadTask task = downloadManager.getTaskByPackage(adItem.getApp_package_name());
                    if (task == null) {
                        task = downloadManager.getTaskByCreativeId(adItem.getCreative_id());
                    }
                    if (null != task) {
                        // A task with INSTALL status and a package name launches that package. A
                        // FINISHED task, or an ad whose own download status is FINISHED, installs
                        // the task's downloaded file instead, and the install call's result is
                        // returned.
                        if (task.status == DownloadStatus.INSTALL && !TextUtils.isEmpty(task.packageName)) {
                            ret = AppUtils.launch(context, task.packageName, adItem.getSchema_url());
                        } else if ((task.status == DownloadStatus.FINISHED)
                                || adItem.getAppDownloadStatus() == DownloadStatus.FINISHED
                                ) {
                            ret = AppUtils.install(context, task.getFilePath());
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 打开广告详情页面
     */
    public static void openAdDetail(Activity context, AdItem adItem, View sharedElement) {
        // 跳转到详情页
        AdDetailRouter.getInstance().openDetail(context, adItem, null, sharedElement);
        // Opening the detail page is reported through sendDislikeClick with the ad's view id, view
        // time, position and source, followed by a report(1) call.
        StatisticsDeliver.sendDislikeClick(adItem.getView_id(), adItem.getViewTime(),
                adItem.getPosition(), 1, 101, null, adItem.getSource());
        StatisticsReporter.getInstance().report(1);
    }

    /**
     * 分享
     */
    public static void shareAd(Activity activity, AdItem target, View view, int shareFrom) {
        // The share bean copies channel, title, image, landing URL and source from the ad; share
        // type 3 and showing dislike are fixed.
        final ShareBean shareBean = new ShareBean();
        shareBean.setChannelId(target.getChannelId());
        shareBean.setShareTitle(target.getCreative_title());
        shareBean.setShareImageUrl(target.getImg_url());
        shareBean.setShareWebUrl(target.getLanding_url());
        shareBean.setStatisticFromSource(target.getStatisticFromSource());
        shareBean.setShareType(3);
        shareBean.setFrom(shareFrom);
        shareBean.setShowDisLike(true);
        try {
            ShareDialog shareDialog = ShareManager.getInstance().createShareDialog(activity, 0, shareBean);
            // setShowDisLike(true) above means this condition depends only on a non-null dialog,
            // which then receives the ad and the anchor view.
            if (shareDialog != null && shareBean.isShowDisLike()) {
                shareDialog.setAdItem(target);
                shareDialog.setAnchorView(view);
            }
            // The share click is reported whenever dialog creation does not throw, even if the
            // dialog is null; an exception is printed and skips the report.
            StatisticsDeliver.sendAdClick(target, 3, 314, shareFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理第三方广告点击
     */
    private static void handleSdkAdClick(View view, Context context, final AdItem adItem) {
        // The click monitor is sent before the SDK call, so it is recorded even when the bean is
        // null or handleClick throws.
        MonitorDeliver.sendClickMonitor(adItem);
        try {
            ThridSdkAdBean sdkAdBean = adItem.getThridSdkAdBean();
            if (null != sdkAdBean) {
                // The recorded touch-down and touch-up coordinates are passed so the SDK receives
                // the original tap positions.
                sdkAdBean.handleClick(view,
                        adItem.getDownPosX(), adItem.getDownPosY(),
                        adItem.getUpPosX(), adItem.getUpPosY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理下载广告点击
     *
     * @return 始终返回 -1
     */
    protected static int handleDownloadClick(Context context, View adView, final AdItem adItem, final int actionType,
                                             boolean sendUCClickStatistics) {
        int clickType = 1;
        int resultCode = -1;
        // A tap on a KgAdActionButton with action type 101 counts as a download-button tap; such
        // taps send no click monitor and no closing sendAdClick.
        boolean isDownloadBtn = ((adView instanceof KgAdActionButton) && actionType == 101);
        // 下载
        if (!TextUtils.isEmpty(adItem.getDownload_url())) {
            // With a download URL the download starts with no callback. A return of 106 keeps
            // click type 1 and also sends a 321 event with click type 3; any other return switches
            // the click type to 3.
            resultCode = AdDownloadHelper.startDownload(context, adItem, actionType, (DownloadCallback) null);
            if (resultCode == 106) {
                StatisticsDeliver.sendAdClick(adItem, 3, 321, actionType);
            } else {
                clickType = 3;
            }
            // The monitor is skipped for the -1, 301 and 302 return codes as well as for
            // download-button taps.
            if (resultCode != -1 && resultCode != 301 && resultCode != 302
                    && !isDownloadBtn) {
                MonitorDeliver.sendClickMonitor(adItem);
            }
        } else {
            // 同一广告的请求结束前不重复发起
            if (TextUtils.isEmpty(pendingViewIds.get(adItem.getView_id().hashCode()))) {
                pendingViewIds.put(adItem.getView_id().hashCode(), adItem.getView_id());
                AdDownloadHelper.startDownload(context, adItem, actionType, new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // 移除标识
                        pendingViewIds.remove(adItem.getView_id().hashCode());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        pendingViewIds.remove(adItem.getView_id().hashCode());
                    }
                });
                if (!isDownloadBtn) {
                    MonitorDeliver.sendClickMonitor(adItem);
                }
            }
        }
        // Needs a real code, a non-button tap and the caller's permission: handleAdClick passes
        // true and dispatchAdClick passes false.
        if (resultCode != -1 && !isDownloadBtn && sendUCClickStatistics) {
            StatisticsDeliver.sendAdClick(adItem, clickType, resultCode, actionType);
        }
        resultCode = -1;
        return resultCode;
    }

    /**
     * 是否直接跳转的广告类型
     */
    public static boolean isDirectJumpAd(AdItem adItem) {
        boolean isDirectJumpAd = false;

        if (adItem != null) {
            if (adItem.getSource() == 0) {
                // For source 0, a direct-jump ad needs jump type 3 and a non-empty landing URL
                // equal to the download URL, so identical URLs give true and an empty landing URL
                // gives false. For any other source, jump type 3 alone is enough; a null item
                // gives false.
                isDirectJumpAd = (adItem.getJump_type() == 3 &&
                        !TextUtils.isEmpty(adItem.getLanding_url()) &&
                        TextUtils.equals(adItem.getLanding_url(), adItem.getDownload_url()));
            } else {
                isDirectJumpAd = (adItem.getJump_type() == 3);
            }
        }

        return isDirectJumpAd;
    }

    /**
     * 打开广告目标地址
     */
    public static void openAdTarget(Context context, AdItem adItem) {
        // For jump type 5 with a download URL, the landing and schema URLs are both overwritten
        // with it, so the scheme attempt and the fallback page use the download URL. The passed
        // AdItem is changed in place.
        if (adItem.getJump_type() == 5 && !TextUtils.isEmpty(adItem.getDownload_url())) {
            adItem.setLanding_url(adItem.getDownload_url());
            adItem.setSchema_url(adItem.getDownload_url());
        }
        // appendParams builds the new landing URL from the current one and the ad; it is stored
        // back in the item before the monitor and page see it.
        adItem.setLanding_url(CardListUtils.appendParams(adItem.getLanding_url(), adItem));
        MonitorDeliver.sendClickMonitor(adItem);
        if (adItem.getJump_type() == 4 ||
                adItem.getJump_type() == 5 ||
                adItem.getJump_type() == 6) {
            // Jump types 4, 5 and 6 try the schema URL first, and context must be an Activity
            // because of the cast. The landing page opens only when the scheme jump neither
            // succeeded nor set its flag.
            SchemeJumpHelper.SchemeJumpInfo jumpInfo = SchemeJumpHelper
                    .jumpByScheme((Activity) context, adItem.getSchema_url(), 2);
            if (!jumpInfo.toSchemeSuccess && !jumpInfo.flag) {
                openLandingPage(context, adItem);
            }
        } else {
            openLandingPage(context, adItem);
        }
    }

    /**
     * 打开广告落地页
     */
    public static void openLandingPage(Context context, AdItem adItem) {
        // Landing pages use the WebViewLauncher route with channel 0 and non-video type.
        openWebView(context, adItem, 0, false, false);
    }

    /**
     * 打开webview进行相关处理
     */
    public static void openWebView(Context context, AdItem adItem, int channelId, boolean isVideoChannel, boolean isToBBWebView) {
        // Nothing opens without an ad or with an empty landing URL.
        if (adItem != null && !TextUtils.isEmpty(adItem.getLanding_url())) {

            // The bundle route passes the ad, the URL and business type 1 for video channels or 2
            // otherwise to the feed player. In the other branch isToBBWebView is false, so the
            // launcher's flag is always true.
            if (isToBBWebView) {
                Bundle params = new Bundle();
                params.putBoolean("is_to_bbWebview", true);
                params.putSerializable("paramsBoboAd", adItem);
                params.putString("webUrl", adItem.getLanding_url());
                params.putInt("businessType", isVideoChannel ? 1 : 2);
                FeedPlayerManager.getInstance().openWebPage(context, params);
            } else {
                new WebViewLauncher.Builder(context)
                        .setUrl(adItem.getLanding_url())
                        .setAdItem(adItem)
                        .setType(isVideoChannel ? 1 : 2)
                        .setFlag(isToBBWebView ? false : true)
                        .build()
                        .load();
            }
        }
    }

    /**
     * 记录广告的产生
     */
    public static void recordAdView(View adView, AdItem adItem) {
        // Passing -1 leaves the ad's current position unchanged.
        recordAdViewAt(adView, adItem, -1);
    }

    /**
     * 记录广告的产生，由外部决定位置
     */
    public static void recordAdViewAt(View adView, AdItem adItem, int position) {
        // The view time is set first so the statistics, the monitor and the SDK impression share
        // one timestamp; the SDK receives it twice.
        adItem.setViewTime(TimeUtils.now());
        // 曝光统计
        if (position >= 0) {
            // Only non-negative positions overwrite the stored one.
            adItem.setPosition(position);
        }
        StatisticsDeliver.sendAdShowStatistics(-1, -1, adItem);
        //调用发送曝光监测的方法
        MonitorDeliver.sendImpressionMonitor(adItem);
        // 第三方广告
        ThridSdkAdBean sdkAdBean = adItem.getThridSdkAdBean();
        // The SDK impression needs both a bean and a view, while exposure statistics and the
        // monitor are sent regardless.
        if (null != sdkAdBean && adView != null) {
            sdkAdBean.recordImpression(
                    adView,
                    adItem.getAdWidth(),
                    adItem.getAdHeight(),
                    adItem.getViewTime(),
                    adItem.getViewTime()
            );
        }
    }

    /**
     * 重新开始下载
     */
    public static void resumeDownload(Context context, AdItem adItem) {
        // Without a creative id or download URL nothing starts and nothing is reported.
        if (adItem == null || TextUtils.isEmpty(adItem.getCreative_id()) || TextUtils.isEmpty(adItem.getDownload_url())) {
            return;
        }
        // Action type 101 is fixed. Return codes 304, 303 and 106 each map to their own report
        // with click type 2 (206, 207 and 202 in turn), and other codes send nothing.
        int resultCode = AdDownloadHelper.startDownload(context, adItem, 101, (DownloadCallback) null);
        if (resultCode == 304) {
            StatisticsDeliver.sendAdClick(adItem, 2, 206, 101);
        } else if (resultCode == 303) {
            StatisticsDeliver.sendAdClick(adItem, 2, 207, 101);
        } else if (resultCode == 106) {//下载
            StatisticsDeliver.sendAdClick(adItem, 2, 202, 101);
            StatisticsDeliver.sendAdClick(adItem, 3, 321, 101);
            MonitorDeliver.sendAppStartDownloadMonitor(adItem);
        }
    }

    /**
     * 统一打开协议地址
     *
     * @return 返回打开方式
     */
    public static int openAdUrl(Context context, String openInfo) {
        // Returns 2 when an intent for the "app" URL starts, 1 when the "h5" URL opens full
        // screen, and -1 for unparsable JSON or when neither works. For example, an empty app
        // value with a non-empty h5 value gives 1.
        int result = 1;
        try {
            JSONObject jsonObject = new JSONObject(openInfo);
            String appUrl = jsonObject.optString("app");
            String h5Url = jsonObject.optString("h5");
            if (!TextUtils.isEmpty(appUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                // The application context is used for the start; the H5 URL is tried only when
                // there is no app URL or this start fails.
                if (IntentUtils.safeStartActivity(context.getApplicationContext(), intent)) {
                    return 2;
                }
            }
            if (!TextUtils.isEmpty(h5Url)) {
                new WebViewLauncher.Builder(context)
                        .setUrl(h5Url)
                        .setType(0)
                        .setFullScreen(true).build().load();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
