/*
 * Manages a video's comment list: loading pages, posting comments and replies (with optional
 * images), deleting, and liking. It talks to the view through CommentInputListener. Each request
 * runs through executeTask under one of four tag strings. onTaskSuccess and onTaskFailure match
 * the tag, parse the body and call the matching view method. The page counter and the state code
 * are shared by loadComments, the callbacks and refresh. When a comment has images, sendComment
 * first compresses and uploads them on a pool thread and waits for all of them before
 * doSendComment posts the text.
 */
package com.kg.v1.comment.present;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.v1.model.ApiResponse;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.comment.CommentAnnex;
import com.mirovex.v3.model.comment.CommentDetailResponse;
import com.mirovex.v3.model.comment.CommentInfoResponse;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.comment.ReplyComment;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.comment.view.CommentInputListener;
import com.kg.v1.logic.FavoriteHelper;
import com.kg.v1.redpacket.RedPacketManager;

import app.card.builder.CardDataParser;
import app.card.builder.CommentJsonParser;

import statistics.EventTracker;
import statistics.StatisticsReporter;

import api.ApiUrls;

import appcontext.AppContext;
import accountstate.AccountState;
import account.LoginLauncher;
import account.UserSession;

import upload.FileUploader;
import network.UploadCallback;

import okhttp3.Call;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.crop.ImageSizeUtils;
import video.yixia.tv.lab.cache.StorageUtil;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.StringUtils;

public class CommentPresenter extends AbsManagePresenter<CommentInputListener> {

    /**
     * Invoked once on the pool thread, after every annex has been skipped, has failed, or has
     * finished uploading.
     */
    private interface ImageCheckCallback {
        void onImagesChecked();
    }


    /**
     * Each tag is both the name given to executeTask and the value the callbacks compare against
     * to route a response; refresh also cancels by these names.
     */
    private final String requestCommentTask = "TaskName_requestComment";
    private final String deleteCommentTask = "TaskName_deleteComment";
    private final String sendCommentTask = "TaskName_sendComment";
    private final String supportCommentTask = "TaskName_supportComment";
    /**
     * Starts at 256 and refresh puts it back to 256; set to 257 when a list response arrives and
     * to 258 when a list request fails; read through getState.
     */
    private int state = 256;
    /**
     * One-based page number sent with each list request; it only grows after a page that held
     * comments, so an empty page is asked for again next time.
     */
    private int page = 1;

    public CommentPresenter(Activity cxt, CommentInputListener listener) {
        super(cxt, listener);
    }

