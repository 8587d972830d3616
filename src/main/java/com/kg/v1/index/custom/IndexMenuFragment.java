/*
 * A fragment for a channel menu with two four-column grids: the user's channels, which can be
 * reordered by dragging, and recommended channels. After the view is created, a delayed message 1
 * runs LoadChannelsTask on a thread pool. That task reads the channel JSON from FeatureSettings,
 * parses it into currentModel and originModel, fills myChannels and recommendChannels, and sends
 * message 2 so the main-thread handler gives the lists to the adapters. Edit mode is the static
 * ChannelGridAdapter.editMode, shared with the adapter. Leaving edit mode through the button, or
 * detaching, rebuilds currentModel from the adapters, reports added or removed ids and posts
 * IndexPagerUpdateEvent. On detach this happens unless IndexStatus.skipMenuUpdate is set.
 */
package com.kg.v1.index.custom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonview.view.Tips;
import com.kg.v1.eventbus.IndexMenuStateChangeEvent;
import com.kg.v1.eventbus.IndexPagerUpdateEvent;
import com.kg.v1.model.ChannelModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.qcode.qskinloader.SkinManager;

import android.support.v7.widget.helper.ItemTouchHelper;
import appcontext.AppContext;
import ci.UrlUtils;
import statistics.StatisticsReporter;
import settings.FeatureSettings;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.thread.ThreadPools;

public class IndexMenuFragment extends com.mirovex.base.BaseFragment {

    /**
     * Parsed from cachedJson. hasChanges replaces its top and hide lists with the adapters'
     * current contents.
     */
    private ChannelModel currentModel;
    /**
     * Raw JSON last read under KgIndexCateNew. hasChanges parses it again as the baseline to
     * compare against.
     */
    private String cachedJson;
    /**
     * Baseline id list for reportChannelChanges. It is set at load and replaced after each report.
     */
    private ChannelModel originModel;

    private View rootView;
    private MenuViews views;

    /**
     * LoadChannelsTask replaces both lists with new instances on a pool thread. They reach the
     * adapters only in message 2.
     */
    private LinkedList<MenuChannelItem.ChannelItem> myChannels = new LinkedList<>();
    private LinkedList<MenuChannelItem.ChannelItem> recommendChannels = new LinkedList<>();

    private ChannelGridAdapter channelAdapter;
    private RecommendGridAdapter recommendAdapter;

    private int selectedIndex = -100;
    /**
     * True from the start to the end of a fragment transition animation. While it is true, the
     * first title's click does not post MENU_STATE.
     */
    public  boolean animating = false;
    public  static boolean sShown = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The skin is applied to the whole tree before the view is
        // returned.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_v1_index_menu_drawer, null);
        SkinManager.getInstance().applySkin(rootView, true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        views = new MenuViews(rootView);
        views.layoutTips.setStyle(true);
        // The loading tip stays visible until message 2 hides it.
        views.layoutTips.showTip(Tips.TipType.LoadingTip);

        views.recyclerView1.bringToFront();

        // Order matters. initRecommendGrid links its adapter to channelAdapter, so the channel
        // grid must be built first, and bindListeners uses recommendAdapter, so it must come after
        // both.
        initChannelGrid();
        initRecommendGrid();

        bindListeners();

        // Loading is deferred by 300 ms through message 1 instead of starting here.
        handler.sendEmptyMessageDelayed(1, 300);
        animating = false;
    }

    /**
     * Runs LoadChannelsTask off the main thread. Its result comes back as message 2.
     */
    private void startLoading() {
        views.layoutTips.setVisibility(View.VISIBLE);
        ThreadPools.getInstance().post(new LoadChannelsTask());
    }

    public String getStringRes(int resId) {
        return AppContext.getContext().getString(resId);
    }

