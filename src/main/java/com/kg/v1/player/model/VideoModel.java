package com.kg.v1.player.model;

import com.mirovex.ads.model.AdItem;
import com.mirovex.commponent.feedplayer.VideoType;

import com.mirovex.v3.model.media.BbMediaItem;

import java.io.Serializable;

/**
 * What the player screen plays: the video's id, title, cover, channel, uploader and the list it
 * was opened from.
 */
public class VideoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoId;
    private String videoName;
    private String videoImg;
    private String duration;
    private String cateId;
    private String userId;
    private String userName;
    private String userPortrait;
    private int statisticFromSource;
    private VideoType videoType;
    private String describe;
    private String videoPath;
    private String impressionId;
    private int mediaType;
    private int cardUiType;
    private String recType;
    private String realRecType;
    private int detailsRecommendVideoIndex;
    private String videoImgNotWebp;
    private String videoPathBackup;
    private long urlValidTime;
    private int videoWidth;
    private int videoHeight;
    private long videoSize;
    private boolean hasFollowed;
    private boolean hasVLog;
    private boolean hasFeaturedComments;
    private BbMediaItem bbMediaItem;
    /** The favourites count and whether the user has it, as the details pane shows them. */
    public String favNum;
    public boolean isFav;
    private boolean forbidComment;
    private AdItem adItem;
    /** Whether the details pane may show search tips for the video (the intent's "playSearchTipsForUI"). */
    private boolean showSearchTip = true;
    /** The feed channel a deep link names to go back to when its player screen closes. */
    private String mSchemeBackChannelId;

    public VideoModel() {
        this(VideoType.OnlineVideo);
    }

    public VideoModel(VideoType videoType) {
        this.videoType = videoType;
    }

    /** The ad of an ad's video, which its end view offers. */
    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /** The file or URL to play: a local file's path, or an online video's play URL once known. */
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** The channel is the video's category. */
    public String getChannelId() {
        return cateId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    /** The media's type on the server (2 an audio); the card's type; the recommendation's type. */
    public int getMediaType() {
        return mediaType;
    }

    public int getCardUiType() {
        return cardUiType;
    }

    public String getRecType() {
        return recType;
    }

    public boolean isForbidComment() {
        return forbidComment;
    }

    public String getUserName() {
        return userName;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public void setShowSearchTip(boolean showSearchTip) {
        this.showSearchTip = showSearchTip;
    }

    public String getmSchemeBackChannelId() {
        return mSchemeBackChannelId;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    /** The recommendation's own type, as the server gave it. */
    public void setRealRecType(String realRecType) {
        this.realRecType = realRecType;
    }

    /** The place of the video in the details pane's recommendations it was played from. */
    public void setDetailsRecommendVideoIndex(int detailsRecommendVideoIndex) {
        this.detailsRecommendVideoIndex = detailsRecommendVideoIndex;
    }

    public BbMediaItem getBbMediaItem() {
        return bbMediaItem;
    }

    public void setBbMediaItem(BbMediaItem bbMediaItem) {
        this.bbMediaItem = bbMediaItem;
    }

    public void setVideoImgNotWebp(String videoImgNotWebp) {
        this.videoImgNotWebp = videoImgNotWebp;
    }

    public void setChannelId(String channelId) {
        this.cateId = channelId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public boolean isHasVLog() {
        return hasVLog;
    }

    public void setHasVLog(boolean hasVLog) {
        this.hasVLog = hasVLog;
    }

    public void setHasFeaturedComments(boolean hasFeaturedComments) {
        this.hasFeaturedComments = hasFeaturedComments;
    }

    public void forbidComment(boolean forbidComment) {
        this.forbidComment = forbidComment;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoPathBackup(String videoPathBackup) {
        this.videoPathBackup = videoPathBackup;
    }

    /** Until when the play URLs are valid (0: always). */
    public void setUrlValidTime(long urlValidTime) {
        this.urlValidTime = urlValidTime;
    }
}
