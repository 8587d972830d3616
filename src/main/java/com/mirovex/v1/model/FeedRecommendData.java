package com.mirovex.v1.model;

import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

/**
 * Users a feed card recommends to follow, under the recommendation's id.
 */
public class FeedRecommendData {

    private String recommendId;
    private List<BbMediaUserDetails> recommendList;

    public String getRecommendId() {
        return recommendId;
    }

    public List<BbMediaUserDetails> getRecommendList() {
        return recommendList;
    }
}
