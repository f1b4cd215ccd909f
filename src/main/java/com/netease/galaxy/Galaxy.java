package com.netease.galaxy;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Static facade over GalaxyImpl, GalaxyFeedbackImpl and Tools. Apart from the Context kept by
 * init, it holds no state of its own, so every call reflects whatever those classes currently
 * hold.
 */
public class Galaxy {

    /**
     * Values for the status argument of sendNewFeedBack and sendAddedFeedBack; they are passed
     * through as strings.
     */
    public static final String FB_STATUS_NORMAL = "0";
    public static final String FB_STATUS_REPORT = "1";

    public static final String SDK_VERSION = "1.4.0";
    /**
     * Names of manifest meta-data entries, kept here as public constants for callers and other
     * classes to share.
     */
    public static final String META_DATA_NAME_APPID = "APPKEY";
    public static final String META_DATA_NAME_CHANNEL = "Channel";
    public static final String META_DATA_NAME_CHANNEL_PREINSTALLED = "Channel_preinstalled";

    /**
     * Written only by init; read through getContext() by other classes in this package.
     */
    private static Context mContext;

    public static void init(Context context, GalaxyInitCallback callback) {
        // Keeps the application Context rather than the caller's, so this static field never pins
        // an Activity. It is stored before GalaxyImpl.init runs, so anything in that call reading
        // getContext() already sees it. A null context throws here, before GalaxyImpl is touched.
        mContext = context.getApplicationContext();
        GalaxyImpl.init(callback);
    }

    /**
     * Returns null until init has been called. clear() does not reset it, so after clear() it
     * still returns the last application Context.
     */
    static Context getContext() {
        return mContext;
    }

    /**
     * Only releases GalaxyImpl; the stored Context stays set.
     */
    public static void clear() {
        GalaxyImpl.release();
    }

    public static boolean hasInited() {
        return GalaxyImpl.isInitialized();
    }

    /**
     * Reports GalaxyImpl.isSessionFinished() under this name.
     */
    public static boolean isSessionEmpty() {
        return GalaxyImpl.isSessionFinished();
    }

    /**
     * Answers from the constant, so it works before init.
     */
    public static String getVersion() {
        return SDK_VERSION;
    }

    public static String getAppId() {
        return GalaxyImpl.getAppId();
    }


    public static void setSendHighPriorityDataInterval(long sendHighPriorityDataInterval) {
        GalaxyImpl.setSendHighPriorityDataInterval(sendHighPriorityDataInterval);
    }

    public static void setPassport(String passport) {
        GalaxyImpl.setPassport(passport);
    }

    /**
     * Delegates to GalaxyImpl.transformData and returns its result unchanged.
     */
    public static String encrypt(String data) {
        return GalaxyImpl.transformData(data);
    }

    /**
     * Toggles Logger directly, so it can be called before init.
     */
    public static void setLogEnabled(boolean enable) {
        Logger.setEnabled(enable);
    }

    /**
     * This overload only clears the send delay; it does not open a session.
     */
    public static void start() {
        GalaxyImpl.clearSendDelay();
    }

    /**
     * Only sets the send delay to delayTime; no session call is made here.
     */
    public static void start(int delayTime) {
        GalaxyImpl.setSendDelay(delayTime);
    }

    public static void finish() {
        GalaxyImpl.endSession();
    }

    /**
     * Call from each Activity's start and stop so the session is resumed and paused in step with
     * what is visible.
     */
    public static void onActivityStart() {
        GalaxyImpl.resumeSession();
    }

    public static void onActivityStop() {
        GalaxyImpl.pauseSession();
    }

    /**
     * 记录一个事件
     *
     * @param eventId 事件ID
     */
    public static void doEvent(String eventId) {
        GalaxyImpl.onEvent(eventId);
    }

    /**
     * 记录一个带数量的事件
     *
     * @param eventId 事件ID
     * @param count   事件次数
     */
    public static void doEvent(String eventId, int count) {
        GalaxyImpl.onEventCount(eventId, count);
    }

