/*
 * Hosts a player screen: it wraps the base context, inflates the subclass layout, builds a
 * PlayerModule bound to the PolyView, and forwards each lifecycle callback to that module. Play
 * data comes from the launching Intent, tried in this order: a single VideoModel, a list with an
 * index, then a data Uri read as a local file once storage permission is granted. Each path that
 * finds data hands it to the module through setPlayData and then sends MSG_EXECUTE_PLAY;
 * handleMessageImpl answers that message by calling play. A static flag, owned through the hash of
 * the instance that last set it, records whether a player activity is active.
 */
package com.daldevik.simpleplayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mirovex.base.SwipeActivity;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticManager;
import com.commonview.prompt.PromptManager;
import com.commonview.swip.SwipeHelper;
import com.daldevik.audioplayer.AudioPlayerManager;
import com.daldevik.miniplayer.MiniPlayerManager;
import com.daldevik.module.primaryplayer.PlayerContextWrapper;
import com.daldevik.module.primaryplayer.PlayerModule;
import com.daldevik.module.primaryplayer.PlayerModuleFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.kg.v1.eventbus.PlayerEvent;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.player.model.VideoModel;
import appcontext.AppContext;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.StringUtils;

public abstract class AbsPlayerActivity extends SwipeActivity {

    /**
     * Shared by every instance; set in onCreate and onResume, and cleared only by the instance
     * whose hashCode equals inPlayerActivityPlay_hash, so an older instance finishing after a
     * newer one has resumed leaves the flag true.
     */
    public static boolean inPlayerActivityPlay = false;
    private static int inPlayerActivityPlay_hash = 0;
    /**
     * handleMessageImpl reacts to this value by starting playback on the module.
     */
    protected static final int MSG_EXECUTE_PLAY = 2;

    protected PolyView mPolyView;
    private AudioManager mAudioManager;

    protected PlayerModule iPlayerModule;

