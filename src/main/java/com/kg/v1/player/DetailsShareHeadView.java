/*
 * A header view for a video's detail page that holds the support and oppose counters, a download
 * button, share buttons and an optional link to an outside page. The child views are looked up
 * when the view is inflated. bindData supplies the media item, the video model and the callback,
 * and clicks read them afterwards. A support or oppose tap first updates the counts and the
 * relation on the item, then syncs the state through LikeSyncHelper and reports it to
 * StatisticsReporter, and finally sends a command to the callback. Skin attributes are registered
 * when the view is attached and cleared when it is detached.
 */
package com.kg.v1.player;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import event.DownloadEvent;

import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.logic.LikeAnimHelper;
import com.kg.v1.mine.LikeSyncHelper;
import com.kg.v1.player.model.VideoModel;

import settings.FeatureSettings;

import statistics.StatisticsReporter;

import org.greenrobot.eventbus.EventBus;
import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.ShareSupport;

public class DetailsShareHeadView extends LinearLayout implements View.OnClickListener {

    private LinearLayout movieInfoLayout;

    private TextView supportTx, oppositionTx, downloadTxt, seeMoreTxt;

    /**
     * The stat and relation of this item are read by refreshLikeState and changed through their
     * setters by the support and oppose handlers. In the relation, 1 means supported, 2 means
     * opposed and 0 means neither.
     */
    private BbMediaItem mediaItem;
    private VideoModel videoModel;

    /**
     * The callback may be null; every use in onClick checks for null first.
     */
    private PlayerCallback callback;

    public DetailsShareHeadView(@NonNull Context context) {
        super(context);
    }

