package com.kg.v1.comment;

/**
 * A comment panel that flips between its list page and its details page.
 */
public interface CommentPageToggler {

    void toggleCommentPage();
}
