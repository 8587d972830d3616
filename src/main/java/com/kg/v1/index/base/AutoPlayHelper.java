/*
 * Decides, after a list scroll event or on opening a feed from a push, which player card in a
 * RecyclerView should start playing and whether the current playback should stop. checkAutoPlay
 * first checks the auto-play preference (skipped for push triggers), login state, network status
 * and the mini player. It then picks a target view, either by video id or with
 * findCenterChildView, and compares it with the card the cooperation object reports as playing.
 * Finally it either sends CMD_PLAY to that card or calls stopPlay on the cooperation. Apart from
 * the constructor flag, all state is read from global singletons on each call.
 */
package com.kg.v1.index.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;

import login.LoginStateUtil;
import com.daldevik.facade.PlayerFacadeManager;
import com.daldevik.facade.PlayerUiNativeImpl;
import com.daldevik.miniplayer.MiniPlayerManager;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.index.follow.FollowCardFinder;

import appcontext.AppContext;
import global.CommentVisibility;
import prefs.AppPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class AutoPlayHelper {

    private static final String TAG = "SquarePlayFragmentHelper";

    /**
     * Source-retained marker for the checkExtra int; it declares no members, so it documents the
     * parameter rather than limiting its values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayTriggerType {
    }

    public static final int FLAG_LARGE = 768;
    public static final int VALUE_100 = 100;

    /**
     * Values for checkExtra: PUSH_FEED bypasses the preference check and finds the card by
     * pushVideoId, IDLE may move the target one position up, SETTLE is dropped while something
     * already plays, and SCROLL gets none of these special cases.
     */
    public static final int TRIGGER_SCROLL = 0;
    public static final int TRIGGER_IDLE = 1;
    public static final int TRIGGER_SETTLE = 2;
    public static final int TRIGGER_PUSH_FEED = 3;

    private final boolean enabled;

    AutoPlayHelper(boolean enable) {
        this.enabled = enable;
    }


    /**
     * Returns without effect if any of the three collaborators is null; otherwise each early
     * return below leaves the current playback untouched.
     */
    protected void checkAutoPlay(OuterSquarePlayCooperation outerCooperation, OrientationHelper orientationHelper, RecyclerView recyclerView, @PlayTriggerType int checkExtra, String pushVideoId) {
        if (outerCooperation == null || orientationHelper == null || recyclerView == null) {
            return;
        }
        // 非推送Feed场景，且非自动播放
        if (checkExtra != TRIGGER_PUSH_FEED) {
            // The stored flag defaults to false, so auto-play is off until the preference has been
            // written as true.
            if (!AppPrefs.get().getBoolean("bobo.video.is.play", false)) {
                return;
            }
        }


        boolean ignoreNetEnable;
        // When logged in, cellular auto-play is allowed if ignoreNetwork is set or wifiOnly is
        // cleared; with wifiOnly true and ignoreNetwork false, only WIFI passes the check below.
        if (LoginStateUtil.isLoggedIn()) {
            ignoreNetEnable = CommentVisibility.ignoreNetwork || !CommentVisibility.wifiOnly;
        } else {
            //未登录，忽略网络类型限制
            ignoreNetEnable = true;
        }

        //当前网络状态
        NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(AppContext.get());
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "checkAutoPlay ignoreNet = " + ignoreNetEnable + "; extra = " + checkExtra + " ,pushVideoId = " + pushVideoId);
        }

        //当前处于小窗口播放状态或无网络，忽略自动播放逻辑
        if (MiniPlayerManager.getInstance().isPlaying() || networkStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            return;
        }
        //无视网络类型 或 当前处于wifi状态
        if (ignoreNetEnable || networkStatus == NetWorkTypeUtils.NetworkStatus.WIFI) {
            // If neither lookup finds a view, item stays null, isVisible stays false, and the call
            // can at most stop the current playback.
            View item = null;
            if (checkExtra == TRIGGER_PUSH_FEED && !TextUtils.isEmpty(pushVideoId)) {
                //推送feed流找到item
                item = FollowCardFinder.findByVideoId(recyclerView, pushVideoId);
            } else {
                //获取最接近中间位置的item
                item = findCenterChildView(recyclerView.getLayoutManager(), orientationHelper);
            }
            // Applies only to LinearLayoutManager. The p > 0 test stops a lookup of position -1,
            // and a null or non-card view at p - 1 leaves item unchanged; for example, a center
            // item at 5 with a card at 4 switches item to 4.
            if (checkExtra == TRIGGER_IDLE && item != null) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    final int p = recyclerView.getLayoutManager().getPosition(item);
                    if (DebugLog.isDebug())
                        DebugLog.d(TAG, "checkAutoPlay p = " + p);
                    View center = null;
                    if (p > 0) {
                        center = recyclerView.getLayoutManager().findViewByPosition(p - 1);
                    }
                    if (DebugLog.isDebug())
                        DebugLog.d(TAG, "checkAutoPlay find center top item = " + center);
                    if (center instanceof AbsPlayerCardItemView) {
                        //滑动停止时，上一个是播放卡片则优先播放它
                        item = center;
                    }
                }
            }
            boolean currentHasPlay = outerCooperation.isDataInPlayStatus();
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay currentHasPlay = " + currentHasPlay + "；item = " + item);
            }

            /**
             * 惯性滑行停止时，如果当前已处于播放状态，忽略本次自动播放
             */
            if (checkExtra == TRIGGER_SETTLE && currentHasPlay) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay already play so ignore auto play");
                }
                return;
            }

            // isVisible means the found item may start playing; any non-card item, including null,
            // leaves it false and sends control to the stop branch.
            AbsPlayerCardItemView cardItemView = null;
            boolean isVisible = false;
            if (item instanceof AbsPlayerCardItemView) {
                cardItemView = (AbsPlayerCardItemView) item;
                //未登录的时候，正方形卡片参与播放
                if (!LoginStateUtil.isLoggedIn()) {
                    isVisible = cardItemView.getCardDataItem().getCardType() == CardType.Friends_PlaySquare;
                } else {
                    //登录状态，任意feed都可以自动播放
                    isVisible = true;
                }
                //如果是push视频，单独处理
                if (checkExtra == TRIGGER_PUSH_FEED) {
                    isVisible = true;
                }
            }

            boolean isSameCardItemViewPlay = false;
            boolean needAutoPlay = true;
            // needAutoPlay stays true when nothing plays and is only read in the stop branch, for
            // users who are not logged in.
            if (currentHasPlay) {
                AbsPlayerCardItemView playCard = outerCooperation.getPlayerCardItemView();
                if (playCard != null && playCard == cardItemView) {
                    // The card's identity is its video media id, else its ad creative id, else an
                    // empty string; it must match the cooperation's current id as well as the view
                    // itself.
                    String videoId = null;
                    if (playCard.getCardDataItem().getVideoBean() != null) {
                        videoId = playCard.getCardDataItem().getVideoBean().getMediaId();
                    } else if (playCard.getCardDataItem().getAdBean() != null)
                        videoId = playCard.getCardDataItem().getAdBean().getCreative_id();
                    else videoId = "";
                    //判断当前播放的view是否是当前正在进行检测的item
                    if (TextUtils.equals(outerCooperation.getCurrentPlayVideoId(), videoId)) {
                        isSameCardItemViewPlay = true;
                    }
                }
                //已登录 || 当前播放为空 || 当前播放的是正方形卡片 时自动停止
                needAutoPlay = LoginStateUtil.isLoggedIn() || playCard == null || playCard.getCardDataItem().getCardType() == CardType.Friends_PlaySquare;
            }

            if (isVisible) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay isSameCardItemViewPlay = " + isSameCardItemViewPlay + ";" + (isSameCardItemViewPlay ? " so ignore " : " so execute play"));
                }
                //如果当前正进行播放，防止重复启播该item
                if (isSameCardItemViewPlay) {
                    return;
                }
                // Push triggers play at once and skip the canPlayInFeed check applied below.
                if (checkExtra == TRIGGER_PUSH_FEED) {
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "push inner feed，auto play in feed");
                    }
                    cardItemView.executeCommand(AbsPlayerCardItemView.CMD_PLAY, new Object[0]);
                    return;
                }
                //如果不支持在列表播放时，直接返回
                boolean canPlayInFeed = PlayerUiNativeImpl.canPlayInFeed();
                // Playback is skipped only when feed playback is unavailable and this card
                // requires it; otherwise the card plays.
                if (
                        (!canPlayInFeed && cardItemView.requiresFeedPlay())
                ) {
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "not play in feed, so ignore it > start play");
                    }
                    return;
                }
                cardItemView.executeCommand(AbsPlayerCardItemView.CMD_PLAY, new Object[0]);
            } else {
                if (currentHasPlay) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "checkAutoPlay stop view out of screen");
                    }
                    boolean canPlayInFeed = PlayerUiNativeImpl.canPlayInFeed();
                    // Logged-in users stop only when feed playback is available; other users stop
                    // when needAutoPlay holds, i.e. nothing is bound or the playing card is a
                    // Friends_PlaySquare card.
                    if (
                            LoginStateUtil.isLoggedIn() ? canPlayInFeed : needAutoPlay
                    ) {
                        outerCooperation.stopPlay(1);
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "not play in feed, so ignore it > stop play");
                        }
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "checkAutoPlay ignore stop because not play");
                    }
                }
            }
        }
    }

    /**
     * Returns null when no children are laid out; otherwise it returns the card at the cached
     * position plus one, or the child whose middle is nearest a reference point.
     */
    private static View findCenterChildView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        View target = null;
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return target;
        }
        int minDiff = Integer.MAX_VALUE;
        int screenCenter = 0;

        int center = PlayerFacadeManager.getInstance().getCachedPosition();
        if (center >= 0) {
            // A card found here is returned at once, skipping the distance search; a negative
            // cached value or a non-card view falls through.
            View view = layoutManager.findViewByPosition(center + 1);
            if (view instanceof AbsPlayerCardItemView) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay use cache position !");
                }
                return view;
            }
        }
        if (layoutManager.getClipToPadding()) {
            int startOffset = orientationHelper.getStartAfterPadding();
            int endOffset = orientationHelper.getTotalSpace();
            // With startAfterPadding 20 and totalSpace 960 the sum halves to 490; the margin_40
            // dimension then moves the point toward the start.
            screenCenter = (startOffset + endOffset) >> 1;
            // getDimension yields a float in pixels, and the compound -= truncates the result back
            // to int.
            screenCenter -= AppContext.get().getResources().getDimension(R.dimen.margin_40);
        } else {
            screenCenter = orientationHelper.getEnd() >> 1;
            screenCenter -= AppContext.get().getResources().getDimension(R.dimen.margin_40);
        }

        int diff = 0;
        for (int i = 0; i < childCount; i++) {
            final View view = layoutManager.getChildAt(i);
            int itemScreenCenter = orientationHelper.getDecoratedStart(view) + (orientationHelper.getDecoratedMeasurement(view) >> 1);
            // The strict comparison keeps the first child on ties; for example, centers 300 and
            // 700 against a reference of 460 give diffs 160 and 240, so the first child wins.
            if ((diff = Math.abs(itemScreenCenter - screenCenter)) < minDiff) {
                minDiff = diff;
                target = view;
            }
        }
        return target;
    }
}
