package com.kg.v1.eventbus;

import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

/**
 * The followed users changed: mUserDetails is the new list (cleanData: it replaces the shown one),
 * selectUser the one to select; justRefreshView only redraws the row.
 */
public class UpdateFollowUserEvent {
    public boolean cleanData;
    public boolean justRefreshView;
    public List<BbMediaUserDetails> mUserDetails;
    public BbMediaUserDetails selectUser;
}
