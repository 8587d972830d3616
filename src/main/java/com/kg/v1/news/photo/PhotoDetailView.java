package com.kg.v1.news.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import newsmodel.PhotoDetailData;
import newsmodel.PhotoDetailItem;
import statistics.StatisticsReporter;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The photo gallery of a post: pages through its photos, with the title bar (back, author) and
 * the caption bar over them; a tap on a photo fades the bars, dragging a photo down closes the
 * gallery.
 */
public class PhotoDetailView extends FrameLayout implements DismissFrameLayout.DismissListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private final ViewPager viewPager;
    private final PhotoDetailAdapter adapter;
    private final PhotoDetailBarController barController = new PhotoDetailBarController();

    public PhotoDetailView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bb_news_pic_detail_layout, this, true);
        setBackgroundColor(Color.BLACK);
        viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
        adapter = new PhotoDetailAdapter(context);
        adapter.setDismissListener(this);
        viewPager.addOnPageChangeListener(this);
        barController.bindViews(this, this, null);
    }

    /** Shows the post's photos from the one at position on. */
    public void setData(PhotoDetailData data, int position) {
        adapter.setData(data);
        viewPager.setAdapter(adapter);
        barController.bind(data);
        viewPager.setCurrentItem(position, false);
        onPageSelected(position);
    }

    /** Reports a gallery event with the post's photo count. */
    public static void reportEvent(String eventId, PhotoDetailData data, Map<String, String> params) {
        Map<String, String> all = new HashMap<>(params);
        all.put("photos", String.valueOf(data == null || data.photoList == null ? 0 : data.photoList.size()));
        StatisticsReporter.report(eventId, all);
    }

    @Override
    public void onPageSelected(int position) {
        PhotoDetailItem item = adapter.getItem(position);
        if (item != null) {
            barController.setContent(item, adapter.getCount(), position + 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_details_title_back_img) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onDismissSettle(boolean dismiss, boolean removed) {
        if (dismiss) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onDismissStart() {
    }

    @Override
    public void onDismissRestore() {
        barController.resetAlpha();
        getBackground().setAlpha(0xFF);
    }

    /** A tap on a photo: the bars fade in or out. */
    @Override
    public void onDismissEnable(boolean enable) {
        barController.toggle();
    }

    @Override
    public void onDismissDrag(float fractionScreenHeight) {
        barController.onSlide(fractionScreenHeight);
        getBackground().setAlpha((int) (0xFF * Math.max(0f, 1f - fractionScreenHeight)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        adapter.markDestroyed();
        barController.markDetached();
    }
}
