/*
 * Holds the event ID strings and type markers used for analytics and forwards each reporting call
 * straight to Galaxy's static methods. Single events go through doEvent or onEvent, and timed
 * events through a start call and a stop call, with overloads taking either a string or a map of
 * data. Only doEvent with a map and onEvent log before forwarding, through Logger and
 * android.util.Log respectively.
 */
package com.netease.mint.tools;

import android.util.Log;

import com.netease.galaxy.Galaxy;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * Galaxy事件上报管理类
 */
public class GalaxyEventManager {

    /**
     * Log tag used only by onEvent.
     */
    private static final String TAG = "GalaxyEventManager";

    public static final String SHOWAD = "SHOWAD";// 专题展示广告位事件ID
    /**
     * 启动激活
     */
    public static final String ACTIVATION = "ACTIVATION";

    /**
     * 展示问题
     */
    public static final String SHOW_QUESTION = "SHOWQUESTION";

    /**
     * 发出去的答案
     */
    public static final String ANSWER = "ANSWER";

    /**
     * 迟到警告
     */
    public static final String LATE_CAUTION="LATECAUTION";

    /**
     * 答题展示界面
     */
    public static final String SHOWANSWER="SHOWANSWER";
    /**
     * 复活
     */
    public static final String REVIVE="REVIVE";
    /**
     * 锚点流失
     */
    public static final String LEAK_ANCHOR="LEAKANCHOR";
    /**
     * 公告
     */
    public static final String NOTICE="NOTICE";
    /**
     * 关注主播
     */
    public static final String FOLLOW="FOLLOW";
    /**
     * 进入直播间
     */
    public static final String ENTER_ROOM="ENTERROOM";
    /**
     * 退出直播间
     */
    public static final String EXIT_ROOM="EXITROOM";
    /**
     * 进入直播状态
     */
    public static final String ENTER_LIVE_STATE="ENTERLIVESTATE";
    /**
     * 退出直播状态
     */
    public static final String EXIT_LIVE_STATE="EXITLIVESTATE";
    /**
     * 分享战报
     */
    public static final String SHARE_NEWS="SHARE_NEWS";
    /**
     * 分享mint
     */
    public static final String SHARE_MINT="SHARE_MINT";


    /**
     * 小视频，直播事件类型标识
     */
    public static final String EVENT_MINT_TYPE_VIDEO = "mintvideo";
    /**
     * None of the methods here read these type markers; they are exposed only as constants.
     */
    public static final String EVENT_MINT_TYPE_LIVE = "mint";
    public static final String EVENT_MINT_TYPE_TOPIC = "minttopic";


    /**
     * 本地网页拉取zip文件失败
     */
    public static final String OFFLINE_GET_ZIP_FAILED = "Offline_GetZipFailed";
    /**
     * 本地zip打开失败
     */
    public static final String OFFLINE_LOCAL_ZIP_FAILED = "Offline_LocalZipFailed";
    /**
     * 打开了本地网页
     */
    public static final String OFFLINE_OPEN_LOCAL_WEB = "Offline_OpenLocalWeb";
    /**
     * 降级打开在线网页
     */
    public static final String OFFLINE_OPEN_ONLINE_WEB = "Offline_OpenOnlineWeb";

    /**
     * 执行打点事件。
     *
     * @param eventId Galaxy后台配置的事件id。
     * @param eventData 事件参数，可以为空。
     */
    public static void doEvent(final String eventId, String eventData) {
        // Passes the ID and string data through unchanged; any checking is left to Galaxy.
        Galaxy.doEvent(eventId, eventData);
    }

    /**
     * 执行开始时间段打点事件。
     *
     * @param eventId  Galaxy后台配置的事件id。
     * @param eventData 事件参数，可以为空。
     */
    public static void startEvent(final String eventId, String eventData) {
        Galaxy.doStartDurationEvent(eventId, eventData);
    }

    /**
     * 执行结束时间段打点事件。
     *
     * @param eventId  Galaxy后台配置的事件id。
     * @param eventData 事件参数，可以为空。
     */
    public static void stopEvent(final String eventId, String eventData) {
        Galaxy.doStopDurationEvent(eventId, eventData);
    }


    /**
     * map传递参数
     */
    public static void doEvent(final String eventId, Map<String, Object> tags) {
        // tags must not be null here, because toString is called on it for the debug log before
        // forwarding.
        Logger.d(eventId, tags.toString(), 0);
        Galaxy.doEvent(eventId, tags);
    }

    public static void doEvent(final String eventId, Map<String, Object> tags, int hitType) {
        // hitType is forwarded unchanged.
        Galaxy.doEvent(eventId, tags, hitType);
    }

    /**
     * 执行开始时间段打点事件。
     *
     * @param eventId  Galaxy后台配置的事件id。
     * @param tags 事件参数，可以为空。
     */
    public static void doStartDurationEvent(String eventId, Map<String,Object> tags){
        Galaxy.doStartDurationEvent(eventId,tags);
    }

    /**
     * 执行结束时间段打点事件。
     *
     * @param eventId  Galaxy后台配置的事件id。
     * @param tags 事件参数，可以为空。
     */
    public static void doStopDurationEvent(String eventId, Map<String,Object> tags){
        // This map-based stop passes null as Galaxy's third argument, while the matching start
        // call uses the two-argument form.
        Galaxy.doStopDurationEvent(eventId,tags,null);
    }


    /**
     * 通过map作为参数,数据上抛
     */
    public static void onEvent(String eventId,Map<String, Object> attributes){
        // A null eventId or null attributes is logged as an empty string, but the nulls themselves
        // are still forwarded.
        Log.i(TAG, String.format("onEvent:eventId=%s,attributes=%s", eventId==null?"":eventId,attributes==null?"":attributes.toString()));
        Galaxy.doEvent(eventId,attributes);
    }


}
