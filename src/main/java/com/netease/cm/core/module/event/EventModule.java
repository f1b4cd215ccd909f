/*
 * Event module that is itself an EventWorker. Each call is forwarded to the EventWorkerImpl that
 * Module.getWorker creates lazily, so all callers of one module share one subscriber registry. Its
 * config is a default-built EventConfig, which createWorker ignores.
 */
package com.netease.cm.core.module.event;

import com.netease.cm.core.module.Module;

/**
 * 事件模块.
 *
 */
public class EventModule extends Module<EventWorker, EventConfig> implements EventWorker {
  public EventModule(String name) {
    super(name, new EventConfig.Builder().build());
  }

  @Override
  protected EventWorker createWorker(EventConfig eventConfig) {
    return new EventWorkerImpl();
  }

  @Override
  public void post(Event... events) {
    getWorker().post(events);
  }

  @Override
  public void subscribe(String tag, Subscriber subscriber) {
    getWorker().subscribe(tag, subscriber);
  }

  @Override
  public void subscribe(int id, Subscriber subscriber) {
    getWorker().subscribe(id, subscriber);
  }

  @Override
  public void unsubscribe(String tag, Subscriber subscriber) {
    getWorker().unsubscribe(tag, subscriber);
  }

  @Override
  public void unsubscribe(int id, Subscriber subscriber) {
    getWorker().unsubscribe(id, subscriber);
  }
}