    /**
     * 记录一段持续事件的开始，需跟doStopDurationEvent配对使用
     *
     * @param eventId 事件ID
     */
    public static void doStartDurationEvent(String eventId) {
        GalaxyImpl.onEventStart(eventId);
    }

    /**
     * 记录一段持续事件的结束，需跟doStartDurationEvent配对使用
     *
     * @param eventId 事件ID
     */
    public static void doStopDurationEvent(String eventId) {
        GalaxyImpl.onEventEnd(eventId);
    }

    /**
     * 记录一个事件
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     */
    public static void doEvent(String eventId, String tag) {
        GalaxyImpl.onEventTag(eventId, tag);
    }

    /**
     * 记录一个事件
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     * @param count   事件次数
     */
    public static void doEvent(String eventId, String tag, int count) {
        GalaxyImpl.onEventTagCount(eventId, tag, count);
    }

    /**
     * 记录一段持续事件的开始，需跟doStopDurationEvent配对使用
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     */
    public static void doStartDurationEvent(String eventId, String tag) {
        GalaxyImpl.onEventTagStart(eventId, tag);
    }

    /**
     * 记录一段持续事件的结束，需跟doStartDurationEvent配对使用
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     */
    public static void doStopDurationEvent(String eventId, String tag) {
        GalaxyImpl.onEventTagEnd(eventId, tag);
    }

    /**
     * 记录一次持续事件的切换
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     */
    public static void doDurationChangeEvent(String eventId, String tag) {
        // Despite the start-style name underneath, this is the change call; it takes the same
        // eventId and tag as the start and stop calls.
        GalaxyImpl.onEventTagStartTracked(eventId, tag);
    }

    /**
     * 记录一次持续事件的切换，附带追加的标签
     *
     * @param eventId    事件ID
     * @param tag        事件的标签
     * @param appendTags 追加的标签
     */
    public static void doDurationChangeEvent(String eventId, String tag, List<String> appendTags) {
        GalaxyImpl.onEventTagStartWithAppendTags(eventId, tag, appendTags);
    }

    /**
     * 记录一个事件，附带更详细的参数
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     */
    public static void doEvent(String eventId, Map<String, Object> tags) {
        GalaxyImpl.onEventMap(eventId, tags);
    }

    /**
     * 记录一个事件，高优先级
     *
     * @param eventId 事件ID
     * @param tags    事件的标签
     */
    public static void doEventHighPriority(String eventId, String tags) {
        GalaxyImpl.onEventTagFlagged(eventId, tags);
    }

    /**
     * 记录一个事件，附带更详细的参数，高优先级
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     */
    public static void doEventHighPriority(String eventId, Map<String, Object> tags) {
        GalaxyImpl.onEventMapFlagged(eventId, tags);
    }

    /**
     * 记录一个事件，附带更详细的参数与次数
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     * @param count   事件的次数
     */
    public static void doEvent(String eventId, Map<String, Object> tags, int count) {
        GalaxyImpl.onEventMapCount(eventId, tags, count);
    }

    /**
     * 记录一段持续事件的开始，需跟doStopDurationEvent配对使用，附带更详细的参数
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     */
    public static void doStartDurationEvent(String eventId, Map<String, Object> tags) {
        GalaxyImpl.onEventMapStart(eventId, tags);
    }

    /**
     * 记录一段持续事件的结束，需跟doStartDurationEvent配对使用，附带更详细的参数
     *
     * @param eventId   事件ID
     * @param tags      事件的参数
     * @param extraTags 额外的参数
     */
    public static void doStopDurationEvent(String eventId, Map<String, Object> tags, Map<String, Object> extraTags) {
        // tags should match those given to doStartDurationEvent; extraTags is passed as a separate
        // map.
        GalaxyImpl.onEventMapExtra(eventId, tags, extraTags);
    }

    /**
     * 记录一段持续事件的开始，需跟doStopDurationEventHighPriority配对使用，附带更详细的参数，高优先级
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     */
    public static void doStartDurationEventHighPriority(String eventId, Map<String, Object> tags) {
        GalaxyImpl.onEventMapStartFlagged(eventId, tags);
    }

