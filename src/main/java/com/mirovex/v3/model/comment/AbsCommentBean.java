/*
 * Serializable holder of the fields that comments and replies share, extended by CommentBean and
 * ReplyBean. It is filled through setters or deserialization and read through getters. The only
 * derived value is getCommentAnnexType, computed from commentAnnexes. udid, contentId, country,
 * status and isAuthor have setters but no getters in this class.
 */
package com.mirovex.v3.model.comment;

import java.io.Serializable;
import java.util.List;

/**
 * What a comment and a reply both hold: who wrote what on which video, its likes, its images.
 */
public class AbsCommentBean implements Serializable {

    private String cmtId;
    private String comment;
    private String userId;
    private String videoId;
    private String nickName;
    private String userIcon;
    private String addTime;
    private String udid;
    private String contentId;
    private String country;
    private String floor;
    private String statisticFromSource;
    /**
     * up holds the like count and support holds whether the current user liked the comment. The
     * two have separate setters, and nothing here keeps them in step, so code that changes one
     * must update the other itself.
     */
    private int up;
    private int status;
    private boolean support;
    private boolean isDel;
    private boolean sendBySelf;
    private boolean featured;
    private boolean isAuthor;
    /**
     * Both null and an empty list mean the comment has no images, and getCommentAnnexType treats
     * them the same way.
     */
    private List<CommentAnnex> commentAnnexes;

    public String getCmtId() {
        return cmtId;
    }

    public void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /** The time shown, already formatted. */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getStatisticFromSource() {
        return statisticFromSource;
    }

    public void setStatisticFromSource(String statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public boolean isSendBySelf() {
        return sendBySelf;
    }

    public void setSendBySelf(boolean sendBySelf) {
        this.sendBySelf = sendBySelf;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setIsAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean.
     */
    public List<CommentAnnex> getCommentAnnexes() {
        return commentAnnexes;
    }

    /**
     * Stores the caller's list as given. Null is accepted and reads as text only.
     */
    public void setCommentAnnexes(List<CommentAnnex> commentAnnexes) {
        this.commentAnnexes = commentAnnexes;
    }

    /** 0: text only, 1: with images. */
    public int getCommentAnnexType() {
        // Only whether the list has any element counts. A null list or an empty list gives 0,
        // while a list with one or more annexes gives 1, whatever they hold.
        return commentAnnexes == null || commentAnnexes.isEmpty() ? 0 : 1;
    }
}
