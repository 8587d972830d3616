/*
 * Maintains the locally cached channel list. initChannelCache builds and saves a ChannelModel from
 * two cached category responses, or saves a built-in JSON default when there is neither a category
 * list nor a cached non-empty top list. mergeChannelUpdates saves a server-sent model and marks
 * hidden channels the previous cache did not know as new; clearChannelEditFlags resets those
 * marks. These three share state only through ChannelModel.getCache() and save().
 * migrateAutoPlayConfig is a separate one-time rewrite of a numeric setting.
 */
package com.kg.v1.index.custom;

import com.google.gson.Gson;
import com.kg.v1.model.ChannelModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import decoder.ResponseDecoder;
import prefs.AppPrefs;
import settings.GeneralSettings;
import video.yixia.tv.lab.logger.DebugLog;

public class ChannelCacheHelper {

    private static String TAG = "ChannelCacheHelper";

    /**
     * Writes 2 only when the stored value differs from 2 and the flag is still 0, then sets the
     * flag to 1, so later calls change nothing. For example, stored 0 with flag 0 becomes 2 with
     * flag 1; any flag other than 0 blocks the rewrite.
     */
    public static void migrateAutoPlayConfig() {
        String key = "auto_play_ctrl";
        //获取自动播放配置
        final int old = GeneralSettings.getInstance().getInt(key, 2);
        final String updateFlag = "auto_play_ctrl_update_flag";
        //更新标识
        int updateValue = GeneralSettings.getInstance().getInt(updateFlag, 0);
        //如果老配置和新配置相差则切换, 首次，只升级一次，并标识
        if (old != 2 && updateValue != 1) {
            if (updateValue == 0) {
                //第一次执行，进行升级
                GeneralSettings.getInstance().putInt(key, 2);
                GeneralSettings.getInstance().putInt(updateFlag, 1);
            }
        }
    }

