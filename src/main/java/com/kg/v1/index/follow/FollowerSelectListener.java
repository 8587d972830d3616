package com.kg.v1.index.follow;

import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

/**
 * The follow tab's host: what to show when nobody is followed, and the followed users to reload.
 */
public interface FollowerSelectListener {

    void showRecommendUI();

    void onFollowedUses(List<BbMediaUserDetails> users, boolean reload);
}
