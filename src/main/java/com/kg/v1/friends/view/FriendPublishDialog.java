/*
 * Shows a bottom-anchored chooser with three publish options (photo message, capture, video) and a
 * close image. An option whose MenuParser flag is on is made visible and slid in; any other keeps
 * the layout's own visibility. A click opens PublishMsgActivity or asks the plugin component to
 * launch in mode 1 or 2. It then reports a "friend_button_click" statistic whose source and type
 * come from buildStatParams, and dismisses the dialog. showPublishDialog is the entry point: it
 * shows the dialog only when the GPU check and the dialog flag both pass, and otherwise jumps
 * straight to one publish path.
 */
package com.kg.v1.friends.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import component.ComponentManager;

import plugin.PluginComponent;

import com.commonview.view.CommonDialog;

import com.kg.v1.friends.MenuParser;

import com.yixia.plugin.ui.gpuinfo.GpuInfoHelper;

import statistics.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

import org.qcode.qskinloader.SkinManager;

import tv.yixia.bobo.moments.pub.ui.PublishMsgActivity;

import video.yixia.tv.bbuser.R;
import video.yixia.tv.lab.utils.IntentUtils;

public class FriendPublishDialog extends CommonDialog implements View.OnClickListener{

    private View                        mContentView;

    public FriendPublishDialog(@NonNull Activity activity){
        super(activity);

        // Window features must be requested before setContentView, or the platform throws, so this
        // runs first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
        // createContentView also assigns mContentView itself, so the field is already set before
        // this assignment.
        mContentView = createContentView();
        setContentView(mContentView);
        // The size is set after the content view so the sheet spans the full screen width and is
        // only as tall as its options.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(this);
    }

    private View createContentView(){
        mContentView = View.inflate(getContext(), video.yixia.tv.bbfeedplayer.R.layout.bb_v3_friend_publish_dialog, null);
        SkinManager.getInstance().applySkin(mContentView, true);
        TextView photoTxt = (TextView) mContentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_image_txt);
        TextView recordTxt = (TextView) mContentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_capture_txt);
        TextView takeVideoTxt = (TextView) mContentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_video_txt);
        mContentView.findViewById(video.yixia.tv.bbfeedplayer.R.id.friend_publish_close_img).setOnClickListener(this);
        photoTxt.setOnClickListener(this);
        takeVideoTxt.setOnClickListener(this);
        recordTxt.setOnClickListener(this);
        // All options share the 300 ms start delay but run for different durations, so they settle
        // one after another: photo at about 300 + 300 + 300 = 900 ms, video at 300 + 500 + 500 =
        // 1300 ms.
        if(MenuParser.getInstance().isImagePublishEnabled()){
            slideIn(photoTxt, 300L);
        }
        if(MenuParser.getInstance().isCapturePublishEnabled()){
            slideIn(recordTxt, 400L);
        }
        if(MenuParser.getInstance().isVideoPublishEnabled()){
            slideIn(takeVideoTxt, 500L);
        }
        return mContentView;
    }

    private AnimationSet slideIn(final TextView view, long duration){
        view.setVisibility(View.VISIBLE);

        // Each half lasts the full duration, so the view starts 100 px below its place, overshoots
        // 50 px above it, then settles back at 0.
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(view, "translationY", 100, -50).setDuration(duration);
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(view, "translationY", -50, 0).setDuration(duration);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.play(animatorUp).before(animatorDown);
        set.setStartDelay(300);
        set.start();
        return null;
    }

    @Override
    public void onClick(View v){
        if(v.getId() == video.yixia.tv.bbfeedplayer.R.id.friend_publish_image_txt){
            IntentUtils.safeStartActivity(getContext(), PublishMsgActivity.createIntent(getContext()));
            StatisticsReporter.report("friend_button_click", buildStatParams("1", ""));
        } else if(v.getId() == video.yixia.tv.bbfeedplayer.R.id.friend_publish_capture_txt){
            // When the component is missing, this returns before dismiss(), so the dialog stays
            // open and nothing is reported.
            PluginComponent pluginComponent = (PluginComponent) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
            if (pluginComponent == null) {
                return;
            }
            // installState is "0" when the plugin is already installed and "1" when it is not; the
            // same map goes both to the launch call and to the report.
            Map<String, String> statParams = buildStatParams("2", pluginComponent.isInstalled() ? "0" : "1");
            // Mode 1 is used for capture here and mode 2 for video below.
            pluginComponent.launch(getOwnerActivity(), 1, statParams);
            StatisticsReporter.report("friend_button_click", statParams);
        } else if(v.getId() == video.yixia.tv.bbfeedplayer.R.id.friend_publish_video_txt){
            PluginComponent pluginComponent = (PluginComponent) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
            if (pluginComponent == null) {
                return;
            }
            Map<String, String> statParams = buildStatParams("3", pluginComponent.isInstalled() ? "0" : "1");
            pluginComponent.launch(getOwnerActivity(), 2, statParams);
            StatisticsReporter.report("friend_button_click", statParams);
        }
        // Reached for the close image, for the photo option and for both plugin options whenever
        // the component exists.
        dismiss();
    }

    /**
     * Maps type "1" to source 70, "2" to 71 and "3" to 72; any other type falls back to 71.
     * installState is left out when empty, as with the photo option's "".
     */
    private Map<String, String> buildStatParams(String type, String installState) {
        Map<String, String> statParams = new HashMap<>();
        switch (type) {
            case "1":
                statParams.put("source", String.valueOf(70));
                break;
            case "2":
                statParams.put("source", String.valueOf(71));
                break;
            case "3":
                statParams.put("source", String.valueOf(72));
                break;
            default:
                statParams.put("source", String.valueOf(71));
                break;
        }
        statParams.put("type", type);
        if (!TextUtils.isEmpty(installState)) {
            statParams.put("installState", installState);
        }
        return statParams;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // Clears the skin attributes that applySkin registered on the inflated view in
        // createContentView.
        SkinManager.with(mContentView).cleanAttrs(true);
    }

    public static void showPublishDialog(@NonNull Activity activity){
        // The fallbacks run in a fixed order: photo publishing if it is enabled, otherwise the
        // plugin.
        if(GpuInfoHelper.getInstance().isSupported() && MenuParser.getInstance().isPublishDialogEnabled()){
            new FriendPublishDialog(activity).show();
        } else if (MenuParser.getInstance().isImagePublishEnabled()){
            activity.startActivity(PublishMsgActivity.createIntent(activity));
            // Builds the same map that buildStatParams("1", "") would produce.
            Map<String, String> statParams = new HashMap<>();
            statParams.put("source", String.valueOf(70));
            statParams.put("type", "1");
            StatisticsReporter.report("friend_button_click", statParams);
        } else {
            PluginComponent pluginComponent
                    = (PluginComponent) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
            if(pluginComponent != null){
                // The mode is 1 when the capture flag is on and 2 otherwise. This call passes no
                // statistics map, and the report below carries no installState.
                pluginComponent.launch(activity, MenuParser.getInstance().isCapturePublishEnabled() ? 1 : 2);
                Map<String, String> statParams = new HashMap<>();
                if(MenuParser.getInstance().isCapturePublishEnabled()){
                    statParams.put("source", String.valueOf(71));
                    statParams.put("type", "2");
                    StatisticsReporter.report("friend_button_click", statParams);
                } else {
                    statParams.put("source", String.valueOf(72));
                    statParams.put("type", "3");
                    StatisticsReporter.report("friend_button_click", statParams);
                }
            }
        }
    }
}
