/*
 * Subclasses start a request with executeTask, giving a tag, a URL, parameters and an optional ext
 * object. The request is posted and queued, and its callback passes the answer to onTaskSuccess or
 * onTaskFailure with that same tag and ext, so one presenter can tell its requests apart by tag.
 * cancelTask uses the tag to cancel a request.
 */
package com.mirovex.mvp;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * A presenter that posts named tasks to the API and hands each answer back by the task's name,
 * with the extra object the task was started with.
 */
public abstract class AbsManagePresenter<V> {

    /**
     * The callbacks read view when the answer arrives, not when the task starts. A subclass that
     * sets it to null stops later answers from reaching either handler.
     */
    protected V view;
    protected Activity cxt;

    public AbsManagePresenter(Activity cxt, V view) {
        this.cxt = cxt;
        this.view = view;
    }

    public abstract void onTaskSuccess(@NonNull String tag, @NonNull NetResponse<String> data, Object ext);

    public abstract void onTaskFailure(@NonNull String tag, @NonNull NetException ex, Object ext);

    /**
     * Same as the four-argument form, so both handlers receive null as ext.
     */
    protected void executeTask(String tag, String url, Map<String, Object> params) {
        executeTask(tag, url, params, null);
    }

    protected void executeTask(final String tag, String url, Map<String, Object> params, final Object ext) {
        // The tag set here is the same key that cancelTask later passes to NetGo.cancel.
        PostRequest<String> request = NetGo.<String>post(url).addObjectParams(params).tag(tag);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                if (view != null) {
                    onTaskSuccess(tag, response, ext);
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (view != null) {
                    onTaskFailure(tag, e, ext);
                }
            }
        });
    }

    protected void cancelTask(String tag) {
        NetGo.cancel(tag, 0);
    }
}
