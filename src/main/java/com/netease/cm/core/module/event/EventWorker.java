package com.netease.cm.core.module.event;

/**
 * Posts events to subscribers registered by tag or by id.
 */
public interface EventWorker {

    void post(Event... events);

    void subscribe(String tag, Subscriber subscriber);

    void subscribe(int id, Subscriber subscriber);

    void unsubscribe(String tag, Subscriber subscriber);

    void unsubscribe(int id, Subscriber subscriber);
}
