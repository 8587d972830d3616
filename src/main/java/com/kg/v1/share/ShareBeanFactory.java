package com.kg.v1.share;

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
}
