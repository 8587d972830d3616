package com.kg.v1.eventbus;

/**
 * Something new for the follow tab: its row marks it.
 */
public class ReddotEvent {
}
