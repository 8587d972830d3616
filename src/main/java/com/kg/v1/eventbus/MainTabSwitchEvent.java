package com.kg.v1.eventbus;

/**
 * Asks the main screen to switch to one of its tabs.
 */
public class MainTabSwitchEvent {

    public int mTab;
    /** The switch was asked for by a clicked push. */
    public boolean mFromPush;

    public MainTabSwitchEvent(int tab, boolean fromPush) {
        mTab = tab;
        mFromPush = fromPush;
    }
}