    @Override
    public void onTaskSuccess(@NonNull String tag, @NonNull NetResponse<String> data, Object ext) {
        List<CardDataItemForMain> comments = null;
        boolean isReplyComment = false;
        AbsCommentBean commentBean = null;
        // List response: the cmtId that loadComments passed along selects the parser, and the
        // media item's user id and statistic source are sent with it, falling back to "" and "0"
        // when no item is current.
        if (TextUtils.equals(requestCommentTask, tag)) {
            state = 257;
            BbMediaItem bbMediaItem = view.getCurrentBbMediaItem();
            CommentListResult cmtResult;
            if (ext != null && !TextUtils.isEmpty(ext.toString())) {
                cmtResult = CommentJsonParser.parseCommentListPage(data.getBody(), StringUtils.maskNull((String) ext), bbMediaItem != null ? bbMediaItem.getUserId() : "",
                        String.valueOf(bbMediaItem != null ? bbMediaItem.getStatisticFromSource() : 0));
            } else {
                cmtResult = CommentJsonParser.parseCommentList(data.getBody(), bbMediaItem != null ? bbMediaItem.getUserId() : "",
                        String.valueOf(bbMediaItem != null ? bbMediaItem.getStatisticFromSource() : 0));
            }
            // The view is told before page is advanced, so it gets the page just loaded: loading
            // page 1 reports 1, then page becomes 2. cmtResult may be null here.
            view.onLoadCommentDataSuccess(page, cmtResult);
            if (cmtResult != null) {
                comments = cmtResult.getComments();
            }
            if (comments != null && !comments.isEmpty()) {
                page++;
            }
        } else if (TextUtils.equals(sendCommentTask, tag)) {
            BbMediaItem bbMediaItem = view.getCurrentBbMediaItem();
            ApiResponse apiResponse;
            // doSendComment passes a ReplyBean whenever a cmtId or replyBean was given, so replies
            // are parsed as CommentInfoResponse and new top-level comments as
            // CommentDetailResponse.
            if (ext != null && ext instanceof ReplyBean) {
                apiResponse = CommentJsonParser.parseCommentInfoResult(data.getBody(), bbMediaItem != null ? bbMediaItem.getUserId() : "",
                        String.valueOf(bbMediaItem != null ? bbMediaItem.getStatisticFromSource() : 0));
            } else {
                apiResponse = CommentJsonParser.parseCommentResult(data.getBody(), bbMediaItem != null ? bbMediaItem.getUserId() : "",
                        String.valueOf(bbMediaItem != null ? bbMediaItem.getStatisticFromSource() : 0));
            }
            //是否需要解析返回的评论数据，并附加到发起评论数据的后面
            isReplyComment = ext != null && ext instanceof ReplyBean;
            // Success needs code "A0000" and non-null data; anything else falls to the failure
            // message below.
            boolean success = apiResponse != null && TextUtils.equals("A0000", apiResponse.getCode()) && apiResponse.getData() != null;
            if (success) {
                // For a reply, success is reset and restored only if the server returned the reply
                // itself. A missing or invalid reply user or replied-to comment is rebuilt from
                // the ReplyBean that was sent, so the view can still show whom and what was
                // answered. A ReplyBean built from only a cmtId yields an empty nickname and user
                // id here.
                if (isReplyComment) {
                    CommentInfoResponse infoRsp = (CommentInfoResponse) apiResponse.getData();
                    ReplyBean replyBean = (ReplyBean) ext;
                    commentBean = infoRsp.getReply();
                    success = false;
                    if (commentBean != null) {
                        ReplyBean itemBean = (ReplyBean) commentBean;
                        if (itemBean.getReplyUser() == null || !itemBean.getReplyUser().isValide()) {
                            BbMediaUser replyUser = new BbMediaUser();
                            replyUser.setNickName(replyBean.getNickName());
                            replyUser.setUserId(replyBean.getUserId());
                            itemBean.setReplyUser(replyUser);
                        }
                        if (itemBean.getReplyComment() == null || !itemBean.getReplyComment().isValide()) {
                            ReplyComment replyComment = new ReplyComment();
                            replyComment.setComment(replyBean.getComment());
                            replyComment.setCmtId(replyBean.getCmtId());
                            replyComment.setCommentAnnexes(replyBean.getCommentAnnexes());
                            itemBean.setReplyComment(replyComment);
                        }
                        success = true;
                    }
                } else {
                    CommentDetailResponse detailRsp = (CommentDetailResponse) apiResponse.getData();
                    commentBean = detailRsp.getComment();
                }
            }
            if (success) {
                view.onSendCommentSuccess(commentBean);
            } else {
                // Message choice: the server's message if it has one; otherwise the failure text
                // followed by the response code, for example code "A0101" gives the text plus
                // "A0101"; if nothing could be parsed, the retry text. The error code -1003
                // matches the image-failure path in sendComment.
                String msg = apiResponse != null ? TextUtils.isEmpty(apiResponse.getMsg()) ?
                        AppContext.getContext().getString(R.string.kg_send_comment_failed) + apiResponse.getCode() :
                        apiResponse.getMsg() : AppContext.getContext().getString(R.string.kg_send_comment_failed_and_retry);
                view.onSendCommentFailure(new NetException.Builder(-1003).setMessage(msg)
                        .setCause(new Throwable(msg)).build());
            }
        } else if (TextUtils.equals(deleteCommentTask, tag)) {
            // Success is judged from the raw body by CardDataParser; ext carries the cmtId from
            // deleteComment, so the view knows which comment, with "" when it was null.
            boolean success = CardDataParser.isResponseSuccess(data.getBody());
            if (success) {
                view.onDeleteCommentSuccess(data.getBody(), ext == null ? "" : ext.toString());
            } else {
                view.onDeleteCommentFailure(ext == null ? "" : ext.toString());
            }
        }
    }

    @Override
    public void onTaskFailure(@NonNull String tag, @NonNull NetException ex, Object ext) {
        if (TextUtils.equals(requestCommentTask, tag)) {
            state = 258;
            view.onLoadCommentDataFailure(page);
        } else if (TextUtils.equals(sendCommentTask, tag)) {
            view.onSendCommentFailure(ex);
        } else if (TextUtils.equals(deleteCommentTask, tag)) {
            view.onDeleteCommentFailure(ext == null ? "" : ext.toString());
        }
    }