    // 1: start loading channels, 2: channels loaded
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                startLoading();
            }

            // Runs on the main thread after LoadChannelsTask. The second title appears only when
            // there are recommendations, and the lists built on the pool thread are handed to the
            // adapters.
            if (msg.what == 2) {
                views.layoutTitle1.setVisibility(View.VISIBLE);
                views.layoutTitle2.setVisibility(recommendChannels.isEmpty() ? View.GONE : View.VISIBLE);

                recommendAdapter.setData(recommendChannels);
                channelAdapter.setData(myChannels);

                views.layoutTips.setVisibility(View.GONE);

                channelAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sets up drag reordering. ChannelDragCallback drives an ItemTouchHelper, the adapter keeps a
     * reference to that helper and to the grid, and the helper is then attached to the first grid.
     */
    private void initChannelGrid() {
        views.recyclerView1.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        views.recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 4));
        channelAdapter = new ChannelGridAdapter(this);
        views.recyclerView1.setAdapter(channelAdapter);

        ChannelDragCallback callback = new ChannelDragCallback(channelAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        channelAdapter.setTouchHelper(touchHelper);
        channelAdapter.setRecyclerView(views.recyclerView1);
        touchHelper.attachToRecyclerView(views.recyclerView1);
    }

    /**
     * Cross-links the two adapters in both directions, so channelAdapter must already exist when
     * this runs.
     */
    private void initRecommendGrid() {
        views.recyclerView2.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        views.recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recommendAdapter = new RecommendGridAdapter(this);
        views.recyclerView2.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();

        recommendAdapter.setChannelAdapter(channelAdapter);
        channelAdapter.setRecommendAdapter(recommendAdapter);
    }

    private void bindListeners() {
        //编辑
        views.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEditMode();
                // Runs only when this click has just left edit mode. The pager is told to refresh
                // and id changes are reported asynchronously. cachedJson and currentModel are then
                // reloaded, so the next hasChanges compares against what is stored now.
                if (!ChannelGridAdapter.editMode) {
                    EventBus.getDefault().post(new IndexPagerUpdateEvent());
                    reportChannelChanges();
                    cachedJson = FeatureSettings.getInstance().getString("KgIndexCateNew", "\n" +
                            "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":257,\"name\":\"关注\",\"edit\":false},{\"id\":261,\"name\":\"推荐\",\"edit\":false},{\"id\":106,\"name\":\"搞笑\",\"edit\":true},{\"id\":109,\"name\":\"影视\",\"edit\":true},{\"id\":101,\"name\":\"音乐\",\"edit\":true},{\"id\":103,\"name\":\"社会\",\"edit\":true},{\"id\":113,\"name\":\"美女\",\"edit\":true},{\"id\":201,\"name\":\"长片\",\"edit\":true},{\"id\":104,\"name\":\"小品\",\"edit\":true},{\"id\":107,\"name\":\"生活\",\"edit\":true},{\"id\":255,\"name\":\"达人\",\"edit\":true},{\"id\":203,\"name\":\"综艺\",\"edit\":true},{\"id\":256,\"name\":\"农趣\",\"edit\":true},{\"id\":102,\"name\":\"游戏\",\"edit\":true},{\"id\":110,\"name\":\"开眼\",\"edit\":true},{\"id\":204,\"name\":\"军事\",\"edit\":true},{\"id\":205,\"name\":\"野生\",\"edit\":true},{\"id\":116,\"name\":\"广场舞\",\"edit\":true},{\"id\":111,\"name\":\"萌趣\",\"edit\":true},{\"id\":200,\"name\":\"热点\",\"edit\":true},{\"id\":108,\"name\":\"娱乐\",\"edit\":true},{\"id\":115,\"name\":\"时尚\",\"edit\":true},{\"id\":114,\"name\":\"汽车\",\"edit\":true},{\"id\":105,\"name\":\"运动\",\"edit\":true},{\"id\":117,\"name\":\"财富\",\"edit\":true},{\"id\":251,\"name\":\"情感\",\"edit\":true},{\"id\":259,\"name\":\"健康\",\"edit\":true},{\"id\":9999,\"name\":\"看了又看\",\"edit\":false}],\"hide\":null},\"time\":1530338767,\"_ut\":0.004416786}");
                    currentModel = ChannelModel.loadFromCache();
                }

                // Reports 1 when the click entered edit mode and 2 when it left it.
                StatisticsReporter.getInstance().reportMenuEdit((ChannelGridAdapter.editMode ? 1 : 2), "");
            }
        });

        views.layoutTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag to true before toggling means this click always ends with edit
                // mode off, whatever state it started in; unlike the button, it reports nothing.
                ChannelGridAdapter.editMode = true;
                toggleEditMode();

                // MENU_STATE is posted only while no transition animation is running.
                if (!animating) {
                    EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_STATE);
                }
            }
        });

        views.layoutTitle1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleEditMode();
                return true;
            }
        });

        // Keeps the second title in step with whether the recommend grid still holds any items.
        recommendAdapter.setEmptyStateListener(new RecommendGridAdapter.EmptyStateListener() {
            @Override
            public void onEmpty() {
                views.layoutTitle2.setVisibility(View.GONE);
            }

            @Override
            public void onNotEmpty() {
                views.layoutTitle2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Flips the shared static flag, relabels the button and redraws the channel grid. On leaving
     * edit mode it calls hasChanges, which rebuilds currentModel's lists from the adapters; only
     * that side effect is used here.
     */
    public void toggleEditMode() {
        ChannelGridAdapter.editMode = !ChannelGridAdapter.editMode;

        String resId = getStringRes(ChannelGridAdapter.editMode ? R.string.kg_index_menu_title_1_finish : R.string.kg_index_menu_title_1_edit);
        views.btnEdit.setText(resId);
        channelAdapter.notifyDataSetChanged();

        if (!ChannelGridAdapter.editMode) {
            hasChanges();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the static flags so the next menu opens outside edit mode with no item move in
        // progress.
        ChannelGridAdapter.editMode = false;
        RecommendGridAdapter.itemMoving = false;
        // When skipMenuUpdate is set, reporting, clearing the edit flags and the pager update are
        // all skipped. The flag is reset to false either way, so it affects only one detach.
        if (!com.kg.v1.index.IndexStatus.skipMenuUpdate) {
            if (hasChanges()) {
                reportChannelChanges();
            }
            ChannelCacheHelper.clearChannelEditFlags();
            EventBus.getDefault().post(new IndexPagerUpdateEvent());
        }
        com.kg.v1.index.IndexStatus.skipMenuUpdate = false;
        // Posted on every detach, whether or not the update above ran.
        EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_CLOSE_STATE);
    }

    /**
     * Runs on the pool thread and compares channel ids only; pure reordering reports nothing. An
     * id only in originModel (the channels at load or at the last report) reports (2, id). An id
     * only in the freshly loaded cache reports (1, id). Example: origin [257,106] and cache
     * [257,109] give (2,"106") and (1,"109"). Nothing is reported before LoadChannelsTask has set
     * originModel. Exceptions are printed and swallowed.
     */
    private void reportChannelChanges() {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (originModel != null) {
                    try {
                        ChannelModel tempModel = ChannelModel.loadFromCache();
                        if (tempModel != null && tempModel.getData().getTop() != null) {
                            // Each origin id is looked up in the loaded list, and the second loop
                            // does the reverse. The cost grows with the product of the two list
                            // sizes.
                            for (int i = 0; i < originModel.getData().getTop().size(); i++) {
                                boolean flag = true;
                                for (int j = 0; j < tempModel.getData().getTop().size(); j++) {
                                    if (tempModel.getData().getTop().get(j).getId() == originModel.getData().getTop().get(i).getId()) {
                                        flag = false;
                                        break;
                                    }
                                }
                                if (flag) {
                                    //关闭了频道
                                    StatisticsReporter.getInstance().reportChannelChange(2, originModel.getData().getTop().get(i).getId() + "");
                                }
                            }
                            for (int i = 0; i < tempModel.getData().getTop().size(); i++) {
                                boolean flag = true;
                                for (int j = 0; j < originModel.getData().getTop().size(); j++) {
                                    if (originModel.getData().getTop().get(j).getId() == tempModel.getData().getTop().get(i).getId()) {
                                        flag = false;
                                        break;
                                    }
                                }
                                if (flag) {
                                    //新建了频道
                                    StatisticsReporter.getInstance().reportChannelChange(1, tempModel.getData().getTop().get(i).getId() + "");
                                }
                            }
                            // The next report diffs against the channels reported now.
                            originModel = tempModel;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns false when no parsed model exists. Otherwise it overwrites currentModel's top and
     * hide with beans built from the two adapters in on-screen order, skipping items that toBean
     * turns into null. It returns true only when the model has a non-empty code and isSameAs finds
     * it different from a fresh parse of cachedJson. Example: a model whose code is empty gives
     * false even after edits.
     */
    public boolean hasChanges() {
        if (currentModel == null || currentModel.getData() == null) {
            return false;
        }

        // rebuild the model's channel lists from the adapters, then compare with the cached json
        List<ChannelModel.ChannelBean> recommend_channels = new ArrayList<ChannelModel.ChannelBean>();
        List<ChannelModel.ChannelBean> my_channels = new ArrayList<ChannelModel.ChannelBean>();

        // The new lists are attached before they are filled, so currentModel holds every bean
        // added in the loops below.
        currentModel.getData().setHide(recommend_channels);
        currentModel.getData().setTop(my_channels);
        for (int i = 0; i < channelAdapter.items.size(); i++) {
            ChannelModel.ChannelBean tempC = ChannelModel.toBean(channelAdapter.items.get(i));
            if (tempC != null)
                my_channels.add(tempC);
        }
        for (int i = 0; i < recommendAdapter.items.size(); i++) {
            ChannelModel.ChannelBean tempC = ChannelModel.toBean(recommendAdapter.items.get(i));
            if (tempC != null)
                recommend_channels.add(tempC);
        }
        return !TextUtils.isEmpty(currentModel.getCode()) && !currentModel.isSameAs(ChannelModel.parse(cachedJson));
    }

    @Override
    public boolean onBackPressed() {
        // Reports the back press as handled in every case, in or out of edit mode.
        return true;
    }

    /**
     * Runs on a pool thread. It swaps in new lists rather than clearing the old ones, and parses
     * the stored JSON twice, giving currentModel and originModel as two models from the same text.
     * It then builds grid items from top and hide and signals the handler.
     */
    public class LoadChannelsTask implements Runnable {

        @Override
        public void run() {
            myChannels = new LinkedList<>();
            recommendChannels = new LinkedList<>();

            //load channels
            {
                // When nothing is stored under KgIndexCateNew, a built-in list is used. In it, the
                // fixed channels are marked edit false and hide is null, so the recommend grid
                // starts empty.
                cachedJson = FeatureSettings.getInstance().getString("KgIndexCateNew", "\n" +
                        "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":257,\"name\":\"关注\",\"edit\":false},{\"id\":261,\"name\":\"推荐\",\"edit\":false},{\"id\":106,\"name\":\"搞笑\",\"edit\":true},{\"id\":109,\"name\":\"影视\",\"edit\":true},{\"id\":101,\"name\":\"音乐\",\"edit\":true},{\"id\":103,\"name\":\"社会\",\"edit\":true},{\"id\":113,\"name\":\"美女\",\"edit\":true},{\"id\":201,\"name\":\"长片\",\"edit\":true},{\"id\":104,\"name\":\"小品\",\"edit\":true},{\"id\":107,\"name\":\"生活\",\"edit\":true},{\"id\":255,\"name\":\"达人\",\"edit\":true},{\"id\":203,\"name\":\"综艺\",\"edit\":true},{\"id\":256,\"name\":\"农趣\",\"edit\":true},{\"id\":102,\"name\":\"游戏\",\"edit\":true},{\"id\":110,\"name\":\"开眼\",\"edit\":true},{\"id\":204,\"name\":\"军事\",\"edit\":true},{\"id\":205,\"name\":\"野生\",\"edit\":true},{\"id\":116,\"name\":\"广场舞\",\"edit\":true},{\"id\":111,\"name\":\"萌趣\",\"edit\":true},{\"id\":200,\"name\":\"热点\",\"edit\":true},{\"id\":108,\"name\":\"娱乐\",\"edit\":true},{\"id\":115,\"name\":\"时尚\",\"edit\":true},{\"id\":114,\"name\":\"汽车\",\"edit\":true},{\"id\":105,\"name\":\"运动\",\"edit\":true},{\"id\":117,\"name\":\"财富\",\"edit\":true},{\"id\":251,\"name\":\"情感\",\"edit\":true},{\"id\":259,\"name\":\"健康\",\"edit\":true},{\"id\":9999,\"name\":\"看了又看\",\"edit\":false}],\"hide\":null},\"time\":1530338767,\"_ut\":0.004416786}");
                currentModel = ChannelModel.parse(cachedJson);
                originModel = ChannelModel.parse(cachedJson);

                if (currentModel != null && currentModel.getData().getTop() != null) {
                    for (int i = 0; i < currentModel.getData().getTop().size(); i++) {
                        MenuChannelItem.ChannelItem tempC = new MenuChannelItem.ChannelItem();
                        ChannelModel.ChannelBean tempCB = currentModel.getData().getTop().get(i);
                        // Id 8888 never appears in the grid. Hidden channels are dropped unless
                        // UrlUtils allows showing them, so both are absent from the adapter items
                        // that hasChanges later rebuilds top from.
                        if (TextUtils.equals(String.valueOf(tempCB.getId()), "8888")) {
                            continue;
                        } else if (UrlUtils.isHiddenChannel(String.valueOf(tempCB.getId())) && !UrlUtils.showHiddenChannels()) {
                            continue;
                        }
                        // locked is 1 for channels the JSON marks as not editable. group 0 marks
                        // the user's grid.
                        tempC.locked = tempCB.isEditable() ? 0 : 1;
                        tempC.newFlag = tempCB.isNew() ? 1 : 0;
                        tempC.group = 0;
                        tempC.name = tempCB.getName();
                        tempC.id = tempCB.getId();
                        myChannels.add(tempC);
                    }
                }

                if (currentModel != null && currentModel.getData().getHide() != null) {
                    for (int i = 0; i < currentModel.getData().getHide().size(); i++) {
                        MenuChannelItem.ChannelItem tempC = new MenuChannelItem.ChannelItem();
                        ChannelModel.ChannelBean tempCB = currentModel.getData().getHide().get(i);
                        // Recommended channels use group 1 and are never locked.
                        tempC.locked = 0;
                        tempC.newFlag = tempCB.isNew() ? 1 : 0;
                        tempC.group = 1;
                        tempC.name = tempCB.getName();
                        tempC.id = tempCB.getId();
                        recommendChannels.add(tempC);
                    }
                }
                // Hands control to the main thread. The UI reads the new lists only after this
                // message.
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // If nextAnim cannot be loaded, for example 0 when no animation was set, the exception is
        // printed and null is returned. animating then keeps its previous value.
        Animation animation = null;
        try {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * Looks up the fragment's views once from the inflated root, right after the view is created.
     */
    static class MenuViews {
        RelativeLayout layoutTitle1;
        TextView tvTitle1;
        TextView tvMsg1;
        TextView btnEdit;
        RecyclerView recyclerView1;

        RelativeLayout layoutTitle2;
        TextView tvTitle2;
        TextView tvMsg2;
        RecyclerView recyclerView2;

        Tips layoutTips;

        MenuViews(View rootView) {
            tvTitle1 = rootView.findViewById(R.id.tv_title_1);
            tvMsg1 = rootView.findViewById(R.id.tv_msg_1);
            btnEdit = rootView.findViewById(R.id.tv_btn_edit);
            recyclerView1 = rootView.findViewById(R.id.recycler_view_1);
            tvTitle2 = rootView.findViewById(R.id.tv_title_2);
            tvMsg2 = rootView.findViewById(R.id.tv_msg_2);
            recyclerView2 = rootView.findViewById(R.id.recycler_view_2);
            layoutTitle1 = rootView.findViewById(R.id.layout_title_1);
            layoutTitle2 = rootView.findViewById(R.id.layout_title_2);
            layoutTips = rootView.findViewById(R.id.layout_tips);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
