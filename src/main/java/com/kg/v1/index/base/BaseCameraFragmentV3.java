package com.kg.v1.index.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.v3.model.media.BbMediaItem;
import com.commonview.recyclerview.LRecyclerView;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardRecyclerAdapter;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.index.follow.FollowCardFinder;
import com.yixia.upload.UploadCallback;
import com.yixia.upload.entities.VSUploadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

import api.ApiUrls;
import app.card.builder.CardDataParser;
import adstyle.AdStyleHelper;
import component.ComponentManager;
import upload.UploadComponent;

/**
 * Page fragment that shows cards for locally uploading videos
 */
public class BaseCameraFragmentV3 extends BasePageFragmentV3 {

    private final String TAG = "BaseCameraFragmentV3";

    /**
     * Holds pending upload entities: onAllTask replaces it wholesale, addVSUploadEntity appends to
     * it, and it is cleared and nulled after each flush.
     */
    private List<VSUploadEntity> mUploadEntities;
    /**
     * The same tag is set on each play-URL request and used to cancel them in onDestroyView.
     */
    private final String TAG_REQUESTVIDEOPLAYURL = "tag_requestvideoplayurl";

    /**
     * Upload events drive the card list. onAdd inserts a card, onSuccess later fetches the play
     * URL, onFailed with code 1254 looks the card up by its "file://" id, and onAllTask stores pending
     * tasks.
     */
    private UploadCallback vsUploadCallBack = new UploadCallback() {
        @Override
        public void onAdd(VSUploadEntity vsUploadEntity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onAdd : ");
            }
            onUpLoadAdd(vsUploadEntity);
        }