    public DetailsShareHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsShareHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views are looked up only here, after inflation from XML. Until then the view fields
     * are null, which is why bindData checks downloadTxt and seeMoreTxt.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applySkinAttrs();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This undoes the skin registrations made in applySkinAttrs; they are made again on the
        // next attach.
        SkinManager.with(this).cleanAttrs(true);
    }

    public void bindData(BbMediaItem item, VideoModel videoModel, PlayerCallback callback) {
        mediaItem = item;
        this.videoModel = videoModel;
        this.callback = callback;

        //假如找不到的话，我们这里就隐藏掉下载
        if (this.videoModel == null && downloadTxt != null) {
            downloadTxt.setVisibility(View.GONE);
        }

        // The external see-more entry appears only when all of these hold: the basic info's third
        // type is 3, its third extra is non-empty, and the feature value KgYouKuSeeMoreOpen is 1.
        // That value defaults to 0, so the entry stays hidden while it is unset. The show event is
        // reported on every bind that passes the check.
        if (item != null
                && item.getBbMediaBasic() != null
                && item.getBbMediaBasic().getThirdType() == 3
                && !TextUtils.isEmpty(item.getBbMediaBasic().getThirdExtra())
                && seeMoreTxt != null
                && FeatureSettings.getInstance().getInt("KgYouKuSeeMoreOpen", 0) == 1) {
            //来自于优酷的视频,展示一个跳到优酷的入口
            StatisticsReporter.reportEvent("youku_see_more_show");
            seeMoreTxt.setVisibility(View.VISIBLE);
        } else if (seeMoreTxt != null) {
            seeMoreTxt.setVisibility(View.GONE);
        }

        // The counters and selection are refreshed right away, so they match the item that was
        // just bound.
        refreshLikeState();
    }

    private void applySkinAttrs() {
        // The text colour selectors on the three share labels and the 0.5 alpha on the three share
        // icons are what onDetachedFromWindow later clears.
        SkinManager.with(findViewById(R.id.details_share_friend_txt)).setViewAttrs("textColor", R.drawable.kg_user_name_text_color_selector_dmodel).applySkin(false);
        SkinManager.with(findViewById(R.id.details_share_wx_txt)).setViewAttrs("textColor", R.drawable.kg_user_name_text_color_selector_dmodel).applySkin(false);
        SkinManager.with(findViewById(R.id.details_share_sina_txt)).setViewAttrs("textColor", R.drawable.kg_user_name_text_color_selector_dmodel).applySkin(false);
        SkinManager.with(findViewById(R.id.share_img_friend)).addViewAttrs("alpha", "0.5").applySkin(false);
        SkinManager.with(findViewById(R.id.share_img_sina)).addViewAttrs("alpha", "0.5").applySkin(false);
        SkinManager.with(findViewById(R.id.share_img_wx)).addViewAttrs("alpha", "0.5").applySkin(false);
    }

    private void initViews() {
        movieInfoLayout = findViewById(R.id.movie_info_layout);
        supportTx = findViewById(R.id.support_tx);
        oppositionTx = findViewById(R.id.opposition_tx);
        downloadTxt = findViewById(R.id.details_download_txt);
        seeMoreTxt = findViewById(R.id.details_see_more_txt);
        // Clicks on these four views go to onClick, which tells them apart by view id.
        downloadTxt.setOnClickListener(this);
        oppositionTx.setOnClickListener(this);
        supportTx.setOnClickListener(this);
        seeMoreTxt.setOnClickListener(this);
        seeMoreTxt.setVisibility(GONE);
        // The friends-circle and WeChat entries share one switch. Hidden entries get no click
        // listener.
        if (ShareSupport.isWeixinShareEnabled()) {
            findViewById(R.id.player_module_share_pyq).setVisibility(VISIBLE);
            findViewById(R.id.player_module_share_pyq).setOnClickListener(this);
            findViewById(R.id.player_module_share_wx).setVisibility(VISIBLE);
            findViewById(R.id.player_module_share_wx).setOnClickListener(this);
        } else {
            findViewById(R.id.player_module_share_pyq).setVisibility(GONE);
            findViewById(R.id.player_module_share_wx).setVisibility(GONE);
        }

        if (ShareSupport.isSinaShareEnabled()) {
            findViewById(R.id.player_module_share_sina).setVisibility(VISIBLE);
            findViewById(R.id.player_module_share_sina).setOnClickListener(this);
        } else {
            findViewById(R.id.player_module_share_sina).setVisibility(GONE);
        }

    }

    /**
     * This must run after inflation, because movieInfoLayout is set only in initViews.
     */
    public void setMovieInfoVisibility(int visibility) {
        movieInfoLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.opposition_tx) {
            // Local counts and selection change first, then the callback is told. Both steps are
            // skipped when FavoriteHelper.isAvailable() is false.
            if (FavoriteHelper.isAvailable()) {
                handleOppose(mediaItem);
                if (callback != null) {
                    callback.simpleCommand(12);
                }
            }

        } else if (view.getId() == R.id.support_tx) {
            // The same pattern as oppose: counts and selection change first, then command 11 goes
            // to the callback.
            if (FavoriteHelper.isAvailable()) {
                handleSupport(mediaItem);
                if (callback != null) {
                    callback.simpleCommand(11);
                }
            }

        } else if (view.getId() == R.id.details_download_txt) {
            if (mediaItem != null) {
                // The view's context is cast to Activity, so this header must live in an Activity.
                // Any result marks download selected and posts a DownloadEvent (type 1) for this media
                // id on the default EventBus.
                com.kg.v1.base.DownloadHelper.download((Activity) getContext(), 2, mediaItem, new DownloadCallback() {
                    @Override
                    public void onResult(Object obj) {
                        downloadTxt.setSelected(true);
                        DownloadEvent downloadEvent = new DownloadEvent(1, mediaItem.getMediaId(), true);
                        EventBus.getDefault().post(downloadEvent);
                    }
                });
            }
        } else if (view.getId() == R.id.player_module_share_pyq) {
            if (callback != null) {
                callback.simpleCommand(PlayerCallback.COMMAND_SHARE_PYQ);
            }
        } else if (view.getId() == R.id.player_module_share_wx) {
            if (callback != null) {
                callback.simpleCommand(PlayerCallback.COMMAND_SHARE_WX);
            }
        } else if (view.getId() == R.id.player_module_share_sina) {
            if (callback != null) {
                callback.simpleCommand(PlayerCallback.COMMAND_SHARE_SINA);
            }
        } else if (view.getId() == R.id.details_see_more_txt) {
            //进行youku视频播放的打开
            int adId = com.kg.v1.ads.view.AdActionHelper.openAdUrl(getContext(),
                    (mediaItem != null && mediaItem.getBbMediaBasic() != null)
                            ? mediaItem.getBbMediaBasic().getThirdExtra() : null);
            StatisticsReporter.getInstance().reportAdJump(adId);
        }
    }

    /**
     * This is null-safe, so it can be called before inflation finishes.
     */
    public void setDownloadSelected(boolean selected) {
        if (downloadTxt != null) {
            downloadTxt.setSelected(selected);
        }
    }

    /**
     * Download state 0 hides the entry. State 1 shows it unselected, and any other state shows it
     * selected; for example, state 2 gives a visible, selected entry. Nothing happens without a
     * video model.
     */
    public void refreshDownloadState() {
        if (videoModel != null) {
            int downloadState = FavoriteHelper.getDownloadState(videoModel);
            downloadTxt.setSelected(!(1 == downloadState));
            downloadTxt.setVisibility(downloadState == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A missing stat shows empty counts. A relation value of 1 selects support, 2 selects oppose,
     * and anything else, including a missing relation, selects neither.
     */
    public void refreshLikeState() {
        if (mediaItem != null) {
            BbMediaStat mediaStat = mediaItem.getBbMediaStat();
            oppositionTx.setText(mediaStat == null ? "" : mediaStat.getDownNum());
            supportTx.setText(mediaStat == null ? "" : mediaStat.getUpNum());
            BbMediaRelation relation = mediaItem.getBbMediaRelation();
            supportTx.setSelected(relation != null && relation.getHaveLikeOrUnLike() == 1);
            oppositionTx.setSelected(relation != null && relation.getHaveLikeOrUnLike() == 2);
        }
    }

    /**
     * Toggles oppose. Counts are strings: an integer string moves by one ("7" becomes "6"),
     * anything else is written back unchanged. Sync and report codes: 2 add oppose, -2 remove it.
     * Nothing happens without a relation or a stat.
     */
    private void handleOppose(BbMediaItem item) {
        if (item != null && item.getBbMediaRelation() != null && item.getBbMediaStat() != null) {
            BbMediaStat mediaStat = item.getBbMediaStat();
            BbMediaRelation mediaRelation = item.getBbMediaRelation();

            // A second tap on a selected oppose undoes it: one is taken off the down count and the
            // relation returns to 0.
            if (mediaRelation.getHaveLikeOrUnLike() == 2) {

                oppositionTx.setSelected(false);
                String downCount = mediaStat.getDownNum();
                try {
                    downCount = String.valueOf(Integer.parseInt(downCount) - 1);
                } catch (Exception e3) {
                }
                mediaStat.setDownNum(downCount);
                oppositionTx.setText(downCount);

                mediaRelation.setHaveLikeOrUnLike(0);

                LikeSyncHelper.syncLikeState(
                        -2,
                        item.getMediaId(),
                        1,
                        item.getReason() == null ? "" : item.getReason()
                                .getRecType(),
                        item.getUserId()
                );

                StatisticsReporter
                        .getInstance()
                        .reportLike(
                                false,
                                "2",
                                "-2",
                                item.getMediaId(),
                                item.getMediaType(),
                                item.getCardUiType(),
                                item.getChannelId(),
                                item.getImpressionId(),
                                item.getStatisticFromSource()
                        );

            } else {
                oppositionTx.setSelected(true);
                String downCount = mediaStat.getDownNum();
                try {
                    downCount = String.valueOf(Integer.parseInt(downCount) + 1);
                } catch (Exception e3) {
                }
                mediaStat.setDownNum(downCount);
                oppositionTx.setText(downCount);

                // Switching from support to oppose also takes one off the up count and deselects
                // support, so at most one of the two stays selected. For example, up "10" and down
                // "3" with relation 1 become up "9" and down "4" with relation 2.
                if (mediaRelation.getHaveLikeOrUnLike() == 1) {
                    // 取消支持
                    supportTx.setSelected(false);
                    String upCount = mediaStat.getUpNum();
                    try {
                        upCount = String.valueOf(Integer.parseInt(upCount) - 1);
                    } catch (Exception e2) {
                    }
                    mediaStat.setUpNum(upCount);
                    supportTx.setText(upCount);
                }
                // The sync call runs before the relation is set to 2, while the remove branch
                // resets the relation before syncing.
                LikeSyncHelper.syncLikeState(
                        2,
                        item.getMediaId(),
                        1,
                        item.getReason() == null ? "" : item.getReason()
                                .getRecType(),
                        item.getUserId()
                );

                mediaRelation.setHaveLikeOrUnLike(2);

                StatisticsReporter
                        .getInstance()
                        .reportLike(
                                false,
                                "2",
                                "2",
                                item.getMediaId(),
                                item.getMediaType(),
                                item.getCardUiType(),
                                item.getChannelId(),
                                item.getImpressionId(),
                                item.getStatisticFromSource()
                        );
            }
        }
    }

    /**
     * Toggles support, mirroring handleOppose. The sync and report codes are 1 for adding support
     * and -1 for removing it, and reportLike gets true as its first argument. Unparseable count
     * strings are written back unchanged. Nothing happens without a relation or a stat.
     */
    private void handleSupport(BbMediaItem item) {
        if (item != null && item.getBbMediaRelation() != null && item.getBbMediaStat() != null) {
            BbMediaStat mediaStat = item.getBbMediaStat();
            BbMediaRelation mediaRelation = item.getBbMediaRelation();

            if (mediaRelation.getHaveLikeOrUnLike() == 1) {
                supportTx.setSelected(false);
                String upCount = mediaStat.getUpNum();
                try {
                    upCount = String.valueOf(Integer.parseInt(upCount) - 1);
                } catch (Exception e2) {
                }
                mediaStat.setUpNum(upCount);
                supportTx.setText(upCount);

                mediaRelation.setHaveLikeOrUnLike(0);

                // The reason and user id come from the mediaItem field. The only caller passes
                // that same field as item.
                LikeSyncHelper.syncLikeState(
                        -1,
                        item.getMediaId(),
                        1,
                        mediaItem.getReason() == null ? "" : mediaItem.getReason()
                                .getRecType(), mediaItem.getUserId()
                );

                StatisticsReporter
                        .getInstance()
                        .reportLike(
                                true,
                                "2",
                                "-1",
                                item.getMediaId(),
                                item.getMediaType(),
                                item.getCardUiType(),
                                item.getChannelId(),
                                item.getImpressionId(),
                                item.getStatisticFromSource()
                        );

            } else {
                supportTx.setSelected(true);
                String upCount = mediaStat.getUpNum();
                try {
                    upCount = String.valueOf(Integer.parseInt(upCount) + 1);
                } catch (Exception e2) {
                }
                mediaStat.setUpNum(upCount);
                supportTx.setText(upCount);

                // Switching from oppose to support takes one off the down count and deselects
                // oppose. For example, up "10" and down "4" with relation 2 become up "11" and
                // down "3" with relation 1.
                if (mediaRelation.getHaveLikeOrUnLike() == 2) {
                    oppositionTx.setSelected(false);
                    String downCount = mediaStat.getDownNum();
                    try {
                        downCount = String.valueOf(Integer.parseInt(downCount) - 1);
                    } catch (Exception e3) {
                    }
                    mediaStat.setDownNum(downCount);
                    oppositionTx.setText(downCount);
                }

                LikeSyncHelper.syncLikeState(
                        1,
                        item.getMediaId(),
                        1,
                        mediaItem.getReason() == null ? "" : mediaItem.getReason()
                                .getRecType(), mediaItem.getUserId()
                );

                mediaRelation.setHaveLikeOrUnLike(1);

                // The like animation plays only when support is added, never on removal or for
                // oppose.
                LikeAnimHelper.getInstance().playLikeAnim(supportTx);

                StatisticsReporter
                        .getInstance()
                        .reportLike(
                                true,
                                "2",
                                "1",
                                item.getMediaId(),
                                item.getMediaType(),
                                item.getCardUiType(),
                                item.getChannelId(),
                                item.getImpressionId(),
                                item.getStatisticFromSource()
                        );
            }
        }
    }

}
