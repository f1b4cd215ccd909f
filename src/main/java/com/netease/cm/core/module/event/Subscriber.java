package com.netease.cm.core.module.event;

/**
 * Receives posted events, on the posting thread.
 */
public interface Subscriber {

    void onEvent(Event event);
}