    /**
     * 获取最新评论
     */
    public void loadComments(String loadType, Map<String, Object> param) {
        // videoId must be present and a String; a missing map or id reports a load failure for the
        // current page without a request.
        boolean validate = param != null && param.get("videoId") != null && param.get("videoId") instanceof String;
        // Local media gets an immediate success with a null result, no request, and page is left
        // unchanged.
        if (validate && ((String) param.get("videoId")).startsWith("file://")) {
            // 本地媒体资料暂时不加载评论数据
            view.onLoadCommentDataSuccess(page, null);
            return;
        }
        if (!validate) {
            view.onLoadCommentDataFailure(page);
            return;
        }

        // The caller's map is changed in place: page, a fixed size of 10 and latest-first sort are
        // added. Its cmtId, if any, goes along as ext to pick the parser in onTaskSuccess.
        param.put("page", String.valueOf(page));
        param.put("size", "10");
        param.put("sort", "latest");
        this.executeTask(requestCommentTask, loadType, param, param.get("cmtId"));
    }

    /**
     * 删除评论
     */
    public void deleteComment(String cmtId, String videoId) {
        // Null values become safe strings through maskNull for the request, but the raw cmtId is
        // what comes back as ext, so a null id reaches the view as "".
        Map<String, Object> param = new HashMap<>();
        param.put("_token", StringUtils.maskNull(UserSession.getInstance().getToken()));
        param.put("cmtId", StringUtils.maskNull(cmtId));
        param.put("videoId", StringUtils.maskNull(videoId));
        this.executeTask(deleteCommentTask, ApiUrls.PostApiPaths.DELETE_COMMENT, param, cmtId);
    }

