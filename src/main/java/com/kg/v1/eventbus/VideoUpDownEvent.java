package com.kg.v1.eventbus;

/**
 * The user liked (up) or opposed (down) a video; source is the view it came from (1 the details
 * header).
 */
public class VideoUpDownEvent {

    public String videoId;
    /** 1 support, 2 oppose; negative when taken back. */
    public int op;
    public int source;

    public VideoUpDownEvent(String videoId, int op, int source) {
        this.videoId = videoId;
        this.op = op;
        this.source = source;
    }
}
