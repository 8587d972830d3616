/*
 * Loads pages of viewing history and deletes history records through the shared request path of
 * ManagePresenter. Both operations post to the server under fixed task tags, and onResponse uses
 * the tag to route a successful reply. A list reply is parsed into media items for the view, while
 * a delete reply only tells the view that loading completed. Any failed reply shows its message as
 * a toast.
 */
package tv.yixia.bobo.hd.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaItem;

import statistics.CardListUtils;

import ix.JsonUtils;
import ix.ToastUtils;

import iu.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.videolist.VideoListCallback;

import api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频浏览记录
 */
public class HistoryPresenter extends ManagePresenter<VideoListCallback> {

    private static final String listTaskTag = "GET_HISTORY_LIST_TASK";
    private static final String deleteTaskTag = "DEL_HISTORY_RECORD_TASK";

    public HistoryPresenter(Context context, Lifecycle lifecycle, VideoListCallback videoListCallback) {
        super(context, lifecycle, videoListCallback);
    }

    /**
     * 加载指定页的历史记录
     *
     * @param page 页码
     */
    public void loadPage(int page) {
        Map<String, Object> args = new HashMap<>();
        args.put("page", page);
        request("post", ApiUrls.Query.HISTORY_LIST, args, listTaskTag);
    }

    /**
     * 删除指定id的历史记录
     *
     * @param ids 集合
     */
    public void deleteRecords(List<String> ids) {
        // Joins the ids with a leading separator, which deleteCharAt(0) then drops: ["a","b"]
        // gives "|a|b" and then "a|b". The list must be non-empty, since deleteCharAt(0) on an
        // empty builder throws.
        StringBuilder idsBuilder = new StringBuilder();
        for (String id : ids) {
            idsBuilder.append("|").append(id);
        }
        Map<String, Object> args = new HashMap<>();
        args.put("list", idsBuilder.deleteCharAt(0).toString());
        request("post", ApiUrls.Edit.DELETE_HISTORY, args, deleteTaskTag);
    }

    @Override
    public void onResponse(@NonNull String tag, @NonNull ApiResponse resp) {
        if (resp.isSuccess()) {
            if (TextUtils.equals(tag, listTaskTag)) {
                parseHistoryList(resp.getData());
            } else if (TextUtils.equals(tag, deleteTaskTag)) {
                view.notifyLoadComplete();
            }
        } else {
            ToastUtils.show(context, resp.getMessage());
        }
    }

    /**
     * Reads the "medias" field as a JSON string, parses it into BbMediaItem objects and tags them
     * with source 8 before handing them to the view. On malformed JSON only the stack trace is
     * printed, and the view gets nothing.
     */
    private void parseHistoryList(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String cardItems = jsonObj.getString("medias");
            List<BbMediaItem> listBean = JsonUtils.parseList(cardItems, BbMediaItem.class);
            CardListUtils.applySource(listBean, 8);
            view.updateVideoListTask(listBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
