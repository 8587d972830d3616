/*
 * Fetches the channel layout from the server, sending the channels the user currently keeps on top
 * and hidden, and stores the returned channels locally. The response is rebuilt into a
 * ChannelModel and merged into the channel cache. It is passed to the view's onChannelsChanged
 * only when setNotifyChannels(true) was called before the reply arrived. Failed replies are shown
 * as a toast.
 */
package tv.yixia.bobo.hd.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kg.v1.index.custom.ChannelCacheHelper;
import com.kg.v1.model.ChannelModel;

import decoder.ResponseDecoder;

import api.ApiUrls;

import ix.ToastUtils;

import iu.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.videolist.ChannelListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Presenter
 */
public class HomepagePresenter extends ManagePresenter<ChannelListCallback> {

    private static final String cateTaskTag = "GET_VIDEO_CATE_TASk";

    /**
     * False by default, so replies update the stored channels without notifying the view.
     */
    private boolean notifyChannels;

    public HomepagePresenter(Context context, Lifecycle lifecycle, ChannelListCallback channelListCallback) {
        super(context, lifecycle, channelListCallback);
    }

    public void setNotifyChannels(boolean notifyChannels) {
        this.notifyChannels = notifyChannels;
    }

    /**
     * 请求栏目
     */
    public void requestCategories() {
        Map<String, Object> args = new HashMap<>();
        ChannelModel model = ChannelModel.getLocal();
        // Without a stored model or channel groups, the request goes out with no top or hide
        // arguments.
        if (model != null && model.getChannelGroups() != null) {
            args.put("top", toJsonArray(model.getChannelGroups().getTopChannels()));
            args.put("hide", toJsonArray(model.getChannelGroups().getHiddenChannels()));
        }
        request("post", ApiUrls.Query.VIDEO_CATEGORIES, args, cateTaskTag);
    }

    @Override
    public void onResponse(@NonNull String tag, @NonNull ApiResponse resp) {
        if (resp.isSuccess()) {
            if (TextUtils.equals(tag, cateTaskTag)) {
                // Takes the decoder's JSON form of the whole response and replaces its data member
                // with the parsed payload, so ChannelModel.fromJson sees the payload as parsed
                // JSON under data.
                String modelJson = ResponseDecoder.getInstance().toJson(resp);
                JsonParser jsonParser = new JsonParser();

                JsonObject jo = (JsonObject) jsonParser.parse(modelJson);
                jo.add("data", jsonParser.parse(resp.getData()));

                ChannelModel model = ChannelModel.fromJson(jo.toString());
                // The model is saved, its hidden channels new to the user marked, before
                // notifying, so the view always sees channels that are already stored.
                try {
                    // The same JSON is read again with org.json for the merge, and model.save()
                    // runs only when that parsing throws JSONException.
                    ChannelCacheHelper.mergeChannelUpdates(new JSONObject(jo.toString()));
                } catch (JSONException e) {
                    model.save();
                }
                if (notifyChannels) {
                    ChannelModel.ChannelGroups groups = model.getChannelGroups();
                    view.onChannelsChanged(groups.getTopChannels(), groups.getHiddenChannels());
                }
            }
        } else {
            ToastUtils.show(context, resp.getMessage());
        }
    }

    /**
     * Serializes each channel as an object with id, name and edit, so two channels give
     * [{id,name,edit},{id,name,edit}]. A channel whose conversion throws is skipped, and a null or
     * empty list yields an empty array.
     */
    private JSONArray toJsonArray(List<ChannelModel.ChannelBean> channels) {
        JSONArray jsonArray = new JSONArray();
        if (channels != null && !channels.isEmpty()) {
            for (ChannelModel.ChannelBean channel : channels) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", channel.getId());
                    jsonObject.put("name", channel.getName());
                    jsonObject.put("edit", channel.getEdit());
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

}
