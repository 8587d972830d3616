package com.mirovex.v1.model;

import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaUser;

import java.io.Serializable;

/**
 * A message about a comment (a reply to mine, a like): its type and the comment it points at.
 */
public class CommentBeanMsg implements Serializable {

    public int msgType;
    public CommentBean videoComment;
    public BbMediaUser user;
}
