/*
 * Event value with a numeric id, a string tag and an optional payload. DEFAULT_ID means "no id":
 * the tag-only constructor sets it, and the id-only and id-plus-tag constructors throw when it is
 * passed.
 */
package com.netease.cm.core.module.event;

public class Event {
  public static final int DEFAULT_ID = Integer.MIN_VALUE;

  private int id;
  private String tag;
  private Object obj;

  public Event(int id) {
    if (id == DEFAULT_ID) {
      throw new IllegalArgumentException("设置的id不能为该值");
    }
    this.id = id;
  }

  public Event(String tag) {
    this.id = DEFAULT_ID;
    this.tag = tag;
  }

  public Event(int id, String tag) {
    if (id == DEFAULT_ID) {
      throw new IllegalArgumentException("设置的id不能为该值");
    }
    this.id = id;
    this.tag = tag;
  }

  /**
   * Takes the id unchecked, so DEFAULT_ID is accepted here, and such an event is then delivered
   * only to tag subscribers.
   */
  public Event(int id, String tag, Object obj) {
    this.id = id;
    this.tag = tag;
    this.obj = obj;
  }

  public int getId() {
    return id;
  }

  public String getTag() {
    return tag;
  }

  public Object getObj() {
    return obj;
  }

  @Override
  public String toString() {
    return "id : " + id + ", tag : " + tag + ", obj : " + obj;
  }
}
