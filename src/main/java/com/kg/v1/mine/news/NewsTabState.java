package com.kg.v1.mine.news;

/**
 * Where the messages page lives: as a main tab, or as a page of its own.
 */
public class NewsTabState {

    /** The messages are a main tab (the homepage tab config is 3). */
    public static boolean showInMainTab;
}
