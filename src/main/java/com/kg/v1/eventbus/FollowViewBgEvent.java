package com.kg.v1.eventbus;

/**
 * The follow tab's all-users panel opens (showBg) or closes: the screen under it dims or not.
 */
public class FollowViewBgEvent {
    public boolean showBg;
}
