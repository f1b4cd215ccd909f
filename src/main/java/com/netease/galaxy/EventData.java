/*
 * Holds one tracked event's fields. They are set through chained setters that return this and are
 * read by EventAction when it turns the event into JSON. Some setters clear a competing field: a
 * non-empty tag clears the tag map, a non-null tag map clears the tag, a count turns duration mode
 * off, and duration mode resets the count to 0. Each instance captures the session returned by
 * GalaxyImpl.getSession() when it is built.
 */
package com.netease.galaxy;

import android.text.TextUtils;

import java.util.Map;

class EventData  {
	private String mEventId;
	private String mTag;
	private Map<String, Object> mExtraTags;
	private Map<String, Object> mTags;
	private long mTimestamp;
	/**
	 * Written as "t" for non-duration events.
	 */
	private int mCount = 1;
	/**
	 * -1 means unset; EventAction writes "pg" only for progress >= 0 and "du" only for duration >=
	 * 0.
	 */
	private float mProgress = -1.0f;
	private long mDuration = -1;
	private boolean mIsDuration;
	private boolean mIsDurationEnd;
	private boolean mImmediately;
	private boolean mNotSend;
	private String mEventType;
	private String mTp;
	
	private EventSession mSession;
	private boolean mIsHighPriority;
	
	EventData() {
		this(null);
	}
	
	EventData(String eventId) {
		this(eventId, 0);
	}
	
	EventData(String eventId, long timestamp) {
		super();
		this.mEventId = eventId;
		if (this.mEventId == null) {
			this.mEventId = "";
		}
		// A timestamp of 0 or below means "now".
		this.mTimestamp = timestamp <= 0 ? Tools.getTimeMillis() : timestamp;
		this.mSession = GalaxyImpl.getSession();
	}
	
	String getEventId() {
		return mEventId;
	}
	
	String getTag() {
		return mTag;
	}
	
	EventData setTag(String tag) {
		this.mTag = tag;
		// Tag and tag map exclude each other, and the last one set wins; an empty tag leaves the
		// map in place.
		if (!TextUtils.isEmpty(tag)) {
			this.mTags = null;
		}
		return this;
	}
	
	Map<String, Object> getExtraTags() {
		return mExtraTags;
	}
	
	EventData setExtraTags(Map<String, Object> extraTags) {
		this.mExtraTags = extraTags;
		return this;
	}
	
	Map<String, Object> getTags() {
		return mTags;
	}
	
	EventData setTags(Map<String, Object> tags) {
		this.mTags = tags;
		if (this.mTags != null) {
			this.mTag = null;
		}
		return this;
	}
	
	long getTimestamp() {
		return mTimestamp;
	}
	
	final EventSession getSession() {
		return mSession;
	}
	
	int getCount() {
		return mCount;
	}
	
	EventData setCount(int count) {
		this.mCount = count;
		this.mIsDuration = false;
		return this;
	}
	
	boolean isDuration() {
		return mIsDuration;
	}
	
	EventData setIsDuration(boolean isDuration) {
		this.mIsDuration = isDuration;
		// Duration events carry no count, so the count is zeroed; a later setCount turns duration
		// mode off again.
		this.mCount = 0;
		return this;
	}
	
	boolean isDurationEnd() {
		return mIsDurationEnd;
	}
	
	EventData setIsDurationEnd(boolean isDurationEnd) {
		this.mIsDurationEnd = isDurationEnd;
		return this;
	}
	
	boolean isImmediately() {
		return this.mImmediately;
	}
	
	EventData setImmediately(boolean immediately) {
		this.mImmediately = immediately;
		return this;
	}
	
	boolean isHighPriority() {
		return mIsHighPriority;
	}
	
	EventData markHighPriority() {
		mIsHighPriority = true;
		return this;
	}
	
	/**
	 * 表示处理该事件后不触发发送session数据
	 */
	boolean isNotSend() {
		return mNotSend;
	}
	
	EventData setNotSend(boolean notSend) {
		this.mNotSend = notSend;
		return this;
	}

	String getEventType() {
		return mEventType;
	}
	
	EventData setEventType(String eventType) {
		this.mEventType = eventType;
		return this;
	}
	
	float getProgress() {
		return mProgress;
	}
	
	EventData setProgress(float pg) {
		this.mProgress = pg;
		return this;
	}
	
	String getTp() {
		return mTp;
	}

	EventData setTp(String tp) {
		this.mTp = tp;
		return this;
	}

	long getDuration() {
		return mDuration;
	}

	EventData setDuration(long du) {
		this.mDuration = du;
		return this;
	}
}