    /**
     * 记录一段持续事件的结束，需跟doStartDurationEventHighPriority配对使用，附带更详细的参数, 高优先级
     *
     * @param eventId   事件ID
     * @param tags      事件的参数
     * @param extraTags 额外的参数
     */
    public static void doStopDurationEventHighPriority(String eventId, Map<String, Object> tags, Map<String, Object> extraTags) {
        // Pairs with doStartDurationEventHighPriority, not with the normal-priority start.
        GalaxyImpl.onEventMapExtraFlagged(eventId, tags, extraTags);
    }

    /**
     * 记录一个事件 - 立即上报
     *
     * @param eventId 事件ID
     */
    public static void doEventImmediately(String eventId) {
        GalaxyImpl.onEventImmediate(eventId);
    }

    /**
     * 记录一个事件 - 立即上报
     *
     * @param eventId 事件ID
     * @param count   事件次数
     */
    public static void doEventImmediately(String eventId, int count) {
        GalaxyImpl.onEventCountImmediate(eventId, count);
    }

    /**
     * 记录一段持续事件的开始，需跟doStopDurationEventImmediately配对使用 - 立即上报
     *
     * @param eventId 事件ID
     */
    public static void doStartDurationEventImmediately(String eventId) {
        GalaxyImpl.onEventStartImmediate(eventId);
    }

    /**
     * 记录一段持续事件的结束，需跟doStartDurationEventImmediately配对使用 - 立即上报
     *
     * @param eventId 事件ID
     */
    public static void doStopDurationEventImmediately(String eventId) {
        GalaxyImpl.onEventEndImmediate(eventId);
    }

    /**
     * 记录一个事件 - 立即上报
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     */
    public static void doEventImmediately(String eventId, String tag) {
        GalaxyImpl.onEventTagImmediate(eventId, tag);
    }

    /**
     * 记录一个事件 - 立即上报
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     * @param count   事件次数
     */
    public static void doEventImmediately(String eventId, String tag, int count) {
        GalaxyImpl.onEventTagCountImmediate(eventId, tag, count);
    }

    /**
     * 记录一段持续事件的开始，需跟doStopDurationEventImmediately配对使用 - 立即上报
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     */
    public static void doStartDurationEventImmediately(String eventId, String tag) {
        GalaxyImpl.onEventTagStartImmediate(eventId, tag);
    }

    /**
     * 记录一段持续事件的结束，需跟doStartDurationEventImmediately配对使用 - 立即上报
     *
     * @param eventId 事件ID
     * @param tag     事件的标签
     */
    public static void doStopDurationEventImmediately(String eventId, String tag) {
        GalaxyImpl.onEventTagEndImmediate(eventId, tag);
    }

    /**
     * 记录一个事件，附带更详细的参数 - 立即上报
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     */
    public static void doEventImmediately(String eventId, Map<String, Object> tags) {
        GalaxyImpl.onEventMapImmediate(eventId, tags);
    }

    /**
     * 记录一个事件，附带更详细的参数与次数 - 立即上报
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     * @param count   事件的次数
     */
    public static void doEventImmediately(String eventId, Map<String, Object> tags, int count) {
        GalaxyImpl.onEventMapCountImmediate(eventId, tags, count);
    }

    /**
     * 记录一段持续事件的开始，需跟doStopDurationEventImmediately配对使用，附带更详细的参数 - 立即上报
     *
     * @param eventId 事件ID
     * @param tags    事件的参数
     */
    public static void doStartDurationEventImmediately(String eventId, Map<String, Object> tags) {
        GalaxyImpl.onEventMapStartImmediate(eventId, tags);
    }

    /**
     * 记录一段持续事件的结束，需跟doStartDurationEventImmediately配对使用，附带更详细的参数 - 立即上报
     *
     * @param eventId   事件ID
     * @param tags      事件的参数
     * @param extraTags 额外的参数
     */
    public static void doStopDurationEventImmediately(String eventId, Map<String, Object> tags,
                                                      Map<String, Object> extraTags) {
        // Pairs with the Immediately start overloads; mixing them with the normal start and stop
        // calls is a different path in GalaxyImpl.
        GalaxyImpl.onEventMapExtraImmediate(eventId, tags, extraTags);
    }

