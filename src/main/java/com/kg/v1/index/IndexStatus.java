package com.kg.v1.index;

/**
 * State shared by the home screen's parts.
 */
public class IndexStatus {

    /** Set to close the channel menu without taking its changes (e.g. after picking a channel). */
    public static boolean skipMenuUpdate;
}