    /**
     * Every exception, including a non-numeric id in Integer.parseInt, is caught and only printed;
     * a failure inside a loop aborts before that step's save.
     */
    public static void initChannelCache() {
        try {
            long onCreateStartTime = System.currentTimeMillis();
            // The elapsed time is taken right after the start stamp, so this log only marks the
            // start.
            DebugLog.e("OptimizeTest", "channelCache 00-0 onCreate:" + (System.currentTimeMillis() - onCreateStartTime));
            // The new model starts with empty top and hide lists so the add() calls below have
            // targets; it replaces the cached model when saved.
            ChannelModel model = new ChannelModel();
            ChannelModel.ChannelGroups groups = new ChannelModel.ChannelGroups();
            groups.setTop(new ArrayList<>());
            groups.setHide(new ArrayList<>());
            model.setCode("A0000");
            model.setData(groups);
            ChannelCache.CateResponse cateResponse = ChannelCache.loadCache("KgIndexCate");
            ChannelCache.CateResponse fullCateResponse = ChannelCache.loadCache("KgIndexCateFull");
            ChannelModel modelCache = ChannelModel.getCache();
            // The default is used only when there is no category response and the cache has no top
            // entries; with no category response but a filled cache, nothing below runs and the
            // cache stays as it is.
            if (cateResponse == null && (modelCache == null || modelCache.getData() == null
                    || modelCache.getData().getTop() == null
                    || modelCache.getData().getTop().isEmpty())) {
                // Decodes a fixed default channel list and saves it only when decoding produced a
                // model.
                ChannelModel defaultModel = ResponseDecoder.getInstance().decode("\n" +
                        "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":257,\"name\":\"关注\",\"edit\":false},{\"id\":261,\"name\":\"推荐\",\"edit\":false},{\"id\":106,\"name\":\"搞笑\",\"edit\":true},{\"id\":109,\"name\":\"影视\",\"edit\":true},{\"id\":101,\"name\":\"音乐\",\"edit\":true},{\"id\":103,\"name\":\"社会\",\"edit\":true},{\"id\":113,\"name\":\"美女\",\"edit\":true},{\"id\":201,\"name\":\"长片\",\"edit\":true},{\"id\":104,\"name\":\"小品\",\"edit\":true},{\"id\":107,\"name\":\"生活\",\"edit\":true},{\"id\":255,\"name\":\"达人\",\"edit\":true},{\"id\":203,\"name\":\"综艺\",\"edit\":true},{\"id\":256,\"name\":\"农趣\",\"edit\":true},{\"id\":102,\"name\":\"游戏\",\"edit\":true},{\"id\":110,\"name\":\"开眼\",\"edit\":true},{\"id\":204,\"name\":\"军事\",\"edit\":true},{\"id\":205,\"name\":\"野生\",\"edit\":true},{\"id\":116,\"name\":\"广场舞\",\"edit\":true},{\"id\":111,\"name\":\"萌趣\",\"edit\":true},{\"id\":200,\"name\":\"热点\",\"edit\":true},{\"id\":108,\"name\":\"娱乐\",\"edit\":true},{\"id\":115,\"name\":\"时尚\",\"edit\":true},{\"id\":114,\"name\":\"汽车\",\"edit\":true},{\"id\":105,\"name\":\"运动\",\"edit\":true},{\"id\":117,\"name\":\"财富\",\"edit\":true},{\"id\":251,\"name\":\"情感\",\"edit\":true},{\"id\":259,\"name\":\"健康\",\"edit\":true},{\"id\":9999,\"name\":\"看了又看\",\"edit\":false}],\"hide\":null},\"time\":1530338767,\"_ut\":0.004416786}", ChannelModel.class);

                if (defaultModel != null) {
                    defaultModel.save();
                }
            } else {

                // Top order: fixed id 257 first, then the cached items with fixed id 8888 inserted
                // at index min - 1, then fixed id 9999 last.
                if (cateResponse != null && cateResponse.getItems() != null) {

                    ChannelModel.ChannelBean topBanner = new ChannelModel.ChannelBean();
                    topBanner.setName("关注");
                    topBanner.setId(257);
                    topBanner.setEditable(false);
                    topBanner.setNew(false);
                    model.getData().getTop().add(topBanner);

                    boolean hasVideo = hasVideoChannel(cateResponse);

                    // With items A, B, C and no item named 视频, min is 2 and top becomes 257, A,
                    // 8888, B, C, 9999. A single-item list never reaches index min - 1, so 8888 is
                    // then left out.
                    int min = 2;

                    if (hasVideo) {
                        min = 3;
                    }

                    for (int i = 0; i < cateResponse.getItems().size(); i++) {
                        if (i == min - 1) {
                            ChannelModel.ChannelBean myChannel = new ChannelModel.ChannelBean();
                            myChannel.setName("小视频");
                            myChannel.setId(8888);
                            myChannel.setEditable(false);
                            myChannel.setNew(false);
                            model.getData().getTop().add(myChannel);
                        }

                        ChannelCache.CateResponse.CateItem item = cateResponse.getItems().get(i);
                        ChannelModel.ChannelBean myChannel = new ChannelModel.ChannelBean();
                        myChannel.setId(Integer.parseInt(item.getId()));
                        myChannel.setName(item.getName());
                        // An item named 推荐 gets id 261 whatever its source id was.
                        if (item.getName().equals("推荐")) {
                            myChannel.setId(261);
                        }
                        // Editability is decided from the source id string, not the overridden id,
                        // so an item named 推荐 with id "5" stays editable.
                        myChannel.setEditable(!item.getId().equals("1") && !item.getId().equals("261"));
                        myChannel.setNew(false);
                        model.getData().getTop().add(myChannel);
                    }
                    ChannelModel.ChannelBean channelFs = new ChannelModel.ChannelBean();
                    channelFs.setName("看了又看");
                    channelFs.setId(9999);
                    channelFs.setEditable(false);
                    channelFs.setNew(false);
                    model.getData().getTop().add(channelFs);
                    model.save();
                    // This flag is set only after the top list has been saved.
                    GeneralSettings.getInstance().putBoolean("KgIndexCate", true);
                    DebugLog.e(TAG, "" + new Gson().toJson(model));
                }

                // Full-list items whose id is not in the cate list go to hide as editable
                // channels; without a cate list the cached model stays as it is.
                if (cateResponse != null && fullCateResponse != null && fullCateResponse.getItems() != null) {
                    // A full-list item counts as already shown if its id string equals any
                    // category item's id; only items with no match are appended to hide.
                    for (int i = 0; i < fullCateResponse.getItems().size(); i++) {
                        boolean isAChannel = false;
                        for (int j = 0; j < cateResponse.getItems().size(); j++) {
                            ChannelCache.CateResponse.CateItem fullItem = fullCateResponse.getItems().get(i);
                            ChannelCache.CateResponse.CateItem item = cateResponse.getItems().get(j);
                            if (fullItem.getId().equals(item.getId()))
                                isAChannel = true;
                        }
                        if (!isAChannel) {
                            ChannelCache.CateResponse.CateItem fullItem = fullCateResponse.getItems().get(i);
                            ChannelModel.ChannelBean myChannel = new ChannelModel.ChannelBean();
                            myChannel.setId(Integer.parseInt(fullItem.getId()));
                            myChannel.setName(fullItem.getName());
                            myChannel.setEditable(true);
                            myChannel.setNew(false);
                            model.getData().getHide().add(myChannel);
                        }
                    }
                    // Saving again overwrites the earlier save with the same model, now also
                    // holding the hide list.
                    model.save();
                    GeneralSettings.getInstance().putBoolean("KgIndexCateFull", true);
                    DebugLog.e(TAG, "" + new Gson().toJson(model));
                }
                DebugLog.e("OptimizeTest", "channelCache 01-0 onCreate:" + (System.currentTimeMillis() - onCreateStartTime));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true if any item is named exactly 视频, and false for an empty list; this sets min to
     * 3 in initChannelCache.
     */
    private static boolean hasVideoChannel(ChannelCache.CateResponse cateResponse) {
        boolean hasVideo = false;
        for (int i = 0; i < cateResponse.getItems().size(); i++) {
            ChannelCache.CateResponse.CateItem item = cateResponse.getItems().get(i);
            if (item.getName().equals("视频")) {
                hasVideo = true;
            }
        }

        return hasVideo;
    }

    /**
     * Reads the "location" int from stored JSON, using 2 when the key is missing or the stored
     * text is not valid JSON (the exception is swallowed).
     */
    private static int readVideoLocation() {
        int location = 2;
        String result = AppPrefs.get().getString("kk_video_cfg", "");
        try {
            JSONObject obj = new JSONObject(result);
            location = obj.optInt("location", 2);
        } catch (JSONException e) {
        }
        return location;
    }

    public static boolean mergeChannelUpdates(JSONObject obj) {
        // The local model is read before the network model is saved below, so the comparison uses
        // the prior cache.
        ChannelModel localChannelModel = ChannelModel.getCache();
        ChannelModel netWorkChannelModel = ChannelModel.parse(obj.toString());
        if (null != netWorkChannelModel) {
            netWorkChannelModel.save();
        }
        //增加了一个频道
        boolean hasUpdate = false;
        //遍历是否有未读过的频道，并做标记
        if (localChannelModel != null && localChannelModel.getData() != null
                && netWorkChannelModel != null && netWorkChannelModel.getData() != null) {
            if (netWorkChannelModel.getData().getHide() != null) {
                // A network hidden channel is new unless its id appears in the local top or hide
                // list. For example, local top {257, 261}, local hide {106} and network hide {106,
                // 300} mark 106 not new and 300 new, and the method returns true.
                for (int i = 0; i < netWorkChannelModel.getData().getHide().size(); i++) {
                    boolean isNotFound = true;
                    if (netWorkChannelModel.getData().getHide() != null && localChannelModel.getData().getTop() != null) {
                        for (int j = 0; j < localChannelModel.getData().getTop().size(); j++) {
                            ChannelModel.ChannelBean network = netWorkChannelModel.getData().getHide().get(i);
                            ChannelModel.ChannelBean local = localChannelModel.getData().getTop().get(j);
                            if (network != null && local != null) {
                                if (network.getId() == local.getId()) {
                                    isNotFound = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (netWorkChannelModel.getData().getHide() != null && localChannelModel.getData().getHide() != null) {
                        for (int j = 0; j < localChannelModel.getData().getHide().size(); j++) {
                            ChannelModel.ChannelBean network = netWorkChannelModel.getData().getHide().get(i);
                            ChannelModel.ChannelBean local = localChannelModel.getData().getHide().get(j);
                            if (network != null && local != null) {
                                if (network.getId() == local.getId()) {
                                    isNotFound = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (netWorkChannelModel.getData().getHide() != null) {
                        netWorkChannelModel.getData().getHide().get(i).setNew(isNotFound);
                    }

                    if (isNotFound) {
                        hasUpdate = true;
                    }
                }
                // The model is saved a second time only when some channel is new, so its new flags
                // persist; it returns false when either model, its data or the network hide list
                // is null.
                if (hasUpdate) {
                    netWorkChannelModel.save();
                }
            }
        }
        return hasUpdate;
    }

    /**
     * Clears the new mark on every top and hide entry and saves the result; if there is no cache
     * or no data, nothing changes.
     */
    public static void clearChannelEditFlags() {
        ChannelModel values = ChannelModel.getCache();

        if (values != null && values.getData() != null) {
            if (values.getData().getTop() != null) {
                for (ChannelModel.ChannelBean tmp : values.getData().getTop()) {
                    tmp.setNew(false);
                }
            }

            if (values.getData().getHide() != null) {
                for (ChannelModel.ChannelBean tmp : values.getData().getHide()) {
                    tmp.setNew(false);
                }
            }
            values.save();
        }
    }
}
