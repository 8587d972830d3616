package com.mirovex.v1.model;

/**
 * What the host hands a feed page about the page it sits in: a pushed video to play first.
 */
public class PageDataModel {

    private final String pushVideoId;

    public PageDataModel(String pushVideoId) {
        this.pushVideoId = pushVideoId;
    }

    /** The id of the pushed video whose card plays first, or null. */
    public String getPushVideoId() {
        return pushVideoId;
    }
}