    /**
     * 记录一个特殊类型的事件
     *
     * @param eventType 事件类型
     * @param tags      事件的参数
     */
    public static void doSpecialEvent(String eventType, Map<String, Object> tags) {
        GalaxyImpl.onTypedEvent(eventType, tags);
    }

    /**
     * 记录一个特殊类型的事件 - 立即上报
     *
     * @param eventType 事件类型
     * @param tags      事件的参数
     */
    public static void doSpecialEventImmediately(String eventType, Map<String, Object> tags) {
        GalaxyImpl.onTypedEventImmediate(eventType, tags);
    }

    /**
     * 记录一个事件，附带时长与进度
     *
     * @param eventId  事件ID
     * @param tags     事件的参数
     * @param tp       类型
     * @param duration 时长
     * @param progress 进度
     */
    public static void doEvent(String eventId, Map<String, Object> tags, String tp,
                               long duration, float progress) {
        GalaxyImpl.onDurationEventMap(eventId, tags, tp, duration, progress);
    }

    /**
     * 记录一个事件，附带时长与进度 - 立即上报
     *
     * @param eventId  事件ID
     * @param tags     事件的参数
     * @param tp       类型
     * @param duration 时长
     * @param progress 进度
     */
    public static void doEventImmediately(String eventId, Map<String, Object> tags,
                                          String tp, long duration, float progress) {
        GalaxyImpl.onDurationEventMapImmediate(eventId, tags, tp, duration, progress);
    }

    /**
     * 记录一个事件，附带时长与进度，高优先级
     *
     * @param eventId  事件ID
     * @param tags     事件的参数
     * @param tp       类型
     * @param duration 时长
     * @param progress 进度
     */
    public static void doEventHighPriority(String eventId, Map<String, Object> tags, String tp,
                                           long duration, float progress) {
        GalaxyImpl.onDurationEventMapFlagged(eventId, tags, tp, duration, progress);
    }

    /**
     * 提交一个反馈
     *
     * @param userEmail 用户邮箱
     * @param feedBack  反馈的内容
     * @param status    反馈状态，{@link #FB_STATUS_NORMAL} 或 {@link #FB_STATUS_REPORT}
     * @return 如果提交反馈成功则返回这条反馈的id
     */
    public static String sendNewFeedBack(String userEmail, String feedBack, String status) {
        // Returns the requester's result directly, so the caller waits until doHttpRequest
        // finishes.
        return GalaxyFeedbackImpl.sendNewFeedback(userEmail, feedBack, status);
    }

    /**
     * 追加一条反馈
     *
     * @param feedbackId      反馈ID
     * @param feedBackContent 内容
     * @param status          反馈状态，{@link #FB_STATUS_NORMAL} 或 {@link #FB_STATUS_REPORT}
     */
    public static int sendAddedFeedBack(String feedbackId, String feedBackContent, String status) {
        // Also waits for the request; the code it returns comes from GalaxyFeedbackImpl's unboxed
        // result.
        return GalaxyFeedbackImpl.sendAddedFeedback(feedbackId, feedBackContent, status);
    }

    public static List<FeedbackReplyBean> getReplyByFeedBackIds(List<String> feedbackIds) {
        // Besides fetching replies, this may send a second request acknowledging them.
        return GalaxyFeedbackImpl.getReplyByFeedBackIds(feedbackIds);
    }

    /**
     * These helpers pass the caller's Context to Tools instead of the one stored by init, so they
     * do not depend on init having run.
     */
    public static String getDeviceId(Context context) {
        return Tools.getDeviceId(context);
    }

    public static String getMac(Context context) {
        return Tools.getMacAddress(context);
    }

    public static String getAndroidId(Context context) {
        return Tools.getAndroidId(context);
    }

    public static String getGalaxyTag(Context context) {
        return Tools.getGalaxyTag(context);
    }

    public static String getNetType(Context context) {
        return Tools.getNetworkType(context);
    }

    /**
     * Stored in Tools, not GalaxyImpl.
     */
    public static void setProg(String prog) {
        Tools.setProg(prog);
    }
}
