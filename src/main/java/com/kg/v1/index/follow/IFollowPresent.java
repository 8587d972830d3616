/*
 * Sends one user's follow or unfollow to the server and reports how it went to the page's
 * FollowCallback on the main thread. follow and unFollow share one request path and differ only in
 * the address they post to. Each request carries the user's id and the page code. All requests of
 * one instance carry the same tag, so destroy drops every pending one at once, and none of their
 * callbacks runs afterwards.
 */
package com.kg.v1.index.follow;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kg.v1.card.CardDataItemForMain;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import decoder.ResponseDecoder;
import iu.ApiResponse;
import ix.ToastUtils;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Follows and unfollows users on the server for a page, and tells the page how it went.
 */
public class IFollowPresent {

    /**
     * Each finished request ends in one of these calls; isFollow in onFollowErr tells whether it
     * was a follow or an unfollow that failed.
     */
    public interface FollowCallback {
        void onFollowSucc(BbMediaUser mediaUser, @Nullable List<CardDataItemForMain> mediaRelations);

        void onUnFollowSucc(BbMediaUser mediaUser);

        void onFollowErr(boolean isFollow, BbMediaUser mediaUser);
    }

    private final Context context;
    private final FollowCallback callback;
    /** The asking page's code, sent as "source". */
    private final int pageCode;
    /**
     * Built from this instance's hash code, so every request this presenter sends has the tag that
     * destroy cancels.
     */
    private final String requestTag = "IFollowPresent@" + Integer.toHexString(hashCode());

    public IFollowPresent(Context context, FollowCallback callback, int pageCode) {
        this.context = context;
        this.callback = callback;
        this.pageCode = pageCode;
    }

    public void follow(BbMediaUser user) {
        request(user, true);
    }

    public void unFollow(BbMediaUser user) {
        request(user, false);
    }

    /** Drops pending requests; the page hears of none of them. */
    public void destroy() {
        NetGo.cancel(requestTag, 0);
    }

    private void request(final BbMediaUser user, final boolean follow) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUserId());
        params.put("source", pageCode);
        NetGo.post(follow ? ApiUrls.Follow.FOLLOW : ApiUrls.Follow.UNFOLLOW).addObjectParams(params)
                .tag(requestTag).requestType(0).callBackInMainThread(true).enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        ApiResponse resp = ResponseDecoder.getInstance().decodeResponse(response.getBody());
                        // A body that does not decode counts as a failure too; only a decoded
                        // answer has a message to toast.
                        if (resp == null || !resp.isSuccess()) {
                            if (resp != null) {
                                ToastUtils.show(context, resp.getMessage());
                            }
                            callback.onFollowErr(follow, user);
                        } else if (follow) {
                            // This request brings no related cards, so the list argument is null
                            // here.
                            callback.onFollowSucc(user, null);
                        } else {
                            callback.onUnFollowSucc(user);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // A network failure shows no toast; the page gets only the error callback.
                        callback.onFollowErr(follow, user);
                    }
                });
    }
}
