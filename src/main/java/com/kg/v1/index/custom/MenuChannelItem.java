package com.kg.v1.index.custom;

/**
 * Items of the channel menu's grids.
 */
public class MenuChannelItem {

    /**
     * A channel in the menu: locked ones (1) can be neither moved nor removed; newFlag 1 marks a
     * channel the user has not seen yet; group 0 is "my channels", 1 "recommended".
     */
    public static class ChannelItem {
        public int locked;
        public int newFlag;
        public int group;
        public String name;
        public int id;
    }
}
