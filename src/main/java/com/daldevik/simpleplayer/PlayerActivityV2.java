/*
 * Hosts a single video player screen. onCreate copies the pending cache and extra data from
 * FavoriteHelper into the player module's data source, sizes the player for the current
 * orientation and may show a return-to-browser banner. getAndCheckPlayData then either forces
 * full-screen playback for local videos or attaches a details fragment, which is wired back to the
 * module through PlayerDetailsCooperationImpl and RefreshListPullCallback. EventBus subscriptions
 * let another player instance stop playback here and let coin float views share one position. Back
 * presses pass through the player module, the details fragment and the browser banner before the
 * activity finishes or returns to the main page.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.miniplayer.MiniPlayerManager;
import com.daldevik.module.primaryplayer.PlayerDetailsView;
import com.daldevik.view.RefreshListView;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.eventbus.PlayerEvent;
import com.kg.v1.eventbus.SchemePlayerBackEvent;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.logic.PlayState;
import com.kg.v1.player.KgPlayerDetailsFragment;
import com.kg.v1.player.KgPlayerDetailsFragmentHd;
import com.kg.v1.player.model.VideoModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import statistics.StatisticsReporter;

import tv.yixia.bobo.coins.CoinsFloatEvent;
import tv.yixia.bobo.coins.CoinsFloatManager;
import tv.yixia.bobo.coins.CoinsFloatView;
import tv.yixia.bobo.coins.CoinsManager;

import prefs.AppPrefs;
import statusbar.StatusBarUtils;
import screen.ScreenSizes;
import activitystack.ActivityStack;
import activitystack.PlayerHost;
import stats.PageTracker;
import stats.StatsAgent;

import video.yixia.tv.bbfeedplayer.FeedPlayerContext;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.IntentUtils;

public class PlayerActivityV2 extends AbsPlayerActivity implements PlayerHost {

    /**
     * Tag under which the details fragment is added, so initPlayerDetails can find and reuse an
     * instance that is already attached instead of adding a second one.
     */
    protected static final String PLAYER_DETAILS_FRAGMENT_TAG = "PlayDetailsFragmentTag";
    private static final String TAG = "PlayerActivityV2";
    protected PlayerDetailsView iPlayerDetails;
    protected PlayerDetailsCooperationImpl mPlayerDetailListenerImpl;
    protected View mDetailArea;

    protected View mBrowserView;

    /**
     * Source page name read from the launching intent. It decides whether the browser banner shows
     * and where back navigation returns, and resetBrowserScheme clears it once the user leaves or
     * dismisses the banner.
     */
    private String schemeFromPageName;

    private final boolean DEBUG_TRACKER = false;

    /**
     * Set when another player's event stopped playback here; onResume then reloads the intent
     * data, restarts play and clears the flag.
     */
    private boolean isStopPlay4EnterPlayActivity = false;

    /**
     * Defaults to true when the intent has no such extra, and is copied onto the video model in
     * getAndCheckPlayData.
     */
    private boolean showSearchTips = true;

    /**
     * Inflated from a ViewStub in onResume, and only while coins are enabled; otherwise it stays
     * null and every coin-related step is skipped.
     */
    protected CoinsFloatView mCoinsFloatView;

    protected OppoBrowserBackHandler playerActivityModuleImpl;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_player_v3;
    }

    /**
     * Only event code 256 is acted on. A player hash code of zero counts as unaddressed, and an
     * event carrying this activity's own hash code is ignored, so only an event from a different
     * player stops playback here.
     */
    @Subscribe
    public void subscribePlayerEvent(PlayerEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "receive player event " + event.getPlayerHashCode()
                    + " ,this hashCode = " + hashCode());
        }
        if (event.getEventWhat() == 256) {
            if (event.getPlayerHashCode() != 0 && event.getPlayerHashCode() != hashCode()) {
                // another player took over: stop here and restart playback in onResume
                this.iPlayerModule.stopPlay(2);
                isStopPlay4EnterPlayActivity = true;
            }
        }
    }


    /**
     * Copies the margins of another coin float view onto this one so that both appear at the same
     * spot. Events posted by this view itself are skipped by comparing hash codes. The cast
     * assumes the view's layout params are margin params.
     */
    @Subscribe
    public void onCoinsFloatViewEvent(CoinsFloatEvent event) {
        if (mCoinsFloatView != null && event.getViewHashCode() != mCoinsFloatView.hashCode()) {
            ViewGroup.MarginLayoutParams pl = (ViewGroup.MarginLayoutParams) mCoinsFloatView
                    .getLayoutParams();
            pl.leftMargin = event.getLeftMargin();
            pl.topMargin = event.getTopMargin();
            mCoinsFloatView.setLayoutParams(pl);
        }
    }

    /**
     * The pending cache and extra data are static handoffs on FavoriteHelper, so they are nulled
     * right after being copied and a later activity cannot pick them up again.
     * checkScreenOrientation uses mDetailArea, so the view lookup has to come before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
        // Unregistered in onDestroy; without that the bus would keep delivering events to, and
        // holding, a destroyed activity.
        EventBus.getDefault().register(this);
        FeedPlayerContext.getInstance().init(getApplicationContext());
        mDetailArea = this.findViewById(R.id.player_detail_container);
        iPlayerModule.getDataSource().setCacheData(FavoriteHelper.pendingCacheData);
        FavoriteHelper.pendingCacheData = null;
        iPlayerModule.getDataSource().setExtraData(FavoriteHelper.pendingExtraData);
        FavoriteHelper.pendingExtraData = null;
        checkScreenOrientation();
        iPlayerModule.setSchemeFromPageName(schemeFromPageName);
        playerActivityModuleImpl = new OppoBrowserBackHandler();
        iPlayerModule.setPlayerActivityModule(playerActivityModuleImpl);
        checkBrowserViewShow();

    }

    /**
     * Forbids the swipe gesture in any non-portrait orientation, and in portrait for touches above
     * twice the status bar height plus a 16:9 player height. Example: a 1080 px wide screen with a
     * 72 px status bar gives 144 + 607 = 751 px, so a touch at y = 700 returns true and one at y =
     * 800 returns false.
     */
    @Override
    public boolean forbiddenSwipeInSpecialStatus(MotionEvent ev) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        boolean isNotPortrait = configuration.orientation != Configuration.ORIENTATION_PORTRAIT;
        if (isNotPortrait) {
            return true;
        }
        // swiping is forbidden inside the player area at the top of the screen
        return ev.getY() < SystemProperty
                .getStatusBarHeight(this) * 2 + UIUtils
                .getScreenWidth(this) * 9 / 16;
    }

    @Override
    public boolean isInPlayView() {
        return true;
    }

    /**
     * Adds the UI extras to the base parsing, where playCommandForUI equal to 1 means open the
     * comment list. Local videos with no id, or not recognised as online, play only in full screen
     * and get no details fragment. Every other video is forced to portrait and gets the details
     * fragment, and the comment id is passed on so it can be shown once loaded. A null model skips
     * all of this and is returned unchanged.
     */
    @Override
    protected VideoModel getAndCheckPlayData() {
        VideoModel videoModel = super.getAndCheckPlayData();
        Intent intent = this.getIntent();
        int playCommand = intent.getIntExtra("playCommandForUI", -1);
        boolean gotoComment = (playCommand == 1);
        schemeFromPageName = IntentUtils
                .getStringExtra(intent, "playSchemeParamsForUI");
        showSearchTips = IntentUtils
                .getBooleanExtra(intent, "playSearchTipsForUI", true);

        if (videoModel != null) {
            videoModel.setShowSearchTip(showSearchTips);
            if (videoModel.getVideoType() == VideoType.LocalVideo && (
                    TextUtils.isEmpty(videoModel.getVideoId()) || !FavoriteHelper
                            .isOnlineVideo(videoModel))) {
                this.mPolyView.setOnlyFullScreen(true);
                this.forFullScreen();
            } else {
                this.changeOrientation(false);
                this.initPlayerDetails();
                // Static flag read by the fragment. It is assigned on every non-local load so that
                // an earlier true value does not carry over to the next video.
                KgPlayerDetailsFragment.needScrollToCommentArea = gotoComment;
                if (gotoComment) //说明需要定位至评论列表
                {
                    String commentParam = intent.getStringExtra("playParamsForUI");
                    if (iPlayerDetails != null && !TextUtils.isEmpty(commentParam)) {
                        iPlayerDetails.setCommentDetailIdShowLater(commentParam);
                    }
                }
            }
        }
        return videoModel;
    }

    protected void forFullScreen() {
        this.changeOrientation(true);
    }

    protected void changeOrientation(boolean fullScreen) {
        CommonTools.changeScreenOrientation(this, fullScreen);
    }

    /**
     * Runs only when the new intent yields a model and a details fragment exists. A model without
     * a video id detaches the fragment from the module; any other model makes the fragment reload
     * its content for the new video.
     */
    @Override
    protected VideoModel dealWithOnNewIntent(Intent intent) {
        VideoModel newVideoModel = super.dealWithOnNewIntent(intent);
        if (newVideoModel != null) {
            if (this.iPlayerDetails != null) {
                if (TextUtils.isEmpty(newVideoModel.getVideoId())) {
                    this.iPlayerDetails = null;
                    this.iPlayerModule.setPlayerDetails(null);
                } else {
                    iPlayerDetails.resetAndGetNewContent(false);
                }
            }
        }
        return newVideoModel;
    }

    @Override
    protected void onResume() {
        // The status bar color is applied after a one-second delay through the worker handler
        // rather than straight away.
        mWorkerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.setStatusBarColor(PlayerActivityV2.this, Color.BLACK);
            }
        }, 1000L);
        StatsAgent.onPageResume("player");
        PageTracker.onResume("player");
        super.onResume();


        // Restarts playback that another player's event stopped, first closing the mini player
        // when the helper says it should close and it is showing.
        if (isStopPlay4EnterPlayActivity) {
            if (FavoriteHelper.shouldCloseMiniPlayer() && MiniPlayerManager.getInstance().isShowing()) {
                MiniPlayerManager.getInstance().close();
            }
            VideoModel newVideoModel = this.getAndCheckPlayData();
            iPlayerModule.play(newVideoModel, 0, null);
            isStopPlay4EnterPlayActivity = false;
        }

        // A ViewStub inflates only once and then leaves the hierarchy, so the later lookup returns
        // null; the null check on mCoinsFloatView keeps this block from running again.
        if (CoinsManager.getInstance().isEnabled() && mCoinsFloatView == null) {
            ViewStub viewStub = findViewById(R.id.view_stub_coins_float);
            View view = viewStub != null ? viewStub.inflate() : null;
            mCoinsFloatView = view == null ? null : view
                    .findViewById(R.id.bb_coins_float_item);
        }
        // Counting starts only when a current video id is known. The visibility flags passed to
        // the float view depend on the orientation at resume time.
        if (mCoinsFloatView != null) {
            String id = getCurrentPlayVideoId();
            if (!TextUtils.isEmpty(id)) {
                CoinsFloatManager.getInstance().startCount(id, 1);
            }
            if (CommonTools.isLandscape(this)) {
                mCoinsFloatView.updateVisibility(false, true);
            } else {
                mCoinsFloatView.updateVisibility(true, false);
            }
        }

    }

    /**
     * Hides the coin float view on every pause. When the activity is finishing and the deeplink
     * preference equals 1, a video model that carries a scheme back channel id posts a
     * SchemePlayerBackEvent and reports the return.
     */
    @Override
    protected void onPause() {
        StatsAgent.onPagePause("player");
        PageTracker.onPause("player");
        super.onPause();

        if (mCoinsFloatView != null) {
            mCoinsFloatView.updateVisibility(false, false);
        }

        if (isFinishing()) {
            Intent intent = this.getIntent();
            if (intent != null) {
                VideoModel videoModel = (VideoModel) intent
                        .getSerializableExtra("playParams");
                if (videoModel != null) {
                    if (AppPrefs.get()
                            .getInt("bobo_feed_deeplink", 0) == 1) {
                        if (!TextUtils.isEmpty(videoModel.getmSchemeBackChannelId())) {
                            EventBus.getDefault().post(new SchemePlayerBackEvent(videoModel.getmSchemeBackChannelId()));
                            StatisticsReporter.getInstance().reportSchemeBack(videoModel.getVideoId(), videoModel.getmSchemeBackChannelId());
                        }
                    }

                }

            }

        }
    }

    /**
     * Drops the references to the fragment, the callbacks and the views after the base destroy,
     * leaves the activity stack and the bus, and releases the coin view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        iPlayerDetails = null;
        mPlayerDetailListenerImpl = null;
        playerActivityModuleImpl = null;
        schemeFromPageName = null;
        mDetailArea = null;
        ActivityStack.remove(this);
        EventBus.getDefault().unregister(this);
        if (mCoinsFloatView != null) {
            mCoinsFloatView.release();
        }
        mCoinsFloatView = null;
    }

    @Override
    public void onBackPressed() {
        // Passing false runs the whole back sequence in keyBack, so the player, the details
        // fragment and the banner each get a chance to handle the press.
        this.keyBack(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.checkScreenOrientation();
        FeedPlayerManager.getInstance().onScreenOrientationChanged();
    }

    /**
     * Reuses the fragment already attached under the tag, for example after recreation, and
     * creates the Hd variant only when none is found. The cooperation object is also created once
     * and then shared. The fragment is wired to the module before the transaction replaces the
     * container, and commitAllowingStateLoss lets the commit go ahead even after state has been
     * saved.
     */
    protected void initPlayerDetails() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = fm.findFragmentByTag
                (PLAYER_DETAILS_FRAGMENT_TAG);
        // The cast assumes that anything stored under this tag is a KgPlayerDetailsFragment.
        iPlayerDetails = (KgPlayerDetailsFragment) fragment;
        if (null == iPlayerDetails) {
            iPlayerDetails = new KgPlayerDetailsFragmentHd();
        }

        if (null == mPlayerDetailListenerImpl) {
            mPlayerDetailListenerImpl = new PlayerDetailsCooperationImpl();
        }
        iPlayerModule.setPlayerDetails(iPlayerDetails);
        iPlayerDetails.setPlayerDetailsCooperation(mPlayerDetailListenerImpl);
        if (FavoriteHelper.isPullRefreshEnabled()) {
            iPlayerDetails.bindRefreshListPullListener(new
                    RefreshListPullCallback());
        }
        iPlayerDetails.onPlayerStatusChange(0);
        ft.replace(R.id.player_detail_container, (Fragment) iPlayerDetails,
                PLAYER_DETAILS_FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * In landscape the player fills the parent, its size is passed to the module as the
     * ScreenSizes height and then width, and the details area is hidden. In portrait the width
     * matches the parent, the height is the module's portrait player height, and the details are
     * shown again.
     */
    protected void checkScreenOrientation() {
        if (CommonTools.isLandscape(this)) {
            iPlayerModule
                    .setPlayerSize(ScreenSizes.getScreenHeight(), ScreenSizes.getScreenWidth());
            ViewGroup.LayoutParams pl = mPolyView.getLayoutParams();
            pl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            pl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPolyView.setLayoutParams(pl);
            mDetailArea.setVisibility(View.GONE);
            if (iPlayerDetails != null) {
                iPlayerDetails.onShowOrHidePlayerDetails(false);
            }

        } else {

            ViewGroup.LayoutParams pl = mPolyView.getLayoutParams();
            pl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pl.height = iPlayerModule.getPlayerHeight(false);
            iPlayerModule
                    .setPlayerSize(ScreenSizes.getScreenWidth(),
                            pl.height);
            mPolyView.setLayoutParams(pl);
            mDetailArea.setVisibility(View.VISIBLE);
            if (iPlayerDetails != null) {
                iPlayerDetails.onShowOrHidePlayerDetails(true);
            }
        }
    }

    /**
     * Shows a banner when the launch came from a browser source. The stub is inflated on the first
     * call, and later calls only make the existing banner visible again; each showing is reported.
     * One source name, matched case-insensitively, gets its own back label and every other source
     * gets the generic browser label. The back label's click reports, hides the banner, jumps back
     * and clears the scheme, while the close button only hides the banner and clears the scheme.
     */
    private void checkBrowserViewShow() {
        if (SchemeJumpHelper.isFromBrowser(schemeFromPageName)) {
            if (mBrowserView == null) {
                ViewStub stub_browser_view = findViewById(R.id.oppo_browser_view);
                if (stub_browser_view != null) {
                    StatisticsReporter.getInstance().reportBrowserViewShow(SchemeJumpHelper.getSourceName(schemeFromPageName));
                    mBrowserView = stub_browser_view.inflate();
                    mBrowserView.setVisibility(View.VISIBLE);
                    TextView txtBackBt = mBrowserView.findViewById(R.id.browser_back_tx);
                    txtBackBt.setText("vivo".equals(schemeFromPageName.toLowerCase()) ? getString(R.string.kg_v1_back_vivo_browser) : getString(R.string.kg_v1_browser));
                    txtBackBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.getInstance().reportBrowserBack("2", SchemeJumpHelper.getSourceName(schemeFromPageName));
                            mBrowserView.setVisibility(View.GONE);
                            goBackOPPOBrowser();
                            resetBrowserScheme();
                        }
                    });
                    View btClose = mBrowserView.findViewById(R.id.browser_close_img);
                    btClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBrowserView.setVisibility(View.GONE);
                            resetBrowserScheme();
                        }
                    });
                }
            } else {
                StatisticsReporter.getInstance().reportBrowserViewShow(SchemeJumpHelper.getSourceName(schemeFromPageName));
                mBrowserView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cleared in both places so that neither the activity nor the module keeps the old source
     * after the banner is dismissed.
     */
    private void resetBrowserScheme() {
        schemeFromPageName = null;
        iPlayerModule.setSchemeFromPageName(null);
    }

    /**
     * Hook given to the module: it reports a back press with source code 1 and then performs the
     * same jump back as the banner.
     */
    private class OppoBrowserBackHandler implements PlayerActivityModule {
        @Override
        public boolean goBackBrowser() {
            StatisticsReporter.getInstance().reportBrowserBack("1", SchemeJumpHelper.getSourceName(schemeFromPageName));
            return goBackOPPOBrowser();
        }
    }

    /**
     * The jump back through SchemeJumpHelper always runs. The return value only says whether the
     * banner was visible at that moment.
     */
    private boolean goBackOPPOBrowser() {
        boolean ret = false;
        if (mBrowserView != null && mBrowserView.getVisibility() == View.VISIBLE) {
            ret = true;
        }
        SchemeJumpHelper.jumpBack(PlayerActivityV2.this, schemeFromPageName, true);
        return ret;
    }

    /**
     * With fromKeyBack false, a landscape press is offered first to the module, and the screen
     * then rotates to portrait if details exist. A portrait press is offered first to the details
     * fragment and then to the module. If neither handles it, a current item whose statistic
     * source is 9 or -1 sends the user to the main page, but a visible banner with a returnable
     * scheme takes priority and jumps back to the browser instead. With fromKeyBack true, as from
     * onScrollToClose, all of these checks are skipped.
     */
    protected void keyBack(boolean fromKeyBack) {
        boolean willJumpMainPage = false;
        if (!fromKeyBack) {
            if (CommonTools.isLandscape(this)) {
                if (iPlayerModule != null) {
                    boolean ret = iPlayerModule.onKeyBack();
                    if (ret) {
                        return;
                    }
                }
                if (iPlayerDetails != null) {
                    this.changeOrientation(false);
                    return;
                }
            } else {
                if ((iPlayerDetails != null && iPlayerDetails.keyBack()) ||
                        (iPlayerModule != null && iPlayerModule.onKeyBack())) {
                    return;
                }
            }
            if (iPlayerModule != null) {
                PlayerDataSource module = iPlayerModule.getDataSource();
                if (module != null && module.getCurrentItem() != null) {
                    int fromSource = module.getCurrentItem().getStatisticFromSource();
                    willJumpMainPage = fromSource == 9 || fromSource == -1;
                }
            }
            if (mBrowserView != null && mBrowserView.getVisibility() == View.VISIBLE && SchemeJumpHelper.canGoBackBrowser(schemeFromPageName)) {
                StatisticsReporter.getInstance().reportBrowserBack("3", SchemeJumpHelper.getSourceName(schemeFromPageName));
                mBrowserView.setVisibility(View.GONE);
                goBackOPPOBrowser();
                resetBrowserScheme();
                return;
            }
        }

        // Also goes to the main page when ActivityStack tracks at most one activity; otherwise the
        // activity just finishes.
        if (willJumpMainPage || ActivityStack
                .size() <= 1) {
            FavoriteHelper.backToMainPage(this);
        } else {
            this.finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getContentDisplayKey() {
        return getCurrentPlayVideoId();
    }

    /**
     * Returns an empty string, not null, when the module, its data source or its current item is
     * missing; callers test the result with TextUtils.isEmpty.
     */
    private String getCurrentPlayVideoId() {
        String id = "";
        if (iPlayerModule != null && iPlayerModule.getDataSource() != null) {
            BbMediaItem item = iPlayerModule.getDataSource().getCurrentItem();
            if (item != null) {
                id = item.getMediaId();
            }
        }
        return id;
    }

    @Override
    public int getWhoId() {
        return 1;
    }

    /**
     * Skips the back sequence, and the zero transitions turn off the exit animation.
     */
    @Override
    public void onScrollToClose() {
        this.keyBack(true);
        overridePendingTransition(0,0);
    }

    protected void onPadToggleScreen(boolean fullScreen) {
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        super.handleMessageImpl(msg);
        // For MSG_EXECUTE_PLAY, completion is forwarded to the float view only in portrait, where
        // the view is visible.
        if (msg.what == MSG_EXECUTE_PLAY) {
            if (mCoinsFloatView != null && !CommonTools.isLandscape(this)) {
                mCoinsFloatView.onPlayComplete();
            }
        }
    }

    /**
     * Connects the details fragment back to the player module. Picking a recommended video marks
     * it as a manual play, makes it the current item and starts playback at position 0. An updated
     * URL asks for a refresh, and recommend lists and the auto-play setting are passed on only
     * when a module exists.
     */
    public class PlayerDetailsCooperationImpl implements
            PlayerDetailsCooperation {
        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void onPadToggleScreen(boolean fullScreen) {
            PlayerActivityV2.this.onPadToggleScreen(fullScreen);
        }

        @Override
        public PlayDataCenter getPlayDataCenter() {
            return iPlayerModule
                    .getDataSource();
        }

        @Override
        public void onVideoInfoLoaded(BbMediaItem entity) {
        }

        @Override
        public void playRecommendVideo(BbMediaItem entity, VideoModel videoModel) {
            PlayState.manualPlay = true;
            iPlayerModule.getDataSource().setCurrentItem(entity,
                    false);
            iPlayerModule.play(videoModel, 0, null);
        }

        @Override
        public void onVideoUrlUpdated() {
            iPlayerModule.requestRefresh(1);
        }

        @Override
        public void setRecommendList(List<BbMediaItem> list) {
            if (iPlayerModule != null) {
                iPlayerModule.updatePlayList(list);
            }
        }

        @Override
        public void setAllowAutoPlay(boolean allow) {
            if (iPlayerModule != null) {
                iPlayerModule.setAutoPlayAllowed(allow);
            }
        }
    }

    /**
     * Passes pull gestures from the details list to the module's pull listener. With no module,
     * pulls report false and the completion call is dropped.
     */
    public class RefreshListPullCallback implements
            RefreshListView.PullDownListener {

        @Override
        public boolean onPullDown(int deltaY) {
            return (iPlayerModule != null) && iPlayerModule
                    .getPullListener().onPullDown(deltaY);
        }

        @Override
        public boolean onPullUp(int deltaY) {
            return (iPlayerModule != null) && iPlayerModule
                    .getPullListener().onPullUp(deltaY);
        }

        @Override
        public void onPullComplete(boolean pullSuc) {
            if (iPlayerModule != null) {
                iPlayerModule
                        .getPullListener().onPullComplete(pullSuc);
            }
        }
    }
}
