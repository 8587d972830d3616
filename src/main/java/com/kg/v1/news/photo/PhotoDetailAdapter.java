/*
 * A ViewPager adapter that shows one zoomable photo per page from a PhotoDetailData list and
 * reuses page views that have left the pager. Each page root stores its PhotoHolder under the
 * photoView tag id and its position under the picture_content_layout tag id; getItemPosition,
 * onClick and getCurrentHolder read these tags back. startImageLoad looks for a cached file on a
 * worker thread, starts Glide on the UI thread, and its listener posts back to the UI thread to
 * update the spinner, the needReload flag and load statistics. Dismiss and double-tap callbacks
 * from every page go to a single outside DismissListener, and markDestroyed makes late load
 * results be ignored.
 */
package com.kg.v1.news.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import imagedecode.DecodeOptions;

import imagetarget.PhotoViewTarget;
import appcontext.AppContext;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.commonview.view.CircleProgressDrawable;

import statistics.StatisticsReporter;

import newsmodel.PhotoDetailData;
import newsmodel.PhotoDetailItem;

import imagecache.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.yixia.component.third.sample.PhotoSource;
import tv.yixia.component.third.sample.PhotoView;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class PhotoDetailAdapter extends PagerAdapter implements GestureDetector.OnDoubleTapListener,
        View.OnClickListener, DismissFrameLayout.DismissListener {
    /**
     * Built from the constructor context; inflates every page layout.
     */
    private LayoutInflater inflater;
    /**
     * Kept only so a failed load can be reported together with the page data.
     */
    private PhotoDetailData photoData;
    /**
     * Shared by every Glide request: RGB_565 decoding uses 2 bytes per pixel instead of 4, the
     * memory cache is skipped, only the source data is kept on disk, and a black placeholder shows
     * until the image arrives.
     */
    private RequestOptions glideOptions;
    /**
     * May be null; each forwarding method checks it before calling.
     */
    private DismissFrameLayout.DismissListener dismissListener;
    /**
     * Root view of the current primary page, set in setPrimaryItem and read by getCurrentHolder.
     */
    private View currentView;
    /**
     * Views removed by destroyItem, reused first-in first-out by instantiateItem so fewer layouts
     * are inflated.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    //所有的数据
    private List<PhotoDetailItem> items = new ArrayList<>();
    /**
     * The constructor's context cast to Activity, so the adapter must be built with an Activity or
     * the cast throws.
     */
    private Activity activity;
    /**
     * Starts at -1, which no real page has, so the first setPrimaryItem call always counts as a
     * change.
     */
    private int primaryPosition = -1;

    /**
     * Items whose image finished loading, each added at most once; wrapped as a synchronized list
     * because it is filled from load callbacks and handed out by getItems.
     */
    private List<PhotoDetailItem> loadedItems = Collections.synchronizedList(new ArrayList<PhotoDetailItem>());
    //记录已经上报过的图片地址，防止重复上报
    private final Map<String, String> reportedUrls = new ConcurrentHashMap<>();
    private final int screenHeight;
    private final int screenWidth;

    //标记当前adapter中的内容已经不需要更新
    private boolean destroyed = false;

    /**
     * Reads the screen size once, from the application context rather than the activity.
     */
    public PhotoDetailAdapter(@NonNull Context context) {
        inflater = LayoutInflater.from(context);
        activity = (Activity) context;
        glideOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).dontAnimate().placeholder(ContextCompat.getDrawable(context, R.drawable.black)).skipMemoryCache(true)
                .set(DecodeOptions.DECODE_FLAG, false)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        destroyed = false;
        screenHeight = UIUtils.getScreenHeight(AppContext.getContext());
        screenWidth = UIUtils.getScreenWidth(AppContext.getContext());
    }

    /**
     * Returns only the successfully loaded items, not the full page list, and hands out the live
     * synchronized list rather than a copy.
     */
    public List<PhotoDetailItem> getItems() {
        return loadedItems;
    }

    /**
     * Out-of-range positions give null instead of throwing; with 5 items, position 5 or -1 returns
     * null.
     */
    public PhotoDetailItem getItem(int position) {
        return items != null && position < items.size() && position >= 0 ? items.get(position) : null;
    }

    /**
     * A null model or a null photoList is ignored and the old pages stay; otherwise the list
     * entries are copied into items, so later changes to photoList reach the pager only through
     * another setData call.
     */
    public void setData(PhotoDetailData dataModel) {
        if (dataModel != null && dataModel.photoList != null) {
            this.photoData = dataModel;
            items.clear();
            items.addAll(dataModel.photoList);
            notifyDataSetChanged();
        }
    }

    public void setDismissListener(DismissFrameLayout.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Returns the position stored on the page when it was instantiated, so existing pages keep
     * their index after notifyDataSetChanged; an object without that tag yields POSITION_NONE and
     * the pager rebuilds it.
     */
    @Override
    public int getItemPosition(Object object) {
        Object value = null;
        if (object instanceof View) {
            value = ((View) object).getTag(R.id.picture_content_layout);
        }
        if (value instanceof Integer) {
            return (int) value;
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // A fresh view is inflated when position equals the count or no recycled view is
        // available; otherwise the oldest recycled view is rebound.
        if (position == getCount() || recycledViews.isEmpty()) {
            view = getView(null, position, container);
        } else {
            // retrieve an existing view to reduce the number of new view creation if there are
            view = getView(recycledViews.removeFirst(), position, container);
        }
        container.addView(view);
        // Set after binding because createOrReuseView stores the position only on newly inflated
        // views, so a reused view would otherwise keep its old position.
        view.setTag(R.id.picture_content_layout, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View v = (View) object;
            container.removeView(v);
            // Mirrors the check in instantiateItem: a view removed at position equal to the count
            // is not kept for reuse.
            if (position != getCount()) {
                recycledViews.add(v);
            }
        }
    }

    /**
     * The pager calls this repeatedly; the primaryPosition guard means work happens only when the
     * page changes, and then a load is retried only for an item flagged needReload while the
     * network is available.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (primaryPosition != position && object instanceof View) {
            primaryPosition = position;
            currentView = (View) object;
            PhotoHolder photoHolder = getCurrentHolder();
            if (photoHolder != null) {
                if (getItem(position) != null) {

                    if (getItem(position).needReload) {
                        if (NetworkUtils.isNetworkAvailabe(activity)) {
                            loadItem(photoHolder, getItem(position));
                        }
                    }
                }
            }
        }
    }

    /**
     * Two click sources are registered in createOrReuseView: a tap on the photo asks the outside
     * listener to enable dismissing, and a tap on the page root retries a failed load using the
     * holder and position tags on that root, with no network check here.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.photoView) {
                onDismissEnable(true);
            } else {
                //重试加载
                PhotoHolder photoHolder = null;
                Object tagItem = v.getTag(R.id.photoView);
                if (tagItem != null && tagItem instanceof PhotoHolder) {
                    photoHolder = (PhotoHolder) tagItem;
                }
                int position = -1;
                Object tagPosition = v.getTag(R.id.picture_content_layout);
                if (tagPosition != null && tagPosition instanceof Integer) {
                    position = (int) tagPosition;
                }
                if (photoHolder != null && position >= 0) {
                    if (getItem(position) != null) {
                        if (getItem(position).needReload) {
                            loadItem(photoHolder, getItem(position));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * A double tap restores any dismiss drag; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {

        onDismissRestore();

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Each DismissListener callback from any page's DismissFrameLayout is passed on unchanged to
     * the outside listener, if one is set.
     */
    @Override
    public void onDismissSettle(boolean dismiss, boolean removed) {
        if (dismissListener != null) {
            dismissListener.onDismissSettle(dismiss, removed);
        }
    }

    @Override
    public void onDismissStart() {
        if (dismissListener != null) {
            dismissListener.onDismissStart();
        }
    }

    @Override
    public void onDismissRestore() {
        if (dismissListener != null) {
            dismissListener.onDismissRestore();
        }
    }

    @Override
    public void onDismissEnable(boolean enable) {
        if (dismissListener != null) {
            dismissListener.onDismissEnable(enable);
        }
    }

    @Override
    public void onDismissDrag(float fractionScreenHeight) {
        if (dismissListener != null) {
            dismissListener.onDismissDrag(fractionScreenHeight);
        }
    }

    /**
     * Null before the first setPrimaryItem call or when the current view has no holder tag.
     */
    private PhotoHolder getCurrentHolder() {
        PhotoHolder holder = null;
        if (currentView != null) {
            Object tag = currentView.getTag(R.id.photoView);

            if (tag instanceof PhotoHolder) {
                holder = (PhotoHolder) tag;
            }
        }
        return holder;
    }

    private void loadItem(PhotoHolder holder, PhotoDetailItem item) {

        if (holder != null && item != null) {
            startImageLoad(holder, item);
        }
    }

    /**
     * References for one page, stored as a tag on its root. item is the entry bound most recently,
     * and the load callbacks compare its URL to drop results meant for an earlier binding of a
     * reused view.
     */
    private class PhotoHolder {
        public PhotoView photoView;
        public DismissFrameLayout dismissLayout;
        public PhotoDetailItem item;
        public ImageView progressBar;
        public CircleProgressDrawable progressDrawable;

        /**
         * The photo is hidden after a failed load and shown again when the page is rebound or a
         * load succeeds.
         */
        public void setPhotoVisible(boolean visible) {
            UIUtils.setViewVisibility(photoView, visible ? View.VISIBLE : View.GONE);
        }
    }

    private View getView(View view, int position, ViewGroup parent) {

        return createOrReuseView(view, position, parent);

    }

    /**
     * The inflating branch builds the holder and configures the spinner once per view; the reusing
     * branch takes the holder from the tag, and when that tag is missing the view is returned
     * without binding.
     */
    private View createOrReuseView(View convertView, int position, ViewGroup parent) {

        PhotoHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bb_news_pic_detail_img_item, parent,
                    false);
            holder = new PhotoHolder();
            holder.photoView = (PhotoView) convertView.findViewById(R.id.photoView);
            holder.dismissLayout = (DismissFrameLayout) convertView.findViewById(R.id.dismissContainter);
            holder.progressBar = (ImageView) convertView.findViewById(R.id.picture_item_progress_bar);
            convertView.setTag(R.id.photoView, holder);
            convertView.setTag(R.id.picture_content_layout, position);

            // Spinner setup: transparent background, white arc trimmed from 0 to 0.5 so half a
            // circle is drawn, no arrow, and alpha 0xFF (255), fully opaque.
            holder.progressDrawable = new CircleProgressDrawable(activity.getApplicationContext(), holder.progressBar);
            holder.progressDrawable.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            holder.progressDrawable.setColorSchemeColors(new int[]{activity.getResources().getColor(R.color.white)});
            holder.progressDrawable.updateSizes(0);
            holder.progressDrawable.setArrowScale(1.0f);
            holder.progressDrawable.setStartEndTrim(0.0f, 0.5f);
            holder.progressDrawable.showArrow(false);
            holder.progressDrawable.setAlpha(0xFF);
            holder.progressBar.setImageDrawable(holder.progressDrawable);
        } else {
            Object tag = convertView.getTag(R.id.photoView);

            if (tag instanceof PhotoHolder) {
                holder = (PhotoHolder) tag;

            } else {
                holder = null;
            }
        }

        // Listeners and the dismiss link are set on every bind, whether the view is new or reused,
        // so a reused view points at this adapter and its current photo.
        if (holder != null) {
            convertView.setOnClickListener(this);
            holder.photoView.setOnClickListener(this);
            holder.photoView.setOnDoubleTapListener(this);
            holder.dismissLayout.setDismissListener(this);
            holder.dismissLayout.attachPhotoView(holder.photoView);
            holder.setPhotoVisible(true);
            holder.item = getItem(position);
            // The spinner is shown and spinning only while the bound item is flagged needReload,
            // and is stopped otherwise.
            holder.progressBar.setVisibility(holder.item.needReload ? View.VISIBLE : View.GONE);
            if (holder.item.needReload) {
                holder.progressDrawable.start();
            } else {
                holder.progressDrawable.stop();
            }
            // Every bound page starts a load, including neighbouring pages the pager builds ahead
            // of time.
            startImageLoad(holder, holder.item);
        }
        return convertView;
    }

    /**
     * Three hops: the UI thread stamps the start time, a pool thread looks for a cached file, and
     * the UI thread then starts Glide. An empty URL returns at once and leaves the item and views
     * unchanged.
     */
    private void startImageLoad(final PhotoHolder holder, final PhotoDetailItem item) {
        if (holder == null || item == null || TextUtils.isEmpty(item.imageUrl)) {
            return;
        }
        // Reset here and set on the worker only on a cache hit, so the failure report tells
        // whether this attempt used a local file.
        item.preCached = false;
        item.loadStartTime = System.currentTimeMillis();
        RequestListener listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable final GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale results: after markDestroyed, or when the holder now shows
                        // another URL. For example, if page 3's view is reused for page 6 before
                        // page 3's request fails, holder.item has page 6's URL and the failure is
                        // ignored, leaving needReload unchanged.
                        if (destroyed || holder.item == null || !TextUtils.equals(item.imageUrl, holder.item.imageUrl)) {
                            return;
                        }
                        // Set before the finishing check, so a later setPrimaryItem or retry tap
                        // still knows to load again even when the views are not updated.
                        item.needReload = true;
                        //如果页面已经在销毁中，则不做处理
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        //此处需要取消加载中动画
                        holder.progressBar.setVisibility(View.GONE);
                        holder.progressDrawable.stop();
                        holder.setPhotoVisible(false);
                        // recordLoadFailure runs on every failure, while the detailed event below
                        // goes out only once per URL.
                        StatisticsReporter.recordLoadFailure(item.imageUrl);

                        //统计当前加载的uri的加载情况
                        if (reportedUrls != null && reportedUrls.get(holder.item.imageUrl) == null) {
                            reportedUrls.put(holder.item.imageUrl, holder.item.imageUrl);
                            Map<String, String> reportParams = new HashMap<>();
                            reportParams.put("loadUrl", holder.item.imageUrl);
                            // loadState is always 1 in this code, since only the failure path
                            // sends this event.
                            reportParams.put("loadState", String.valueOf(1));
                            reportParams.put("loadDuration", String.valueOf(System.currentTimeMillis() - holder.item.loadStartTime));
                            reportParams.put("preCache", item.preCached ? "1" : "0");
                            reportParams.put("errorInfo", StringUtils.maskNull(exception != null ? exception.toString() : ""));
                            reportParams.put("net", NetWorkTypeUtils.getNetWorkType(AppContext.getContext()));
                            PhotoDetailView.reportEvent("news_detail_load", photoData, reportParams);
                        }
                    }
                });
                // Returning false leaves the failure unhandled, so Glide still passes it to the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Recorded right in the callback, before the stale check, so a result meant for an
                // earlier binding still counts as loaded.
                if (loadedItems != null && !loadedItems.contains(item)) {
                    loadedItems.add(item);
                }
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || holder.item == null || !TextUtils.equals(item.imageUrl, holder.item.imageUrl)) {
                            return;
                        }
                        item.needReload = false;
                        //如果页面已经在销毁中，则不做处理
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                            return;
                        }
                        // Only BitmapDrawable results are handed to the PhotoView; for any other
                        // drawable the spinner is still hidden and the photo view shown.
                        if (resource instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            holder.photoView.setImage(PhotoSource.fromBitmap(bitmap));
                        }
                        holder.progressBar.setVisibility(View.GONE);
                        holder.progressDrawable.stop();
                        holder.setPhotoVisible(true);
                    }
                });
                // Returning false lets Glide also deliver the resource to the PhotoViewTarget.
                return false;
            }
        };
        // Runs on a pool thread because the cache lookup touches the file system; the activity
        // checks here and below skip work once the screen is closing.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //如果页面已经在销毁中，则不做处理
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return;
                }
                // When a cached file exists, its absolute path replaces the URL as the Glide
                // model.
                File imageFile = ImageCache.getCachedFile(item.imageUrl);
                String path = item.imageUrl;
                if (imageFile != null && imageFile.exists()) {
                    DebugLog.i("PhotoDetail", "hit cache:" + imageFile.getAbsolutePath());
                    path = imageFile.getAbsolutePath();
                    item.preCached = true;
                }
                final String finalPath = path;
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //如果页面已经在销毁中，则不做处理
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        // isDestroyed exists only from API 17, hence the version check; Glide.with
                        // refuses a destroyed activity, so this check must come before the call.
                        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                            return;
                        }
                        com.bumptech.glide.Glide.with(activity).load(finalPath)
                                .apply(glideOptions).listener(listener)
                                .into(new PhotoViewTarget(holder.photoView));
                    }
                });
            }
        });
    }

    /**
     * 标记当前adapter中的内容已经不需要更新
     */
    public void markDestroyed() {
        // Does not cancel requests in flight; pending callbacks simply return without touching
        // views or flags.
        destroyed = true;
    }
}