    /**
     * 发布评论
     *
     * @param cmtId：如果有值则是发布回复评论，如果为空则是发布评论
     * @param replyBean：被回复评论的基本信息（发布评论为null）
     */
    public void sendComment(final CommentInputContent content, final String videoId, final String cmtId, final ReplyBean replyBean) {
        // Empty text, an empty videoId or FavoriteHelper being unavailable ends the call silently,
        // with no view callback.
        if (TextUtils.isEmpty(content.getContent()) || TextUtils.isEmpty(videoId) || !FavoriteHelper.isAvailable()) {
            return;
        }

        //统计评论点击次数
        EventTracker et = new EventTracker();
        // The click is counted before the login check, so attempts that then stop at login are
        // counted too.
        et.addParam("vid", videoId).setKey("comment_click").report();

        // When logged out, nothing is sent: the view gets the content back, login starts through
        // one of two launchers depending on AccountState, and the login is reported as coming from
        // a reply when cmtId is set.
        if (!UserSession.getInstance().isLogin()) {
            view.onRequestLoginForComment(content);
            if (AccountState.getInstance().isEnabled()) {
                LoginLauncher.getInstance().startLogin((Activity) cxt, 1);
            } else {
                RedPacketManager.getInstance().startLogin((Activity) cxt, 48);
            }
            StatisticsReporter.getInstance().reportLogin(TextUtils.isEmpty(cmtId) ? "login" : "login_from_reply", "1");
            return;
        }

        // With images, the send runs later from the pool thread inside checkCommentImages. Only
        // the failure notice is moved to the main thread, and view is checked again because it is
        // read after the uploads.
        if (content.isContainsImages()) {//有图片，上传
            checkCommentImages(content.getCommentAnnexes(), new ImageCheckCallback() {
                @Override
                public void onImagesChecked() {
                    if (content.isImageValid()) {
                        doSendComment(content, videoId, cmtId, replyBean);
                    } else {
                        //给个错误提示
                        UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.onSendCommentFailure(new NetException.Builder(-1003)
                                            .setMessage(AppContext.getContext().getString(R.string.kg_send_comment_failed_and_retry))
                                            .setCause(new Throwable(AppContext.getContext().getString(R.string.kg_send_comment_failed_and_retry))).build());
                                }
                            }
                        });
                    }
                }
            });
        } else {//没有图，直接请求
            doSendComment(content, videoId, cmtId, replyBean);
        }
    }

    /**
     * Builds the send request. cmtId is "" for a top-level comment; with images, resList holds the
     * annexes as JSON, including the cover URL, size and byte count filled in by the upload step.
     */
    private void doSendComment(final CommentInputContent content, final String videoId, final String cmtId, final ReplyBean replyBean) {
        Map<String, Object> param = new HashMap<>();
        param.put("cmtId", TextUtils.isEmpty(cmtId) ? "" : cmtId);
        param.put("videoId", videoId);
        param.put("comment", content.getContent());
        if (content.isContainsImages()) {
            param.put("resList", GsonUtils.toJson(content.getCommentAnnexes()));
        }

        // replyUserId and replyCmtIdReal are sent only when the caller supplied the replied-to
        // comment's details.
        if (null != replyBean) {
            param.put("replyUserId", replyBean.getUserId());
            param.put("replyCmtIdReal", replyBean.getCmtId());
        }

        // Makes sure any reply, even one without a replyBean, travels as a ReplyBean so
        // onTaskSuccess takes the reply branch; such a bean carries only the cmtId.
        ReplyBean replyBeanTmp = replyBean;
        if (null == replyBeanTmp && !TextUtils.isEmpty(cmtId)) {
            replyBeanTmp = new ReplyBean();
            replyBeanTmp.setCmtId(cmtId);
        }
        this.executeTask(sendCommentTask, ApiUrls.PostApiPaths.SEND_COMMENT, param, replyBeanTmp);
    }

    /**
     * 压缩并上传评论中的图片
     */
    private void checkCommentImages(final List<CommentAnnex> annexes, final ImageCheckCallback callback) {
        // Uploads run only for a non-empty list; with no annexes the callback is not invoked.
        if (!CollectionUtil.empty(annexes)) {
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // One count per annex. Each annex counts down on exactly one path: empty local
                    // path, compression error, upload error or upload success. That lets await
                    // below release once all have settled.
                    final CountDownLatch pendingUploads = new CountDownLatch(annexes.size());
                    for (final CommentAnnex annex : annexes) {
                        if (TextUtils.isEmpty(annex.getLocalFilePath())) {
                            pendingUploads.countDown();
                            continue;//理论上不会出现的场景
                        }
                        tv.yixia.component.ImageCompressor.with(AppContext.getContext())
                                .load(annex.getLocalFilePath())
                                .ignoreBy(100)
                                .setTargetDir(StorageUtil.getCommentImagePath(AppContext.getContext()))
                                .setFocusAlpha(true)
                                .filter(new tv.yixia.component.CompressFilter() {
                                    @Override
                                    public boolean apply(String path) {
                                        // GIFs and empty paths are rejected by the filter so they
                                        // are not compressed.
                                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");//本地GIF图片直接传原图
                                    }
                                })
                                .setCompressListener(new tv.yixia.component.CompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(final File file) {
                                        FileUploader.upload(4, file.getAbsolutePath(), new UploadCallback() {
                                            @Override
                                            public void onError(Call call, Exception ex, int id) {
                                                pendingUploads.countDown();
                                            }

                                            @Override
                                            public void onSuccess(String response, String coverUrl, int id) {
                                                // Width and height are read from the compressed file
                                                // that was uploaded, not the original, and its byte
                                                // length becomes the file size.
                                                int[] imageSize = ImageSizeUtils.getImageSize(file.getAbsolutePath());
                                                annex.setCoverUrl(coverUrl);
                                                annex.setWidth(imageSize[0]);
                                                annex.setHeight(imageSize[1]);
                                                annex.setFileSize(file.length());
                                                pendingUploads.countDown();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        pendingUploads.countDown();
                                    }
                                }).launch();
                    }
                    try {
                        // Blocks this pool thread until every annex has counted down; an interrupt
                        // is swallowed and the callback still runs with whatever annexes were
                        // filled in.
                        pendingUploads.await();
                    } catch (InterruptedException e) {
                    }
                    if (callback != null) {
                        callback.onImagesChecked();
                    }
                }
            });
        }
    }

    /**
     * 点赞评论
     */
    public void supportComment(String cmtId, String op, String videoId) {
        // Sends no ext and its tag has no branch in either callback, so the outcome of a like is
        // not passed to the view.
        Map<String, Object> param = new HashMap<>();
        param.put("cmtId", cmtId);
        param.put("op", op);
        param.put("videoId", TextUtils.isEmpty(videoId) ? "" : videoId);
        this.executeTask(supportCommentTask, ApiUrls.PostApiPaths.SUPPORT_COMMENT, param);
    }

    /**
     * Resets paging to the first page and state to 256, and cancels pending list and delete tasks.
     * Send and like requests already under way are left running.
     */
    public void refresh() {
        state = 256;
        page = 1;
        cancelTask(requestCommentTask);
        cancelTask(deleteCommentTask);
    }

    public int getState() {
        return state;
    }
}
