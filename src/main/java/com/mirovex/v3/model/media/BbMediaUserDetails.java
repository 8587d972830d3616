package com.mirovex.v3.model.media;

/**
 * A user as a user list gives it.
 */
public class BbMediaUserDetails extends BbMediaUser {
}
