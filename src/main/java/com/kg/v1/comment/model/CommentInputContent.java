package com.kg.v1.comment.model;

import android.text.TextUtils;

import com.mirovex.v3.model.comment.CommentAnnex;

import java.util.List;

/**
 * What was typed into the comment input: the text and the images picked.
 */
public class CommentInputContent {

    private final String content;
    private final List<CommentAnnex> commentAnnexes;

    public CommentInputContent(String content, List<CommentAnnex> commentAnnexes) {
        this.content = content;
        this.commentAnnexes = commentAnnexes;
    }

    public String getContent() {
        return content;
    }

    public List<CommentAnnex> getCommentAnnexes() {
        return commentAnnexes;
    }

    public boolean isContainsImages() {
        return commentAnnexes != null && !commentAnnexes.isEmpty();
    }

    /** Every image has been uploaded: each has its cover URL. */
    public boolean isImageValid() {
        if (commentAnnexes != null) {
            for (CommentAnnex annex : commentAnnexes) {
                if (TextUtils.isEmpty(annex.getCoverUrl())) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(content);
    }
}
