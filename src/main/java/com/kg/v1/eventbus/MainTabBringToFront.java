package com.kg.v1.eventbus;

/**
 * A panel over the main screen went (false) or came (true): the main tabs are in front again or not.
 */
public class MainTabBringToFront {

    public final boolean panelShowing;

    public MainTabBringToFront(boolean panelShowing) {
        this.panelShowing = panelShowing;
    }
}
