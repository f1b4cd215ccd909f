/*
 * Turns one EventData into JSON records inside a per-session JSON object and decides when stored
 * session data is handed to a DataSender. Hooks overridden from Action decide whether a session
 * must be started, whether the event is the start marker "^" or the end marker "$", and what to do
 * once a session id exists. onSessionReady loads or creates the session JSON, lets doEventAction
 * append or merge the event, and saves the result. Duration events that have started but not ended
 * live only in the static DURATION_EVENTS map, keyed by session id, and are matched to their end
 * by name, tag and tag map. High-priority events use a separate cache, file name and sender.
 */
package com.netease.galaxy;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class EventAction extends Action {
	/**
	 * Created on first high-priority access; it keeps high-priority session JSON apart from the
	 * cache the base class returns.
	 */
	private static Map<String, SoftReference<JSONObject>> SESSION_CACHE_HIGH_PRIORITY;
	/**
	 * Start halves of duration events that are waiting for their end, per session id. The map is
	 * shared by every instance, and each method here that touches it holds SESSION_LOCK.
	 */
	private static final Map<String, List<JSONObject>> DURATION_EVENTS = new ConcurrentHashMap<String, List<JSONObject>>();
    protected EventData eventData;

    EventAction(EventData eventData) {
        super();
        this.eventData = eventData;
        // A null argument is replaced by an empty EventData, whose id is "" and whose timestamp is
        // the current time, so later calls on eventData never see null.
        if (this.eventData == null) {
            this.eventData = new EventData();
        }
    }
    
    /**
     * When the current event is itself the "^" start marker, onPrepare starts the session directly
     * instead of appending another start event.
     */
    @Override
    protected boolean shouldSkip() {
    	return "^".equals(eventData.getEventId());
    }
    
    /**
     * For the "$" end marker, onAlreadyHandled writes it into the session and then clears the
     * session.
     */
    @Override
    protected boolean isAlreadyHandled() {
    	return "$".equals(eventData.getEventId());
    }
    
    @Override
    protected String getSessionId() {
		return eventData.getSession().getSessionId();
	}
    
    /**
     * True while the shared EventSession holds no id.
     */
    @Override
	protected boolean isSessionNeeded() {
		return eventData.getSession().isSessionIdEmpty();
	}
    
    /**
     * 处理上次的session数据<br>
     * 发送session数据<br>
     * 添加 start event，或为 start event 生成新的session
     */
	@Override
	protected void onPrepare() {
		// The unfinished previous session is closed and saved before the stored session data is
		// queued for sending.
		handleLastSession();
    	sendSessionData();
    	
    	// 添加 start event
    	if (!shouldSkip()) {
			Logger.i("Append start event.");
    		// Any other event first runs a nested action for a "^" event, which takes the else
    		// branch below to create the session; notSend makes that action's shouldSendNow return
    		// false.
    		EventData startEvent = new EventData("^");
    		startEvent.setNotSend(true);
			EventAction startAction = new EventAction(startEvent);
			startAction.run();
    	} else {
    		// Reached when the event is "^" itself: a new session id is generated and recorded,
    		// and the session JSON is created with device and user info ("i", "ui") and then
    		// saved.
    		eventData.getSession().startSession(getContext());  // 生成新的session id
    		String sessionId = getSessionId();
			JSONObject sessionJson = createSessionJson(getContext(), sessionId, true);
			Logger.i("Start session json: " + sessionJson);
			saveSession(getContext(), sessionId, sessionJson);
    	}
	}
	
	@Override
    protected void onAlreadyHandled() {
		// The "$" record is written while the session is still open, because clearSession erases
		// the id and the start time that the "du" computation reads.
		onSessionReady();
		eventData.getSession().clearSession(getContext());
	}
	
	@Override
	protected void onSessionReady() {
		String sessionId = getSessionId();
		// Without stored data, a fresh session JSON without device details is used. A null from
		// doEventAction means nothing was written, for example an unmatched duration end or a
		// duration start held in memory, and then nothing is saved.
		JSONObject sessionJson = loadSession(getContext(), sessionId);
		if(sessionJson == null) {
			sessionJson = createSessionJson(getContext(), sessionId, false);;
		}
		
		sessionJson = doEventAction(sessionJson);
		
		if(sessionJson != null) {
			saveSession(getContext(), sessionId, sessionJson);
		}
	}
	
	@Override
	protected void finishAction() {
		super.finishAction();
		// Drops the pending duration starts of every other session; if no session id is held, all
		// of them are dropped.
		trimDurationEvent(getSessionId());
		if(shouldSendNow()) {
			sendSessionData();
		}
	}
	
	@Override
	protected Map<String, SoftReference<JSONObject>> getSessionCache() {
		// High-priority events keep their session JSON in the separate static map; other events
		// use the base class cache.
		if (isHighPriority()) {
			if (SESSION_CACHE_HIGH_PRIORITY == null) {
				SESSION_CACHE_HIGH_PRIORITY = new HashMap<String, SoftReference<JSONObject>>();
			}
			return SESSION_CACHE_HIGH_PRIORITY;
		} else {
			return super.getSessionCache();
		}
	};
	
	// 为上次未结束的session补充 $ 事件并保存
	private void handleLastSession() {
		String lastSessionId = eventData.getSession().getLastSessionId(getContext());
		long lastSessionStartTime = eventData.getSession().getLastSessionStartTime(getContext());
		long lastSessionPauseTime = eventData.getSession().getLastSessionPauseTime(getContext());
		
		// A previous session counts as unfinished only with a stored id, a start time and a
		// non-zero pause time. startSession and clearSession both store a pause time of 0, so a
		// freshly started or cleared session is skipped.
		if (!TextUtils.isEmpty(lastSessionId) && lastSessionStartTime > 0 && lastSessionPauseTime > 0) {
			Logger.i("Last session, sessionId:" + lastSessionId +
					"; session start time: " + lastSessionStartTime +
					"; session pause time: " + lastSessionPauseTime);
			JSONObject lastSessionJson = loadSession(getContext(), lastSessionId);
			if (lastSessionJson == null) {
				lastSessionJson = createSessionJson(getContext(), lastSessionId, false);
			}
			// Only a JSON whose "s" equals the stored id gets the closing record. It uses the
			// pause time as its timestamp and pause minus start as its duration, clamped at 0:
			// start 1000 and pause 61000 give du 60000.
			if (lastSessionId.equals(JsonUtil.getString(lastSessionJson, "s"))) {
			    JSONObject eventJson = new JSONObject();
				JsonUtil.putValue(eventJson, "$", "n");
				JsonUtil.putValue(eventJson, lastSessionPauseTime, "ts");
				JsonUtil.putValue(eventJson, Math.max(lastSessionPauseTime - lastSessionStartTime, 0L), "du");
				
				putToSessionEventArray(lastSessionJson, eventJson);
				Logger.i("Last session json: " + lastSessionJson.toString());
				
				saveSession(getContext(), lastSessionId, lastSessionJson);
				// With its pause time cleared the session counts as closed, so the nested start
				// action does not close it a second time.
				eventData.getSession().setLastPauseTime(getContext(), 0L);
			}
		}
		
	}
	
	// 生成session json结构
	private JSONObject createSessionJson(Context context, String sessionId, boolean detailInfo) {
		Logger.i("Create session json for sessionId: " + sessionId);
		// Keys: "s" session id, "u" device id, "p" passport, "id" app id. detailInfo is true only
		// when onPrepare starts a session, so only that JSON carries "i" and "ui".
		JSONObject json = new JSONObject();
		
		JsonUtil.putValue(json, sessionId, "s");
		String uid = Tools.getDeviceId(context);
		JsonUtil.putValue(json, uid, "u");
		String passport = GalaxyImpl.getPassport();
		JsonUtil.putValue(json, passport, "p");
		JsonUtil.putValue(json, Tools.getAppId(context), "id");
		
		if (detailInfo) {
			JSONObject infoJson = Tools.buildDeviceJson(context, sessionId);
			if (infoJson != null) {
				JsonUtil.putValue(json, infoJson, "i");
			}
			JSONObject userInfoJson = Tools.getUserInfoJson();
			if (userInfoJson != null) {
				JsonUtil.putValue(json, userInfoJson, "ui");
			}
		}
		
		return json;
	}
	
	private void putToSessionEventArray(JSONObject sessionJson, JSONObject eventJson) {
		if (sessionJson != null && eventJson != null) {
			// Appends to the session's "e" array, creating the array on first use.
			JSONArray eventArray = getSessionEventArray(sessionJson);
			if (eventArray != null) {
				eventArray.put(eventJson);
			}
		}
	}
	
	private void putToSessionEventType(JSONObject sessionJson, JSONObject eventJson, String eventType) {
		if (sessionJson != null && eventJson != null && !TextUtils.isEmpty(eventType)) {
			JSONObject existEventJson = getSessionEventTypeObject(sessionJson, eventType);
			// Typed events are merged into one object stored under the type name instead of being
			// appended to "e".
			JsonUtil.putAll(existEventJson, eventJson);
		}
	}

	private JSONArray getSessionEventArray(JSONObject sessionJson) {
		JSONArray eventArray = null;
		if (sessionJson != null) {
			eventArray = JsonUtil.getJsonArray(sessionJson, "e");
			if (eventArray == null) {
				eventArray = new JSONArray();
				JsonUtil.putValue(sessionJson, eventArray, "e");
			}
		}
		return eventArray;
	}
	
	private JSONObject getSessionEventTypeObject(JSONObject sessionJson, String eventType) {
		JSONObject eventJson = null;
		if (sessionJson != null && !TextUtils.isEmpty(eventType)) {
			eventJson = JsonUtil.getJsonObject(sessionJson, eventType);
			if (eventJson == null) {
				eventJson = new JSONObject();
				JsonUtil.putValue(sessionJson, eventJson, eventType);
			}
		}
		return eventJson;
	}
		
	// 处理用户传入的事件信息
	private JSONObject doEventAction(JSONObject sessionJson) {
		// Returns the same sessionJson when an event was written and null when nothing was
		// written; onSessionReady saves only a non-null result.
		if (sessionJson == null) {
			return null;
		}
		String sessionId = JsonUtil.getString(sessionJson, "s");
		if (TextUtils.isEmpty(sessionId)) {
			return null;
		}
		
		Logger.i("Do event for session: " + sessionId);
		
		String eventType = eventData.getEventType();

		// A null, empty or "e" type is an ordinary event recorded in the "e" array; any other type
		// is merged by type in the else branch.
		if(TextUtils.isEmpty(eventType) || "e".equals(eventType)) {
			String eventId = eventData.getEventId();
			if (TextUtils.isEmpty(eventId)) {
				return null;
			}
			if ("^".equals(eventId)) {
				JSONObject eventJson = new JSONObject();
				JsonUtil.putValue(eventJson, eventId, "n");
				JsonUtil.putValue(eventJson, eventData.getTimestamp(), "ts");
				Logger.i("AddEvent: eventType:" + eventType + "; eventJson:" + eventJson.toString());
				putToSessionEventArray(sessionJson, eventJson);
			} else if ("$".equals(eventId)) {
				JSONObject eventJson = new JSONObject();
				JsonUtil.putValue(eventJson, eventId, "n");
				JsonUtil.putValue(eventJson, eventData.getTimestamp(), "ts");
				long startTimestamp = eventData.getSession().getSessionStartTime();
				// The end duration is measured from the in-memory session start time: start 5000
				// and timestamp 9000 give du 4000.
				JsonUtil.putValue(eventJson, Math.max(eventData.getTimestamp() - startTimestamp, 0L), "du");
				Logger.i("AddEvent: eventType:" + eventType + "; eventJson:" + eventJson.toString());
				putToSessionEventArray(sessionJson, eventJson);
			} else {
				JSONObject eventJson = new JSONObject();
				
				JsonUtil.putValue(eventJson, eventId, "n");
				
				String tag = eventData.getTag();
				if (!TextUtils.isEmpty(tag)) {
					JsonUtil.putValue(eventJson, tag, "g");
				}
				
				Map<String, Object> tags = eventData.getTags();
				if (tags != null && !tags.isEmpty()) {
					JSONObject tagsJson = new JSONObject(tags);
					JsonUtil.putValue(eventJson, tagsJson, "kv");
				}
				
				long timestamp = eventData.getTimestamp();
				JsonUtil.putValue(eventJson, timestamp, "ts");
				
				String tp = eventData.getTp();
				if(!TextUtils.isEmpty(tp)) {
					JsonUtil.putValue(eventJson, tp, "tp");
				}
				
				// Duration defaults to -1, so "du" is written only when the caller set it.
				if (eventData.getDuration() >= 0) {
					JsonUtil.putValue(eventJson, Math.max(0L, eventData.getDuration()), "du");
				}

				float progress = eventData.getProgress();
				// Progress defaults to -1.0, so "pg" appears only when it is set to 0 or more.
				if (progress >= 0.0f) {
					JsonUtil.putValue(eventJson, progress, "pg");
				}
				
				// A duration start is only cached, not written. Its end finds the start by name,
				// tag and kv, writes du as end minus start timestamp (start 2000 and end 7000 give
				// 5000), adds the extra tags and drops the cached start. An end with no matching
				// start writes nothing.
				if(eventData.isDuration()) {
					if (eventData.isDurationEnd()) {
						JSONObject cachedJson = getCachedDurationEvent(sessionId, eventJson);
						if (cachedJson == null) {
							removeCachedDurationEvent(sessionId, eventJson);
							return null;
						}
						long start = JsonUtil.getLong(cachedJson, "ts");
						JsonUtil.putValue(eventJson, Math.max(0L, timestamp - start), "du");
						processExtraTags(eventJson, eventData.getExtraTags());
						removeCachedDurationEvent(sessionId, eventJson);
					} else {
						// A start without a positive "du" is given du 0 before it is cached.
						if (JsonUtil.getLong(eventJson, "du") <= 0) {
							JsonUtil.putValue(eventJson, 0, "du"); // add du
						}
						cacheDurationEvent(sessionId, eventJson);
						return null;
					}
				} else {
					// Non-duration events carry their count in "t"; the count defaults to 1, and
					// setIsDuration sets it to 0.
					JsonUtil.putValue(eventJson, eventData.getCount(), "t");
				}
				
				Logger.i("AddEvent: eventType:" + eventType + "; eventJson:" + eventJson.toString());
				putToSessionEventArray(sessionJson, eventJson);
			}
		} else {
			// Typed events need a non-empty tag map; without one, nothing is recorded.
			Map<String, Object> tags = eventData.getTags();
			if (tags != null && !tags.isEmpty()) {
				JSONObject eventJson = new JSONObject(tags);
				Logger.i("AddEvent: eventType:" + eventType + "; eventJson:" + eventJson.toString());
				putToSessionEventType(sessionJson, eventJson, eventType);
			}
			else
				return null;
		}
		
		
		return sessionJson;
	}
	
	/**
	 * Entries overwrite same-named keys in the existing "kv" object; an event without "kv" gets
	 * none of them.
	 */
	private void processExtraTags(JSONObject eventJson, Map<String, Object> extraTags) {
		if (eventJson != null && extraTags != null && !extraTags.isEmpty()) {
			JSONObject kvJson = JsonUtil.getJsonObject(eventJson, "kv");
			if (kvJson != null) {
				for (Map.Entry<String, Object> entry : extraTags.entrySet()) {
					if (entry != null) {
						JsonUtil.putValue(kvJson, entry.getValue(), entry.getKey());
					}
				}
			}
		}
	}
	
	private JSONObject getEventInSessionEventArray(JSONObject sessionJson, JSONObject eventJson) {
		if (sessionJson != null && eventJson != null) {
			JSONArray eventArray = getSessionEventArray(sessionJson);
			if (eventArray != null) {
				JSONObject object = null;
				int size = eventArray.length();
				for (int i = 0; i < size; i++) {
					object = eventArray.optJSONObject(i);
					if (isSameEvent(eventJson, object)) {
						return object;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Linear search of the session's pending starts for one with the same name, tag and kv. The
	 * lock is re-entered when one of the methods below calls this while holding it.
	 */
	private JSONObject getCachedDurationEvent(String sessionId, JSONObject eventJson) {
		synchronized (SESSION_LOCK) {
			if (TextUtils.isEmpty(sessionId) && eventJson == null) {
				return null;
			}
			List<JSONObject> events = DURATION_EVENTS.get(sessionId);
			if (events != null) {
				JSONObject object = null;
				int size = events.size();
				for (int i = 0; i < size; i++) {
					object = events.get(i);
					if (isSameEvent(eventJson, object)) {
						return object;
					}
				}
			}
			return null;
		}
	}

	private void cacheDurationEvent(String sessionId, JSONObject eventJson) {
		synchronized (SESSION_LOCK) {
			if (TextUtils.isEmpty(sessionId) && eventJson == null) {
				return;
			}
			// A start that already has a pending match is not added again, so a repeated start
			// keeps the first start's timestamp.
			if (getCachedDurationEvent(sessionId, eventJson) == null) {
				// 未结束的时长事件只保存在内存中
				List<JSONObject> events = DURATION_EVENTS.get(sessionId);
				if (events == null) {
					events = new ArrayList<JSONObject>();
					DURATION_EVENTS.put(sessionId, events);
				}
				events.add(eventJson);
			}
		}
	}

	private void removeCachedDurationEvent(String sessionId, JSONObject eventJson) {
		synchronized (SESSION_LOCK) {
			if (eventJson != null) {
				JSONObject targetEvent = getCachedDurationEvent(sessionId, eventJson);
				if (targetEvent != null) {
					List<JSONObject> events = DURATION_EVENTS.get(sessionId);
					if (events != null) {
						events.remove(targetEvent);
						// A list that becomes empty is removed, so the map keeps entries only for
						// sessions with pending starts.
						if (events.isEmpty()) {
							DURATION_EVENTS.remove(sessionId);
						}
					}
				}
			}
		}
	}
	
	private void trimDurationEvent(String sessionId) {
		synchronized (SESSION_LOCK) {
			if (TextUtils.isEmpty(sessionId)) {
				DURATION_EVENTS.clear();
				return;
			}
			// 只保留当前session的时长事件
			Iterator<String> iterator = DURATION_EVENTS.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if(!sessionId.equals(key)){
					DURATION_EVENTS.remove(key);
				}
			}
		}
	}
	
	/**
	 * Events match when both names are non-empty and equal, the "g" tags are equal (both absent
	 * counts as equal) and JsonUtil.isEqual accepts the "kv" objects; timestamps are ignored.
	 */
	private boolean isSameEvent(JSONObject e1, JSONObject e2) {
		String eventId1 = JsonUtil.getString(e1, "n");
		String eventId2 = JsonUtil.getString(e2, "n");
		if (!TextUtils.isEmpty(eventId1) && !TextUtils.isEmpty(eventId2) && eventId1.equals(eventId2)) {
			String tag1 = JsonUtil.getString(e1, "g");
			String tag2 = JsonUtil.getString(e2, "g");
			if (TextUtils.equals(tag1, tag2)) {
				JSONObject tags1 = JsonUtil.getJsonObject(e1, "kv");
				JSONObject tags2 = JsonUtil.getJsonObject(e2, "kv");
				return JsonUtil.isEqual(tags1, tags2);
			}
		}
		return false;
	}
	
	/**
	 * notSend优先于immediately：notSend为true则不发送，immediately为true则立即发送，否则根据距上次发送的时间判断是否要发送
	 */
	protected boolean shouldSendNow() {
		boolean shouldSend = false;
		// With a 30000 ms interval and a last send 40000 ms ago, the elapsed time exceeds the
		// interval and data is sent. A last send time of 0, or a negative elapsed time after the
		// clock is set back, also sends.
		if (!eventData.isNotSend()) {
			if(eventData.isImmediately()) {
				shouldSend = true;
			} else {
				long lastSendTimestamp = getDataSender().getLastSendTime(getContext());
				if(lastSendTimestamp == 0) {
					shouldSend = true;
				} else {
					long sendInterval = getDataSender().getSendInterval();
					long duration = Tools.getTimeMillis() - lastSendTimestamp;
					if(duration < 0 || duration > sendInterval) {
						shouldSend = true;
					}
				}
			}
		}
		return shouldSend;
	}
	
	// 读取session数据，将数据放入队列等待发送，然后删除
	private void sendSessionData() {
		// Queued data is deleted from the file right away, so a later call does not queue it
		// again.
		String sessionData = readSessionFile(getContext());
		if(!TextUtils.isEmpty(sessionData)) {
			Logger.i("Prepare to send session data: " + sessionData);
			getDataSender().enqueueData(getContext(), sessionData, GalaxyImpl.getSendDelayTime());
			
			deleteSessionFile(getContext());
			clearSessionsExcept(null);
		}
		
	}
	
	protected DataSender getDataSender() {
		return isHighPriority() ? 
				HighPriorityDataSender.getInstance() :
				DataSender.getInstance();
	}
	
	@Override
	protected String getSessionFileName() {
		// High-priority events write to the base file name with "1" appended, which keeps their
		// data apart from ordinary events.
		return isHighPriority() ?
				super.getSessionFileName() + "1" :
					super.getSessionFileName();
	}
	
	private boolean isHighPriority() {
		return eventData.isHighPriority();
	}
}
