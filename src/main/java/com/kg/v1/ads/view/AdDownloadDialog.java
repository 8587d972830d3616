/*
 * Shows a non-cancelable dialog that tracks one ad's download progress and leads the user to
 * install and settings screens. showPopup reads a JSON config from prefs and builds the dialog
 * only when isOpen is 1; the config texts fill or hide its labels. The constructor registers a
 * DownloadProgressListener under handlerKey with the download component, the listener forwards
 * each change to the dialog's handler, and handleMessage moves the progress bar for the matching
 * ad. Dismissing unregisters the listener under the same key.
 */
package com.kg.v1.ads.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import component.ComponentManager;

import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager;
import com.mirovex.commponent.download.DownloadTask;
import com.commonview.view.BaseDialog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import statistics.StatisticsReporter;

import java.util.List;

import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;

import prefs.AppPrefs;
import appcontext.AppContext;

/**
 * 广告下载激励弹框
 */
public class AdDownloadDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 下载广告的 id
     */
    private String adId;
    private TextView installTxt;
    private TextView installTipsTxt;
    private TextView settingTxt;
    private TextView precentTxt;
    private ProgressBar progressBar;
    private String handlerKey;

    public AdDownloadDialog(Context context, String adId, PopupConfig popupConfig) {
        super(context);
        this.adId = adId;
        // The key is computed once from this dialog's hash code because registering and
        // unregistering must use the same key.
        handlerKey = "" + hashCode();
        // Window features must be requested before setContentView, so the no-title request comes
        // first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is its own dismiss listener, so onDismiss can unregister the download
        // listener however the dialog closes.
        setOnDismissListener(this);
        // With cancelable false the dialog does not close on back by itself; onBackPressed
        // dismisses it explicitly.
        setCancelable(false);
        setContentView(createContentView(context, popupConfig));
        // Registration comes last because it at once posts TASKS_CHANGED, whose handling writes to
        // the progress views created above.
        registerDownloadHandler();
    }

    private View createContentView(Context context, PopupConfig popupConfig) {
        View rootView = View.inflate(context, R.layout.ui_ad_oppo_down_dialog_ly, null);
        rootView.findViewById(R.id.ad_down_close_img).setOnClickListener(this);
        installTxt = (TextView) rootView.findViewById(R.id.ad_down_install_txt);
        installTipsTxt = (TextView) rootView.findViewById(R.id.ad_down_install_tips_txt);
        settingTxt = (TextView) rootView.findViewById(R.id.ad_down_setting_txt);
        progressBar = (ProgressBar) rootView.findViewById(R.id.ad_download_progress);
        precentTxt = (TextView) rootView.findViewById(R.id.ad_download_precent_txt);

        // Empty text5 and text6 keep the layout's default wording, whereas empty text1 to text4,
        // text7 and text8 hide their views.
        if (!TextUtils.isEmpty(popupConfig.text5)) {
            installTipsTxt.setText(popupConfig.text5);
        }
        if (!TextUtils.isEmpty(popupConfig.text6)) {
            settingTxt.setText(popupConfig.text6);
        }

        TextView old1Txt = (TextView) rootView.findViewById(R.id.ad_download_install_old_txt);
        TextView old2Txt = (TextView) rootView.findViewById(R.id.ad_download_install_new_txt);
        TextView old3Txt = (TextView) rootView.findViewById(R.id.ad_download_install_txt);
        TextView old4Txt = (TextView) rootView.findViewById(R.id.ad_download_install_appstore_txt);
        TextView tip1Txt = (TextView) rootView.findViewById(R.id.ad_down_tip1_txt);
        TextView tip2Txt = (TextView) rootView.findViewById(R.id.ad_down_tip2_txt);

        if (!TextUtils.isEmpty(popupConfig.text1)) {
            old1Txt.setText(popupConfig.text1);
        } else {
            old1Txt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupConfig.text2)) {
            old2Txt.setText(popupConfig.text2);
        } else {
            old2Txt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupConfig.text3)) {
            old3Txt.setText(popupConfig.text3);
        } else {
            old3Txt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupConfig.text4)) {
            old4Txt.setText(popupConfig.text4);
        } else {
            old4Txt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupConfig.text7)) {
            tip1Txt.setText(popupConfig.text7);
        } else {
            tip1Txt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(popupConfig.text8)) {
            tip2Txt.setText(popupConfig.text8);
        } else {
            tip2Txt.setVisibility(View.GONE);
        }

        installTxt.setOnClickListener(this);
        settingTxt.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onClick(View view) {
        // Close dismisses the dialog. Install replaces its own button with the tips and the
        // settings entry. Settings opens the install-detail screen, or this app's detail page when
        // that returns false. Each tap reports its own event.
        if (view.getId() == R.id.ad_down_close_img) {
            dismiss();
            StatisticsReporter.reportEvent("ad_promote_close");
        } else if (view.getId() == R.id.ad_down_install_txt) {
            installTxt.setVisibility(View.GONE);
            installTipsTxt.setVisibility(View.VISIBLE);
            settingTxt.setVisibility(View.VISIBLE);
            StatisticsReporter.reportEvent("ad_promote_install_click");
        } else if (view.getId() == R.id.ad_down_setting_txt) {
            if (!CommonUtils.showAppInstallDetail(getContext())) {
                CommonUtils.showAppDetail(getContext(), AppContext.getInstance().getPackageName());
            }
            StatisticsReporter.reportEvent("ad_promote_click");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super only cancels a cancelable dialog, so this explicit dismiss is what closes it on
        // back and triggers onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering on dismiss stops the download component from posting updates to a closed
        // dialog.
        unregisterDownloadHandler();
    }

    @Override
    public void show() {
        super.show();
        // The show event is reported on every show call, after the window is displayed.
        StatisticsReporter.reportEvent("ad_promote_show");
    }

    /**
     * 更新下载进度
     */
    private void updateDownloadProgress(DownloadTask downloadTask) {
        // Only the task whose adId matches this dialog's ad is shown, since TASKS_CHANGED feeds
        // every task through here.
        if (downloadTask != null && TextUtils.equals(downloadTask.adId, adId)) {
            // The float progress is truncated to int, and the label reads the bar's value so it
            // matches what the bar kept after clamping to its range.
            progressBar.setProgress((int) downloadTask.progress);
            precentTxt.setText(progressBar.getProgress() + "%");
            // The label follows the bar: pBounds is bar width minus half the label width, perPx
            // the pixels per progress unit, and the offset is clamped to between 0 and pBounds
            // minus the label width. With a 400 px bar, a 60 px label and max 100, pBounds is 370
            // and perPx 3.7; progress 50 moves the label 185 px, while progress 100 gives 370,
            // clamped to 310.
            int pBounds = progressBar.getWidth() - precentTxt.getWidth() / 2;
            float perPx = (float) ((1.0 / progressBar.getMax()) * pBounds);
            float tx = progressBar.getProgress() * perPx;
            tx = Math.min(Math.max(tx, 0), pBounds - precentTxt.getWidth());
            precentTxt.setTranslationX(tx);
            DebugLog.e(TAG, pBounds + "  updateAdDownloadProgress : " + perPx + " \uff1a " + progressBar.getProgress());
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // TASK_CHANGED carries one task in obj. TASKS_CHANGED carries none, so every task is
            // read from the download manager and filtered by adId in updateDownloadProgress.
            case DownloadListener.TASK_CHANGED:
                // 显示下载进度
                DownloadTask task = (DownloadTask) msg.obj;
                updateDownloadProgress(task);
                break;
            case DownloadListener.TASKS_CHANGED:
                // 获取下载进度
                DownloadManager downloadManager = (DownloadManager) ComponentManager
                        .getInstance().getComponent("component.bobo.download");
                if (null != downloadManager) {
                    List<DownloadTask> downloadTasks = downloadManager.getAllTasks();
                    if (null != downloadTasks) {
                        for (DownloadTask downloadTask : downloadTasks) {
                            updateDownloadProgress(downloadTask);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册下载结果回调handler
     */
    private void registerDownloadHandler() {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "registerDownloadHandler hashCode = " + handlerKey);
        }
        DownloadListener listener = new DownloadProgressListener();
        DownloadManager downloadManager = (DownloadManager) ComponentManager
                .getInstance().getComponent("component.bobo.download");
        // Registration needs the download component, a handler and a key; otherwise the dialog
        // shows with no progress updates.
        if (null != downloadManager && getHandler() != null && !TextUtils.isEmpty(handlerKey) && listener != null) {
            // 已注册同一监听时不重复注册
            if (!listener.equals(downloadManager.getListener(handlerKey))) {
                downloadManager.registerListener(handlerKey, listener);
                getHandler().sendEmptyMessage(DownloadListener.TASKS_CHANGED);
            }
        }
    }

    /**
     * 反注册下载回调
     */
    private void unregisterDownloadHandler() {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "unregisterDownloadHandler hashCode = " + handlerKey);
        }
        DownloadManager downloadManager = (DownloadManager) ComponentManager
                .getInstance().getComponent("component.bobo.download");
        // Removes the listener stored under this dialog's key; nothing happens when the component
        // is unavailable.
        if (!TextUtils.isEmpty(handlerKey) && null != downloadManager) {
            downloadManager.unregisterListener(handlerKey);
        }
    }

    /**
     * 展示弹框
     */
    public static void showPopup(Context context, String adId) {
        // Nothing is shown unless the stored JSON parses to a config whose isOpen equals 1.
        String remoteConfig = AppPrefs.getInstance().getString("bobo.excitation.popup", null);
        PopupConfig popupConfig = GsonUtils.fromJson(remoteConfig, PopupConfig.class);
        if (popupConfig != null && popupConfig.isOpen == 1) {
            new AdDownloadDialog(context, adId, popupConfig).show();
        }
    }

    /**
     * Gson model of the popup config: the names text_1 to text_8 feed the label texts, and isOpen
     * switches the popup on.
     */
    class PopupConfig {
        @Expose
        @SerializedName("isOpen")
        int isOpen;
        @Expose
        @SerializedName("text_1")
        String text1;
        @Expose
        @SerializedName("text_2")
        String text2;
        @Expose
        @SerializedName("text_3")
        String text3;
        @Expose
        @SerializedName("text_4")
        String text4;
        @Expose
        @SerializedName("text_5")
        String text5;
        @Expose
        @SerializedName("text_6")
        String text6;
        @Expose
        @SerializedName("text_7")
        String text7;
        @Expose
        @SerializedName("text_8")
        String text8;
    }

    private class DownloadProgressListener implements DownloadListener {
        @Override
        public void onDownloadChanged(DownloadTask downloadTask, int status) {
            // 发送状态变化消息
            if (getHandler() != null) {
                // The status code becomes the message's what value, so it must match the constants
                // in handleMessage; updates are dropped while there is no handler.
                Message message = new Message();
                message.obj = downloadTask;
                message.what = status;
                getHandler().sendMessage(message);
            }
        }

        @Override
        public void onDownloadEvent(int event) {
            // 发送状态变化消息
            if (getHandler() != null) {
                // Events carry no task, so only TASKS_CHANGED leads to a refresh here; other codes
                // reach the default branch.
                getHandler().sendEmptyMessage(event);
            }
        }
    }

}
