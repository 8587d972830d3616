package com.kg.v1.eventbus;

/**
 * Exposure counting of a page's cards starts or stops.
 */
public class ClientShowEvent {

    /** The page's code. */
    public final int page;
    public final boolean start;

    public ClientShowEvent(int page, boolean start) {
        this.page = page;
        this.start = start;
    }
}
