/*
 * Holds the process-wide analytics state behind one static instance and turns each public call
 * into an EventData wrapped in an EventAction posted through ActionHandler. init builds the
 * instance once from the callback's metadata, and every other method checks isInitialized first,
 * so calls made before init or after release are dropped or return defaults. Session boundaries
 * come from a resume counter on EventSession: the first resume posts an immediate "^" event, and
 * the last pause schedules mPendingEndAction 30 seconds later, so a quick pause and resume pair
 * keeps the session alive. A static map remembers at most one tracked duration event so its end
 * can be posted when another tracked start arrives or the session ends.
 */
package com.netease.galaxy;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GalaxyImpl {
    /**
     * Shared by all the static methods; null means not initialized, which every accessor and event
     * method checks before touching the fields.
     */
    private static GalaxyImpl sGalaxyImpl;
    /**
     * Delay in milliseconds between the last pause and the scheduled session end. The same 30000
     * ms is subtracted from the current time for events posted by the end action, so if it fires
     * on schedule after a pause at time T the events carry T rather than T + 30000.
     */
    private static final long SESSION_PAUSE_RESET_TIME = 30 * 1000L;

    private final GalaxyInitCallback mGalaxyInitCallback;
    private final EventSession mSession;
    private final String mAppId;
    private final String mChannel;
    private final String mChannelPreinstalled;
    /**
     * Read once from the callback in the constructor and stays 0 without one.
     */
    private final long mSendDataInterval;
    private String mPassport;
    /**
     * Starts at 0, is written by setSendDelay and is read through the synchronized
     * getSendDelayTime.
     */
    private long mSendDelayTime;
    /**
     * Stays -1 until setSendHighPriorityDataInterval is called; getSendHighPriorityDataInterval
     * also returns -1 before init.
     */
    private long mSendHighPriorityDataInterval = -1;
    private boolean mHttpsHost = false;

    // 连续执行pauseSession和resumeSession时不结束session, 所以设置延迟发送.
    private Runnable mPendingEndAction = new Runnable() {
        @Override
        public void run() {
            // Returns early if the instance was released or the session id is already empty, so a
            // stale or repeated end action posts nothing.
            if (!isInitialized() || isSessionFinished()) {
                return;
            }

            Logger.i("Finish session action.");
            // The host is notified before any end events are queued.
            if (sGalaxyImpl.mGalaxyInitCallback != null) {
                sGalaxyImpl.mGalaxyInitCallback.onSessionFinish(Galaxy.getContext());
            }

            // session结束时, 自动结束掉正在进行中的时长事件.
            clearDurationChangeEvent(true);

            // Posted after the tracked duration ends. Its time is backdated: if the last pause was
            // at 100000 ms and the action runs at 130000 ms, the value passed to EventData is
            // 100000.
            ActionHandler.post(new EventAction(
                    new EventData("$", Tools.getTimeMillis() - SESSION_PAUSE_RESET_TIME).setImmediately(true)));
        }
    };

    /**
     * Creates a fresh EventSession and copies configuration from the callback, reading the APPKEY,
     * Channel and Channel_preinstalled meta data through the host context. Without a callback the
     * strings are empty, the interval is 0 and HTTPS is off.
     */
    private GalaxyImpl(GalaxyInitCallback callback) {
        mSession = new EventSession();
        mGalaxyInitCallback = callback;
        mSendDelayTime = 0;
        if (callback != null) {
            mAppId = callback.getMetaData(Galaxy.getContext(), "APPKEY");
            mChannel = callback.getMetaData(Galaxy.getContext(), "Channel");
            mChannelPreinstalled = callback.getMetaData(Galaxy.getContext(), "Channel_preinstalled");
            mSendDataInterval = callback.getDataSendInterval();
            mHttpsHost = callback.getDoHttpsHost();
        } else {
            mAppId = "";
            mChannel = "";
            mChannelPreinstalled = "";
            mSendDataInterval = 0;
            mHttpsHost = false;
        }
    }

    /**
     * Only the first call builds the instance; later calls, even with another callback, are
     * ignored until release clears it.
     */
    static void init(GalaxyInitCallback callback) {
        if (sGalaxyImpl == null) {
            sGalaxyImpl = new GalaxyImpl(callback);
        }
    }

    /**
     * Any end action still queued on the handler is removed before the instance is dropped.
     */
    static void release() {
        if (sGalaxyImpl != null) {
            ActionHandler.getInstance().getHandler().removeCallbacks(sGalaxyImpl.mPendingEndAction);
            // From here every accessor reports uninitialized; a later init starts again with a new
            // EventSession.
            sGalaxyImpl = null;
        }
    }

    /**
     * True before init, and also when the session exists but its id is empty.
     */
    static boolean isSessionFinished() {
        return !isInitialized() || sGalaxyImpl.mSession == null || sGalaxyImpl.mSession.isSessionIdEmpty();
    }

    static EventSession getSession() {
        return !isInitialized() ? null : sGalaxyImpl.mSession;
    }

    /**
     * Before init the string getters return null, getSendDataInterval returns 0 and isHttpsHost
     * returns false.
     */
    static String getAppId() {
        return !isInitialized() ? null : sGalaxyImpl.mAppId;
    }

    static String getChannel() {
        return !isInitialized() ? null : sGalaxyImpl.mChannel;
    }

    static String getChannelPreinstalled() {
        return !isInitialized() ? null : sGalaxyImpl.mChannelPreinstalled;
    }

    static long getSendDataInterval() {
        return !isInitialized() ? 0 : sGalaxyImpl.mSendDataInterval;
    }

    static boolean isHttpsHost() {
        return !isInitialized() ? false : sGalaxyImpl.mHttpsHost;
    }

    /**
     * The callback fills the caller's map in place; nothing is added before init or when no
     * callback was given.
     */
    static void fillUserInfo(Map<String, Object> userInfo) {
        if (!isInitialized() || sGalaxyImpl.mGalaxyInitCallback == null) {
            return;
        }

        sGalaxyImpl.mGalaxyInitCallback.getUserInfo(Galaxy.getContext(), userInfo);
    }

    static synchronized long getSendDelayTime() {
        return !isInitialized() ? 0 : sGalaxyImpl.mSendDelayTime;
    }

    static void setSendHighPriorityDataInterval(long sendHighPriorityDataInterval) {
        if (isInitialized()) {
            sGalaxyImpl.mSendHighPriorityDataInterval = sendHighPriorityDataInterval;
        }
    }

    static long getSendHighPriorityDataInterval() {
        return !isInitialized() ? -1 : sGalaxyImpl.mSendHighPriorityDataInterval;
    }

    static void setPassport(String passport) {
        if (isInitialized()) {
            sGalaxyImpl.mPassport = passport;
        }
    }

    /**
     * Returns an empty string only before init; after init it returns whatever setPassport stored,
     * which is null if it was never called.
     */
    static String getPassport() {
        return !isInitialized() ? "" : sGalaxyImpl.mPassport;
    }

    /**
     * Before init the input comes back unchanged; after init it goes through Tools.encrypt.
     */
    static String transformData(String data) {
        return isInitialized() ? Tools.encrypt(data) : data;
    }

    static boolean isInitialized() {
        return sGalaxyImpl != null;
    }

    static void clearSendDelay() {
        setSendDelay(0);
    }

    /**
     * Stores the delay and then posts an immediate "^" event; clearSendDelay calls this with 0.
     * Nothing happens before init.
     */
    static void setSendDelay(long timeMillis) {
        if (isInitialized()) {
            sGalaxyImpl.mSendDelayTime = timeMillis;
            ActionHandler.post(new EventAction(
                    new EventData("^").setImmediately(true)));
        }
    }

    /**
     * Ends any tracked duration event at the current time, unlike the delayed end action which
     * backdates it, and then posts an immediate "$" event.
     */
    static void endSession() {
        if (isInitialized()) {
            // session结束时, 自动结束掉正在进行中的时长事件.
            clearDurationChangeEvent(false);

            ActionHandler.post(new EventAction(new EventData("$").setImmediately(true)));
        }
    }

    /**
     * Only the step from zero to one acts: it cancels a scheduled end and posts an immediate "^"
     * event. Example: resume, resume, pause gives counts 1, 2, 1, so only the first resume posts
     * and the pause schedules nothing.
     */
    static void resumeSession() {
        if (isInitialized() && sGalaxyImpl.mSession.incrementResumeCount() == 1) {
            Handler handler = ActionHandler.getInstance().getHandler();
            handler.removeCallbacks(sGalaxyImpl.mPendingEndAction);
            ActionHandler.post(new EventAction(new EventData("^").setImmediately(true)));
        }
    }

    /**
     * Only the drop to zero schedules the end. Any end already scheduled is removed first so just
     * one stays pending, and the pause time is saved on the session.
     */
    static void pauseSession() {
        if (isInitialized() && sGalaxyImpl.mSession.decrementResumeCount() == 0) {
            Handler handler = ActionHandler.getInstance().getHandler();
            handler.removeCallbacks(sGalaxyImpl.mPendingEndAction);
            ActionHandler.getInstance().getHandler().postDelayed(sGalaxyImpl.mPendingEndAction, SESSION_PAUSE_RESET_TIME);
            sGalaxyImpl.mSession.setLastPauseTime(Galaxy.getContext(), Tools.getTimeMillis());
        }
    }

    /**
     * Every event method from here on drops the call when uninitialized or when its id or type is
     * empty, and otherwise posts a single EventAction.
     */
    static void onEvent(String eventId) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId)));
    }

    static void onEventCount(String eventId, int count) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        // The count is passed on as given; zero or negative values are not filtered here.
        ActionHandler.post(new EventAction(new EventData(eventId).setCount(count)));
    }

    static void onEventStart(String eventId) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        // The start and end halves of a plain duration event differ only in setIsDurationEnd;
        // nothing in this class pairs them up.
        ActionHandler.post(new EventAction(new EventData(eventId).setIsDuration(true).setIsDurationEnd(false)));
    }

    static void onEventEnd(String eventId) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setIsDuration(true).setIsDurationEnd(true)));
    }

    static void onEventTag(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag)));
    }

    static void onEventTagFlagged(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        // Flagged variants add markHighPriority to an otherwise identical event.
        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).markHighPriority()));
    }

    static void onEventTagCount(String eventId, String tag, int count) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setCount(count)));
    }

    static void onEventTagStart(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setIsDuration(true).setIsDurationEnd(false)));
    }

    static void onEventTagEnd(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setIsDuration(true).setIsDurationEnd(true)));
    }

    /**
     * Holds at most one tracked duration event: its id, its tag and an optional list of appended
     * tags. Static, so it is shared by every caller rather than owned by the instance.
     */
    private static final Map<String, Object> DURATION_CHANGE_EVENTS = new HashMap<String, Object>();
    private static final String EVENT_ID = "event_id";
    private static final String EVENT_TAG = "event_tag";
    private static final String EVENT_APPEND_TAG = "event_append_tag";
    /**
     * A repeat of the current id and tag is ignored. Otherwise the new start is posted first, and
     * addDurationChangeEvent then posts the end of the previous tracked event and records the new
     * one.
     */
    static void onEventTagStartTracked(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        // 如果同一事件, 同一参数连续传, 视为同一次时长事件, 那么后面重复的开始事件都忽略.
        if (isCurrentDurationEvent(eventId, tag)) {
            return;
        }

        // 非同一个事件: 上报开始事件, 并结束上一次未结束的时长事件.
        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setIsDuration(true).setIsDurationEnd(false)));
        // An empty tag is still recorded, but it never matches isCurrentDurationEvent and
        // clearDurationChangeEvent later drops it without posting an end.
        addDurationChangeEvent(eventId, tag);
    }

    /**
     * Same flow as onEventTagStartTracked, but it also posts one start per non-empty appended tag
     * under the same event id. Only the main tag is checked for repeats.
     */
    static void onEventTagStartWithAppendTags(String eventId, String tag, List<String> appendTags) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        // 如果同一事件, 同一参数连续传, 视为同一次时长事件, 那么后面重复的开始事件都忽略.
        if (isCurrentDurationEvent(eventId, tag)) {
            return;
        }

        // 非同一个事件: 上报开始事件, 并结束上一次未结束的时长事件.
        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setIsDuration(true).setIsDurationEnd(false)));

        if (appendTags != null && !appendTags.isEmpty()) {
            for (int i = 0; i < appendTags.size(); i++) {
                String item = appendTags.get(i);

                // Null or empty items are skipped here and skipped again when the ends are posted.
                if (TextUtils.isEmpty(item)) {
                    continue;
                }

                ActionHandler.post(new EventAction(new EventData(eventId).setTag(item).setIsDuration(true).setIsDurationEnd(false)));
            }
        }

        // The list object itself is stored, so later changes by the caller alter which end events
        // processAppendTags posts.
        addDurationChangeEvent(eventId, tag, appendTags);
    }

    /**
     * Missing map entries read as empty strings, and an empty tag always yields false. Example:
     * with a/x recorded, a call with a/x returns true and one with a/y returns false.
     */
    private static boolean isCurrentDurationEvent(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(tag)) {
            return false;
        }

        String currDurationId = DURATION_CHANGE_EVENTS.containsKey(EVENT_ID)
                ? (String)DURATION_CHANGE_EVENTS.get(EVENT_ID) : "";
        String currDurationTag = DURATION_CHANGE_EVENTS.containsKey(EVENT_TAG)
                ? (String)DURATION_CHANGE_EVENTS.get(EVENT_TAG) : "";

        return eventId.equals(currDurationId) && tag.equals(currDurationTag);
    }

    private static void addDurationChangeEvent(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        // Ends the previous tracked event before its entries are overwritten; because the clear
        // empties the map, this overload leaves no EVENT_APPEND_TAG entry behind.
        clearDurationChangeEvent(false);

        DURATION_CHANGE_EVENTS.put(EVENT_ID, eventId);
        DURATION_CHANGE_EVENTS.put(EVENT_TAG, tag);
    }

    private static void addDurationChangeEvent(String eventId, String tag, List<String> appendTag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        // Clearing first also posts ends for the previous appended list before it is replaced.
        clearDurationChangeEvent(false);

        DURATION_CHANGE_EVENTS.put(EVENT_ID, eventId);
        DURATION_CHANGE_EVENTS.put(EVENT_TAG, tag);
        DURATION_CHANGE_EVENTS.put(EVENT_APPEND_TAG, appendTag);
    }

    /**
     * Posts an end for the recorded id and tag, then one for each appended tag, and always empties
     * the map even when nothing was posted. With useSessionPauseTime the ends are stamped 30000 ms
     * before now, which matches the pause time when the delayed end action calls this.
     */
    private static void clearDurationChangeEvent(boolean useSessionPauseTime) {
        String eid = DURATION_CHANGE_EVENTS.containsKey(EVENT_ID) ? (String) DURATION_CHANGE_EVENTS.get(EVENT_ID) : "";
        String etag = DURATION_CHANGE_EVENTS.containsKey(EVENT_TAG) ? (String) DURATION_CHANGE_EVENTS.get(EVENT_TAG) : "";
        List<String> appendtag = null;

        // Both the id and the tag must be non-empty; otherwise the entry is discarded without any
        // end event.
        if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(etag)) {
            if (useSessionPauseTime) {
                ActionHandler.post(new EventAction(new EventData(eid, Tools.getTimeMillis() - SESSION_PAUSE_RESET_TIME).setTag(etag).setIsDuration(true).setIsDurationEnd(true)));
            } else {
                ActionHandler.post(new EventAction(new EventData(eid).setTag(etag).setIsDuration(true).setIsDurationEnd(true)));
            }

            Object o = DURATION_CHANGE_EVENTS.containsKey(EVENT_APPEND_TAG) ? DURATION_CHANGE_EVENTS.get(EVENT_APPEND_TAG) : null;
            // The type check guards the unchecked cast; any value other than a List leaves
            // appendtag null.
            if (o != null && o instanceof List<?>) {
                appendtag = (List<String>)o;
            }

            processAppendTags(eid, appendtag, useSessionPauseTime);
        }

        DURATION_CHANGE_EVENTS.clear();
    }

    /**
     * Posts one end per non-empty item with the same timing choice as the main end, and returns at
     * once for an empty id or a null or empty list.
     */
    private static void processAppendTags(String eid, List<String> appendtag, boolean useSessionPauseTime) {
        if (TextUtils.isEmpty(eid)
                || appendtag == null || appendtag.isEmpty()) {
            return;
        }

        for (int i = 0; i < appendtag.size(); i++) {
            String item = appendtag.get(i);
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            if (useSessionPauseTime) {
                ActionHandler.post(new EventAction(new EventData(eid, Tools.getTimeMillis() - SESSION_PAUSE_RESET_TIME).setTag(item).setIsDuration(true).setIsDurationEnd(true)));
            } else {
                ActionHandler.post(new EventAction(new EventData(eid).setTag(item).setIsDuration(true).setIsDurationEnd(true)));
            }
        }
    }

    static void onEventMap(String eventId, Map<String, Object> tags) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags)));
    }

    static void onEventMapFlagged(String eventId, Map<String, Object> tags) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).markHighPriority()));
    }

    static void onEventMapCount(String eventId, Map<String, Object> tags, int count) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).setCount(count)));
    }

    static void onEventMapStart(String eventId, Map<String, Object> tags) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).setIsDuration(true).setIsDurationEnd(false)));
    }

    /**
     * Posts a duration-end event carrying both the tag map and the extra map; the Flagged and
     * Immediate variants build the same event and add high priority or immediate sending.
     */
    static void onEventMapExtra(String eventId, Map<String, Object> tags,
            Map<String, Object> extra) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).setExtraTags(extra).setIsDuration(true).setIsDurationEnd(true)));
    }

    static void onEventMapStartFlagged(String eventId, Map<String, Object> tags) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).setIsDuration(true).setIsDurationEnd(false).markHighPriority()));
    }

    static void onEventMapExtraFlagged(String eventId, Map<String, Object> tags,
            Map<String, Object> extra) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(
                new EventData(eventId).setTags(tags).setExtraTags(extra).setIsDuration(true).setIsDurationEnd(true).markHighPriority()));
    }

    /**
     * The Immediate variants mirror the methods above with setImmediately(true) added.
     */
    static void onEventImmediate(String eventId) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setImmediately(true)));
    }

    static void onEventCountImmediate(String eventId, int count) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setCount(count).setImmediately(true)));
    }

    static void onEventStartImmediate(String eventId) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setIsDuration(true).setIsDurationEnd(false).setImmediately(true)));
    }

    static void onEventEndImmediate(String eventId) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setIsDuration(true).setIsDurationEnd(true).setImmediately(true)));
    }

    static void onEventTagImmediate(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setImmediately(true)));
    }

    static void onEventTagCountImmediate(String eventId, String tag, int count) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setCount(count).setImmediately(true)));
    }

    static void onEventTagStartImmediate(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setIsDuration(true).setIsDurationEnd(false).setImmediately(true)));
    }

    static void onEventTagEndImmediate(String eventId, String tag) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTag(tag).setIsDuration(true).setIsDurationEnd(true).setImmediately(true)));
    }

    static void onEventMapImmediate(String eventId, Map<String, Object> tags) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).setImmediately(true)));
    }

    static void onEventMapCountImmediate(String eventId, Map<String, Object> tags, int count) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).setCount(count).setImmediately(true)));
    }

    static void onEventMapStartImmediate(String eventId, Map<String, Object> tags) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData(eventId).setTags(tags).setIsDuration(true).setIsDurationEnd(false).setImmediately(true)));
    }

    static void onEventMapExtraImmediate(String eventId, Map<String, Object> tags,
            Map<String, Object> extra) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        ActionHandler
                .post(new EventAction(new EventData(eventId).setTags(tags).setExtraTags(extra).setIsDuration(true).setIsDurationEnd(true).setImmediately(true)));
    }

    /**
     * Checks the type instead of an id and builds EventData without an id; raw becomes the tag
     * map.
     */
    static void onTypedEvent(String eventType, Map<String, Object> raw) {
        if (!isInitialized() || TextUtils.isEmpty(eventType)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData().setTags(raw).setEventType(eventType)));
    }

    static void onTypedEventImmediate(String eventType, Map<String, Object> raw) {
        if (!isInitialized() || TextUtils.isEmpty(eventType)) {
            return;
        }

        ActionHandler.post(new EventAction(new EventData().setTags(raw).setEventType(eventType).setImmediately(true)));
    }

    /**
     * Durations of zero or less are clamped to 0, an empty durationId is left off, and a negative
     * progress is left off, so -1 means no progress while 0 is kept. Example: duration -5 and
     * progress 0.5 post duration 0 with progress 0.5.
     */
    static void onDurationEventMap(String eventId, Map<String, Object> eventMap, String durationId,
            long duration, float durationProgress) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        EventData eventData = new EventData(eventId).setTags(eventMap)
                .setDuration(duration <= 0 ? 0 : duration);
        if (!TextUtils.isEmpty(durationId)) {
            eventData = eventData.setTp(durationId);
        }
        if (durationProgress >= 0) {
            eventData = eventData.setProgress(durationProgress);
        }

        ActionHandler.post(new EventAction(eventData));
    }

    /**
     * Same construction as onDurationEventMap, posted with setImmediately(true).
     */
    static void onDurationEventMapImmediate(String eventId, Map<String, Object> eventMap,
            String durationId, long duration, float durationProgress) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        EventData eventData = new EventData(eventId).setTags(eventMap)
                .setDuration(duration <= 0 ? 0 : duration);
        if (!TextUtils.isEmpty(durationId)) {
            eventData = eventData.setTp(durationId);
        }
        if (durationProgress >= 0) {
            eventData = eventData.setProgress(durationProgress);
        }

        ActionHandler.post(new EventAction(eventData.setImmediately(true)));
    }

    /**
     * Same construction as onDurationEventMap, marked high priority.
     */
    static void onDurationEventMapFlagged(String eventId, Map<String, Object> eventMap, String durationId,
            long duration, float durationProgress) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }

        EventData eventData = new EventData(eventId).setTags(eventMap)
                .setDuration(duration <= 0 ? 0 : duration);
        if (!TextUtils.isEmpty(durationId)) {
            eventData = eventData.setTp(durationId);
        }
        if (durationProgress >= 0) {
            eventData = eventData.setProgress(durationProgress);
        }

        ActionHandler.post(new EventAction(eventData.markHighPriority()));
    }
}
