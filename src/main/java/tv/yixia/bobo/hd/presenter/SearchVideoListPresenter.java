/*
 * Runs keyword searches through the video-list handling of VideoListPresenter. loadPage is
 * replaced so that it posts the keyword, page and device country, and successful replies under the
 * search tag are parsed by the inherited parseMediaList. Unlike in the parent, replies are not
 * written to the video cache.
 */
package tv.yixia.bobo.hd.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import api.ApiUrls;

import ix.ToastUtils;

import iu.ApiResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.videolist.VideoItemCallback;

/**
 * 搜索列表
 */
public class SearchVideoListPresenter extends VideoListPresenter {

    private static final String searchTaskTag = "GET_SEARCH_VIDEO_INDEX_TASK";

    private String keyword;

    public SearchVideoListPresenter(Context context, Lifecycle lifecycle, VideoItemCallback videoItemCallback) {
        super(context, lifecycle, videoItemCallback);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void loadPage(int page, boolean isUp) {
        // isUp is ignored, and keyword stays null until setKeyword is called. The country is the
        // display name in the default locale, e.g. "United States" for en_US.
        Map<String, Object> args = new HashMap<>();
        args.put("keyword", keyword);
        args.put("page", page);
        args.put("country", Locale.getDefault().getDisplayCountry());
        request("post", ApiUrls.Query.SEARCH_VIDEO, args, searchTaskTag);
    }

    @Override
    public void onResponse(@NonNull String tag, @NonNull ApiResponse resp) {
        if (resp.isSuccess()) {
            if (TextUtils.equals(tag, searchTaskTag)) {
                parseMediaList(resp.getData());
            }
        } else {
            ToastUtils.show(context, resp.getMessage());
        }
    }

}
