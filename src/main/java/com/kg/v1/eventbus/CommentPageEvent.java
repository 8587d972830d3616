package com.kg.v1.eventbus;

/**
 * The comment panel was shown or hidden (global.CommentVisibility tells which).
 */
public class CommentPageEvent {
}