        @Override
        public void onStart(VSUploadEntity vsUploadEntity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onStart : ");
            }
        }

        @Override
        public void onProgress(VSUploadEntity vsUploadEntity, float v) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onProgress : " + v);
            }
        }

        @Override
        public void onPause(VSUploadEntity vsUploadEntity) {
        }

        @Override
        public void onCanceled(VSUploadEntity vsUploadEntity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onCanceled : ");
            }
        }

        @Override
        public void onSuccess(VSUploadEntity vsUploadEntity) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onSuccess : " + (vsUploadEntity == null ? "null" : vsUploadEntity.getVideoId()));
            }

            // The play-URL request runs on the worker handler 2000 ms later; without a handler the
            // card keeps its local media item.
            if (vsUploadEntity != null && mWorkerHandler != null) {
                mWorkerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoPlayUrl(vsUploadEntity);
                    }
                }, 2000);
            }
        }

        @Override
        public void onFailed(VSUploadEntity vsUploadEntity, CodeException e) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onFailed : " + (e == null ? "" : e.getMessage()));
            }

            // Only error code 1254 leads to a card lookup by file path; other failures are only
            // logged.
            if (e!= null && e.code == 1254) {
                onDeleteCardItem("file://" + vsUploadEntity.getFilePath());
            }

        }

        @Override
        public void onError(VSUploadEntity vsUploadEntity, CodeException e) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onError : " + e.getMessage());
            }
        }

        @Override
        public void onNetWorkChanged(Device.NetType netType) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onNetWorkChanged : " + netType);
            }
        }

        @Override
        public void onAllTask(List<VSUploadEntity> list) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onAllTask : " + list);
            }
            mUploadEntities = list;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The component is looked up by its string key; if it is missing, this page gets no upload
        // events at all.
        UploadComponent uploadComponent = (UploadComponent) ComponentManager.getInstance().getComponent("component.bobo.upload");
        if (uploadComponent != null) {
            uploadComponent.registerCallback(vsUploadCallBack);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        UploadComponent uploadComponent = (UploadComponent) ComponentManager.getInstance().getComponent("component.bobo.upload");
        if (uploadComponent != null) {
            uploadComponent.unregisterCallback(vsUploadCallBack);
        }

        NetGo.cancel(TAG_REQUESTVIDEOPLAYURL, 0);
    }

    @Override
    protected void onLoadDataComplete() {
        super.onLoadDataComplete();
        // Flushes buffered uploads after the feed loads, so their cards sit above the loaded
        // items.
        loadUploadData();
    }

    @Override
    protected void loadDataFromCache(String cache) {
        super.loadDataFromCache(cache);
        if (!TextUtils.isEmpty(cache)) {
            // The flush runs only when the cache actually produced cards.
            if (mCardAdapter != null && mCardAdapter.getItemCount() > 0) {
                loadUploadData();
            }
        }
    }

    /**
     * 加载本地上传数据
     */
    private void loadUploadData() {
        if (mUploadEntities != null && !mUploadEntities.isEmpty()) {
            // The list is reversed in place, then inserted as one head block. Example: pending [A,
            // B, C] shows C, B, A at the top.
            Collections.reverse(mUploadEntities);//倒序一下
            List<CardDataItemForMain> cardItems = new ArrayList<>();
            for (VSUploadEntity item : mUploadEntities) {
                BbMediaItem mediaItem = AdStyleHelper.toMediaItem(item);
                CardDataItemForMain dataItemForMain = new CardDataItemForMain(CardDataParser.getCardType(51, mediaItem));

                dataItemForMain.setMediaItem(mediaItem);

                cardItems.add(dataItemForMain);
            }

            if (mCardAdapter != null) {
                mCardAdapter.addItems(cardItems, true);
            }

            // Clearing after the flush stops a later load from adding the same cards again.
            mUploadEntities.clear();
            mUploadEntities = null;
        }
    }

    /**
     * The Parcelable must be a VSUploadEntity, or the cast throws ClassCastException.
     */
    public void addVSUploadEntity(Parcelable vsUploadEntity) {
        if (vsUploadEntity != null) {
            if (mUploadEntities == null) {
                mUploadEntities = new ArrayList<>();
            }
            mUploadEntities.add((VSUploadEntity) vsUploadEntity);
        }
    }

    private void requestVideoPlayUrl(final VSUploadEntity vsUploadEntity) {
        // Does nothing if there is no adapter, the fragment is detached, or the card has been
        // removed before the delay ran out.
        final CardDataItemForMain targetCardDataItem = mCardAdapter != null && isAdded() ? mCardAdapter.findCardDataItem("file://" + vsUploadEntity.getFilePath()) : null;
        if (targetCardDataItem == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "requestVideoPlayUrl targetCardDataItem is null: ");
            }
            return;
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("videoIds", vsUploadEntity.getVideoId());

        PostRequest request = NetGo.post(ApiUrls.Video.VIDEO_PLAY_URL).addObjectParams(parameter);
        request.tag(TAG_REQUESTVIDEOPLAYURL).requestType(0).enqueue(new UploadPlayUrlCallback(vsUploadEntity, mCardAdapter, mListView));
    }

    /**
     * Handles the play-URL response for one upload and swaps the server's media item into that
     * upload's card.
     */
    public static class UploadPlayUrlCallback extends StringCallback {

        private VSUploadEntity uploadEntity;
        private CardRecyclerAdapter adapter;
        private LRecyclerView listView;

        public UploadPlayUrlCallback(VSUploadEntity vsUploadEntity) {
            uploadEntity = vsUploadEntity;
        }

        public UploadPlayUrlCallback(VSUploadEntity vsUploadEntity, CardRecyclerAdapter adapter) {
            uploadEntity = vsUploadEntity;
            this.adapter = adapter;
        }

        public UploadPlayUrlCallback(VSUploadEntity vsUploadEntity, CardRecyclerAdapter adapter, LRecyclerView listView) {
            uploadEntity = vsUploadEntity;
            this.adapter = adapter;
            this.listView = listView;
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            if (DebugLog.isDebug()) {
                DebugLog.d("Test===", "onSuccess" + response);
            }
            // With the one- or two-argument constructors listView is null, so onSuccess returns at
            // once; only the three-argument form updates the card.
            if (listView == null || !LoginChecker.isContextAlive(listView.getContext())) {
                return;
            }

            BbMediaItem mediaItem = CardDataParser.parseMediaItem(response == null ? null : response.getBody());
            CardDataItemForMain dataItem = adapter == null ? null : adapter.findCardDataItem("file://" + uploadEntity.getFilePath());
            // The response is applied only when the card still exists and the parsed item has a
            // non-empty media id.
            if (dataItem != null && mediaItem != null && !TextUtils.isEmpty(mediaItem.getMediaId())) {
                mediaItem.setStatisticFromSource(51);
                dataItem.setMediaItem(mediaItem);

                // A visible card view is refreshed in place; otherwise the adapter is told that
                // the item's position changed.
                CardItemView itemView = FollowCardFinder.findCardItemView(listView, dataItem);

                if (itemView != null) {
                    itemView.refreshView(dataItem);
                } else {
                    adapter.notifyItemChanged(adapter.getDataList().indexOf(dataItem));
                }
            }
        }

        @Override
        public void onFailure(NetException e) {
            if (DebugLog.isDebug()) {
                DebugLog.d("Test===", "onFailure" + e.toString());
            }
        }
    }

    /**
     * 上传任务添加后，插入卡片并滚动到顶部
     */
    private void onUpLoadAdd(final VSUploadEntity vsUploadEntity) {
        // Builds the card the same way loadUploadData does, so both paths produce the same card
        // type for an upload.
        BbMediaItem mediaItem = AdStyleHelper.toMediaItem(vsUploadEntity);
        CardDataItemForMain dataItemForMain = new CardDataItemForMain(CardDataParser.getCardType(51, mediaItem));
        dataItemForMain.setMediaItem(mediaItem);

        // Marks the coming scroll as user-driven before inserting the card at the head.
        setScrollByUser(true);

        if (mCardAdapter != null) {
            mCardAdapter.addItem(dataItemForMain, true);
        }

        // The jump to position 0 is posted so it runs after the adapter change. The nested post
        // stops playback and restarts auto-play only after the move, and it is skipped if the
        // fragment is no longer alive.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (!LoginChecker.isFragmentAlive(BaseCameraFragmentV3.this) || mListView == null) {
                    return;
                }
                mListView.moveToPosition(0);
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        safeStopPlay(5);
                        autoPlayDelayOnDataChange(false);
                    }
                });
            }
        });
    }

    /**
     * 删除CardItem
     */
    protected CardItemView onDeleteCardItem(String path) {
        final CardDataItemForMain result = mCardAdapter.findCardDataItem(path);
        if (result == null) {
            return null;
        }

        final CardItemView itemView = findSpecialCardItemView(result);
        if (itemView != null) {
            smoothScrollTo(result, itemView);
        }

        return itemView;
    }

}
