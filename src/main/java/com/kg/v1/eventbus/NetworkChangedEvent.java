package com.kg.v1.eventbus;

/**
 * Posted when the device's connectivity changes; enable is true while a network is available.
 */
public class NetworkChangedEvent {

    public final boolean enable;

    public NetworkChangedEvent(boolean enable) {
        this.enable = enable;
    }
}
