package com.kg.v1.share;

import com.kg.v1.player.model.VideoModel;
import com.mirovex.ads.model.AdItem;

import com.mirovex.v3.model.comment.CommentBean;

/**
 * Builds what is shared from a comment (its text over the video's cover).
 */
public class ShareBeanFactory {

    /** from: the page the share was asked from (2: the player). */
    public static ShareBean build(CommentBean commentBean, String logo, int from) {
        ShareBean bean = new ShareBean();
        bean.setShareTitle(commentBean.getComment());
        bean.setShareImageUrl(logo);
        bean.setVideoId(commentBean.getVideoId());
        bean.setCmtId(commentBean.getCmtId());
        bean.setFrom(from);
        return bean;
    }

    /** The video of the player: its title and the page it plays from. */
    public static ShareBean createVideoShareBean(VideoModel videoModel, int from) {
        ShareBean bean = new ShareBean();
        bean.setShareTitle(videoModel.getVideoName());
        bean.setShareWebUrl(videoModel.getVideoPath());
        bean.setVideoId(videoModel.getVideoId());
        bean.setChannelId(videoModel.getChannelId());
        bean.setStatisticFromSource(videoModel.getStatisticFromSource());
        bean.setFrom(from);
        return bean;
    }

    /** The ad video of the player: its ad's title, image and landing page. */
    public static ShareBean createAdShareBean(VideoModel videoModel, int from) {
        AdItem adItem = videoModel.getAdItem();
        ShareBean bean = new ShareBean();
        bean.setChannelId(adItem.getChannelId());
        bean.setShareTitle(adItem.getCreative_title());
        bean.setShareImageUrl(adItem.getImg_url());
        bean.setShareWebUrl(adItem.getLanding_url());
        bean.setStatisticFromSource(adItem.getStatisticFromSource());
        bean.setShareType(3);
        bean.setFrom(from);
        return bean;
    }
}