    /**
     * The inflated layout must contain a view with id player_area, which onCreate binds to
     * mPolyView.
     */
    protected abstract int getLayoutRes();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(PlayerContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (FavoriteHelper.isMiniPlayerEnabled() && MiniPlayerManager.getInstance().isShowing()) {
            MiniPlayerManager.getInstance().close();
        }
        inPlayerActivityPlay = true;
        inPlayerActivityPlay_hash = hashCode();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setContentView(getLayoutRes());

        mPolyView = findViewById(R.id.player_area);

        // The module has to exist and be attached before getAndCheckPlayData runs, because that
        // method calls iPlayerModule.setPlayData.
        iPlayerModule = PlayerModuleFactory.create(this);

        // 绑定 PolyView
        iPlayerModule.attachView(mPolyView);

        // Can return null, either after showing the error toast or after asking for storage
        // permission; in both cases no play is scheduled here, and the permission case is picked
        // up in onRequestPermissionsResult.
        VideoModel videoModel = getAndCheckPlayData();

        // 同步播发状态
        if (FavoriteHelper.isAudioPlayerEnabled()) {
            PlayerEvent event = new PlayerEvent(256, hashCode());
            event.setPlayData(videoModel);
            EventBus.getDefault().post(event);
            // The audio player keeps running only when it already holds this same video; otherwise
            // it is stopped.
            if (!AudioPlayerManager.getInstance().isCurrentVideo(videoModel)) {
                AudioPlayerManager.getInstance().stop();
            }
        }

        iPlayerModule.onActivityCreate();
        if (videoModel != null) {

            // The runnable runs later on the main thread, after onCreate has returned; the null
            // check covers an activity destroyed before then, since onDestroy clears
            // mWorkerHandler.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mWorkerHandler != null) {
                        mWorkerHandler.sendEmptyMessage(MSG_EXECUTE_PLAY);
                    }
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the request code passed to requestPermissions in getAndCheckPlayData.
        if (requestCode == 102) {
            // If request is cancelled, the result array is empty.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The Intent is read again now that the permission is held, so the local-file
                // VideoModel reaches the module; the return value is ignored and play is sent
                // either way.
                getAndCheckPlayData();
                mWorkerHandler.sendEmptyMessage(MSG_EXECUTE_PLAY);
            } else {
                PromptManager.getInstance().showToast(AppContext.getContext(), "无法获取权限");
                // Without the permission there is nothing to play, so the screen is closed.
                onBackPressed();
            }
        }
    }

    @Nullable
    protected VideoModel getAndCheckPlayData() {

        boolean checkResult = true;
        VideoModel videoModel = null;
        Intent intent = getIntent();
        Serializable playParams = intent.getSerializableExtra("playParams");
        /*
         * 优先从Intent获取参数
         */
        if (playParams instanceof VideoModel) {
            videoModel = (VideoModel) playParams;
            videoModel.setVideoName(StringUtils.cleanSearchTag(videoModel
                    .getVideoName()));
            videoModel.setDescribe(videoModel.getDescribe());
            // 注入本地播放集合
            iPlayerModule.setPlayData(videoModel, -1, null);
        } else {
            checkResult = false;
        }

        /*
         * 是否存在可处理的播放集合
         */
        if (!checkResult) {
            Serializable videoModelsInner = intent.getSerializableExtra("playParamsList");

            if (videoModelsInner instanceof List) {
                List<VideoModel> videoModels = (List<VideoModel>) videoModelsInner;
                int position = intent.getIntExtra("playParamsListIndex", 0);
                // The index defaults to 0 when absent; an index outside the list leaves
                // checkResult false.
                if (position >= 0 && position < videoModels.size()) {
                    videoModel = videoModels.get(position);
                    // 注入本地播放集合
                    iPlayerModule.setPlayData(null, position, videoModels);
                    checkResult = true;
                }
            }
        }

        /**
         * 是否存在播放本地文件的操作请求
         */
        if (!checkResult) {
            Uri uri = intent.getData();

            int hasPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            // Returns at once without the error toast; the answer arrives in
            // onRequestPermissionsResult with code 102.
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                return null;
            } else {
                String localVideoPath = CommonUtils.getPath(this, uri);

                if (!TextUtils.isEmpty(localVideoPath)) {

                    checkResult = true;
                    videoModel = new VideoModel(VideoType.LocalVideo);
                    videoModel.setVideoPath(localVideoPath);
                    // The file name after the last slash becomes the title, e.g.
                    // "/sdcard/Movies/a.mp4" gives "a.mp4"; a path with no slash gives lastIndexOf
                    // -1 and keeps the whole path.
                    videoModel.setVideoName(localVideoPath.substring(localVideoPath
                            .lastIndexOf("/") + 1));
                    iPlayerModule.setPlayData(videoModel, -1, null);
                    FavoriteHelper.openedLocalVideo = true;
                    FavoriteHelper.localVideoLaunch = true;

                    // Swipe-to-close is turned off while a local file is playing.
                    if (SwipeHelper.getSwipeLayout(this) != null) {
                        SwipeHelper.getSwipeLayout(this).setSwipeEnabled(false);
                    }

                    StatisticManager.report(5);
                }
            }

        }

        // Reached when no source matched, or when the Uri gave an empty path.
        if (!checkResult || videoModel == null) {

            PromptManager.getInstance().showToast(this, "播放数据异常");
        }
        return videoModel;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent is needed because getAndCheckPlayData reads getIntent().
        setIntent(intent);

        iPlayerModule.onActivityNewIntent();

        dealWithOnNewIntent(intent);
    }

    /**
     * Loads play data from the current Intent and schedules play only when a model was found.
     */
    protected VideoModel dealWithOnNewIntent(Intent intent) {
        VideoModel videoModel = getAndCheckPlayData();
        if (videoModel != null)
            mWorkerHandler.sendEmptyMessage(MSG_EXECUTE_PLAY);
        return videoModel;
    }

    @Override
    protected void onStart() {
        super.onStart();
        iPlayerModule.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        iPlayerModule.onActivityStop();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Focus is requested on every resume and given up on every pause.
        requestAudioFocus();
        inPlayerActivityPlay = true;
        inPlayerActivityPlay_hash = hashCode();
        iPlayerModule.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        abandonAudioFocus();
        iPlayerModule.onActivityPause();

        // The flag is released here only when the activity is actually finishing, not on an
        // ordinary pause.
        if (isFinishing()) {
            iPlayerModule.onActivityFinishing(6);
            if (inPlayerActivityPlay_hash == hashCode()) {
                inPlayerActivityPlay = false;
            }
        }

    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
        // If another player activity set the flag after this one, it stays true.
        if (inPlayerActivityPlay_hash == hashCode()) {
            inPlayerActivityPlay = false;
        } else {

            DebugLog.w(TAG, "ignore reset inPlayerActivityPlay to false," +
                    " because other PlayerActivity enter !!!");
        }


        iPlayerModule.onActivityDestroy();

        // Drops any pending MSG_EXECUTE_PLAY before the handler reference is cleared.
        mWorkerHandler.removeCallbacksAndMessages(null);
        mWorkerHandler = null;
        mAudioManager = null;

        iPlayerModule = null;
        mPolyView = null;

        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys notify the module but still fall through to super, so the normal volume
        // handling keeps working.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (iPlayerModule != null) {
                iPlayerModule.dispatchAction(10);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        iPlayerModule.onActivityConfigurationChanged();


    }

    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
    }

    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAudioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public int provideIdentity() {
        return 1;
    }

    @Override
    public void onScrollToClose() {
        onBackPressed();
        // Closing by swipe skips the exit transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        super.handleMessageImpl(msg);
        if (msg.what == MSG_EXECUTE_PLAY) {
            // Called with no item or list; every path that sends this message first runs
            // getAndCheckPlayData, which passes the data to the module through setPlayData.
            iPlayerModule.play(null, 0, null);
        }
    }
}
