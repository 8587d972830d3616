/*
 * Loads a category's video feed page by page, from a local database cache or from the server, and
 * hands the parsed media items to the view. loadPage builds the request from the category,
 * counters and debug flags set beforehand through the setters. onResponse parses a successful
 * reply and stores its raw data as the category's cache, which loadCachedList later reads back
 * through the same parseMediaList.
 */
package tv.yixia.bobo.hd.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mirovex.v1.databases.model.CachedVideoList;
import com.mirovex.v1.databases.model.CachedVideoTable;
import com.mirovex.v3.model.media.BbMediaItem;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import statistics.CardListUtils;

import settings.GeneralSettings;

import ix.JsonUtils;
import ix.ToastUtils;

import iu.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.videolist.VideoItemCallback;

import org.json.JSONException;
import org.json.JSONObject;

import video.yixia.tv.lab.system.CommonUtils;

import appcontext.AppContext;

import api.ApiUrls;

import debugconfig.DebugConfig;

/**
 * 视频列表
 */
public class VideoListPresenter extends ManagePresenter<VideoItemCallback> {

    private static final String videoTaskTag = "GET_VIDEO_INDEX_TASK";

    private int cateId;
    /**
     * Used only when parsing, where it tags items and statistics; the request itself always sends
     * source 1.
     */
    private int source = 1;
    private int refreshTimes;
    private int loadMoreTimes;
    private long lastUpdateTime;

    public VideoListPresenter(Context context, Lifecycle lifecycle, VideoItemCallback videoItemCallback) {
        super(context, lifecycle, videoItemCallback);
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setRefreshTimes(int refreshTimes) {
        this.refreshTimes = refreshTimes;
    }

    public void setLoadMoreTimes(int loadMoreTimes) {
        this.loadMoreTimes = loadMoreTimes;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 加载缓存
     */
    public void loadCachedList() {
        // Selects cached rows whose cateId matches the current category as a string and parses
        // only the first row in updateTime order. With no rows, the view is not called.
        List<CachedVideoList> cacheList = SQLite.select().from(CachedVideoList.class)
                .where(CachedVideoTable.cateId.eq("" + cateId))
                .orderBy(CachedVideoTable.updateTime, true)
                .queryList();
        if (cacheList != null && cacheList.size() > 0) {
            parseMediaList(cacheList.get(0).getData());
        }
    }

    /**
     * 加载指定页视频
     *
     * @param page   页码
     * @param isUp   true刷新,false加载更多
     */
    public void loadPage(int page, boolean isUp) {
        Map<String, Object> args = new HashMap<>();
        args.put("page", page);
        args.put("cateId", cateId);
        args.put("country", Locale.getDefault().getDisplayCountry());
        args.put("type", isUp ? "up" : "down");
        args.put("lastUpdateTime", lastUpdateTime);
        args.put("webViewUserAgent", CommonUtils.getUserAgent(AppContext.get()));
        // Post-increment sends the current count and then advances it: with refreshTimes at 2, a
        // refresh sends 2 and leaves 3, while the other counter is sent as 0.
        args.put("refreshTimes", isUp ? refreshTimes++ : 0);
        args.put("loadMoreTimes", isUp ? 0 : loadMoreTimes++);
        // The flag defaults to true when it was never stored, so the first load after install
        // sends newinstall 1 and clears the flag, and every later load sends 0.
        if (GeneralSettings.getInstance().getBoolean("kgNewInstall", true)) {
            args.put("newinstall", 1);
            GeneralSettings.getInstance().putBoolean("kgNewInstall", false);
        } else {
            args.put("newinstall", 0);
        }
        args.put("source", 1);
        args.put("debug", DebugConfig.isDebugEnabled() ? 1 : 0);
        // recdebug is 1 only when rec debugging is enabled and not blocked.
        args.put("recdebug", DebugConfig.isRecDebugEnabled() && !DebugConfig.isRecDebugBlocked() ? 1 : 0);
        request("post", ApiUrls.Query.VIDEO_INDEX, args, videoTaskTag);
    }

    @Override
    public void onResponse(@NonNull String tag, @NonNull ApiResponse resp) {
        if (resp.isSuccess()) {
            if (TextUtils.equals(tag, videoTaskTag)) {
                // Caching comes after parsing, and parseMediaList catches JSONException, so a
                // reply whose JSON fails to parse is still stored.
                parseMediaList(resp.getData());
                // 缓存数据
                CachedVideoList.save("" + cateId, resp.getData());
            }
        } else {
            ToastUtils.show(context, resp.getMessage());
        }
    }

    protected void parseMediaList(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String cardItems = jsonObj.getString("medias");
            List<BbMediaItem> listBean = JsonUtils.parseList(cardItems, BbMediaItem.class);
            CardListUtils.applySource(listBean, source);
            // A null or empty list skips the per-item tagging but is still passed to the view,
            // while a JSONException leaves the view uncalled.
            if (null != listBean && !listBean.isEmpty()) {
                for (BbMediaItem item : listBean) {
                    item.setStatisticFromSource(source);
                    item.setCateId("" + cateId);
                }
            }
            view.updateVideoListTask(listBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
