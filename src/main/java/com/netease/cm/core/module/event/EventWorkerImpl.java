/*
 * Keeps subscribers in two registries, one keyed by int id and one by string tag, and delivers
 * posted events synchronously on the posting thread. post sends each event to its id subscribers
 * first and then to its tag subscribers, so a subscriber registered under both the event's id and
 * its tag is called twice.
 */
package com.netease.cm.core.module.event;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.cm.core.utils.DataUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventWorkerImpl implements EventWorker {
  private SparseArray<List<Subscriber>> subscribersById;
  private ConcurrentHashMap<String, List<Subscriber>> subscribersByTag;

  public EventWorkerImpl() {
    subscribersById = new SparseArray<>();
    subscribersByTag = new ConcurrentHashMap<>();
  }

  @Override
  public void post(Event... events) {
    DataUtils.checkNotNull(events, "event should not be null");
    for (Event event : events) {
      notifySubscriberById(event);
      notifySubscribersByTag(event);
    }
  }

  @Override
  public void subscribe(String tag, Subscriber subscriber) {
    DataUtils.checkNotNull(tag, "tag should not be null");
    DataUtils.checkNotNull(subscriber, "subscriber should not be null");

    // If two threads register the same new tag at once, putIfAbsent keeps only one list, and the
    // thread that loses adopts the winner's list so neither subscriber is lost.
    List<Subscriber> subscribers = subscribersByTag.get(tag);
    if (subscribers == null) {
      subscribers = new CopyOnWriteArrayList<>();
      List<Subscriber> existing = subscribersByTag.putIfAbsent(tag, subscribers);
      if (existing != null) {
        subscribers = existing;
      }
    }
    // A subscriber already in the list is not added again, so repeated subscribe calls still
    // deliver each event to it only once.
    if (!subscribers.contains(subscriber)) {
      subscribers.add(subscriber);
    }
  }

  @Override
  public void subscribe(int id, Subscriber subscriber) {
    // Events without an id carry DEFAULT_ID and are never looked up by id, so a subscription under
    // this value could never fire.
    if (id == Event.DEFAULT_ID) {
      throw new IllegalArgumentException("订阅的id不能为该值");
    }

    DataUtils.checkNotNull(subscriber, "subscriber should not be null");

    List<Subscriber> subscribers = subscribersById.get(id);
    if (subscribers == null) {
      subscribers = new CopyOnWriteArrayList<>();
      subscribersById.put(id, subscribers);
    }
    if (!subscribers.contains(subscriber)) {
      subscribers.add(subscriber);
    }
  }

  @Override
  public void unsubscribe(String tag, Subscriber subscriber) {
    unsubscribeInternal(subscribersByTag.get(tag), subscriber);
  }

  @Override
  public void unsubscribe(int id, Subscriber subscriber) {
    unsubscribeInternal(subscribersById.get(id), subscriber);
  }

  private void unsubscribeInternal(List<Subscriber> subscribers, Subscriber subscriber) {
    if (subscribers != null && subscriber != null) {
      subscribers.remove(subscriber);
    }
  }

  private void notifySubscriberById(Event event) {
    int id = event.getId();
    if (id != Event.DEFAULT_ID) {
      List<Subscriber> subscribers = subscribersById.get(id);
      notifySubscribers(subscribers, event);
    }
  }

  private void notifySubscribersByTag(Event event) {
    String tag = event.getTag();
    // A null or empty tag skips tag delivery entirely.
    if (!TextUtils.isEmpty(tag)) {
      List<Subscriber> subscribers = subscribersByTag.get(tag);
      notifySubscribers(subscribers, event);
    }
  }

  private void notifySubscribers(List<Subscriber> subscribers, Event event) {
    if (subscribers != null) {
      // Iterating a CopyOnWriteArrayList walks a snapshot, so a subscriber may subscribe or
      // unsubscribe inside onEvent without disturbing this loop. An unchecked exception from
      // onEvent stops delivery to the remaining subscribers and propagates out of post.
      for (Subscriber s : subscribers) {
        s.onEvent(event);
      }
    }
  }

}
