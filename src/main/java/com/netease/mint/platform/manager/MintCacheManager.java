/*
 * Process-wide singleton holding one int that records where the current short-video playback
 * started, chosen from the FROM_* constants. The constant values do not follow their declaration
 * order: FROM_HOME is 1 and FROM_ATTENTION_LIST is 2.
 */
package com.netease.mint.platform.manager;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 缓存短视频播放来源
 *
 */
public class MintCacheManager {
    public static final String TAG = "MintCacheManager";

    /**
     * 观看短视频从视频列表开始提交埋点数据
     */
    public static final int FROM_VIDEO_LIST = 0;

    /**
     * 观看短视频从关注列表开始提交埋点数据
     */
    public static final int FROM_ATTENTION_LIST = 2;

    /**
     * 观看短视频从首页开始提交埋点数据
     */
    public static final int FROM_HOME = 1;

    /**
     * 观看短视频从暂停恢复开始提交埋点数据
     */
    public static final int FROM_PAUSE = 3;

    /**
     * 观看短视频从个人列表开始提交埋点数据(意见反馈和短视频播放的个人主页)
     */
    public static final int FROM_PERSONAL_LIST = 7;

    /**
     * 观看短视频从话题页开始提交埋点数据
     */
    public static final int FROM_TOPIC = 6;

    /**
     * 观看短视频从后台返回开始提交埋点数据
     */
    public static final int FROM_BACKGROUND = 5;

    /**
     * 观看短视频从tab切换开始提交埋点数据
     */
    public static final int FROM_SWITCH = 4;

    /**
     * 观看短视频从深链接-h5跳转过来
     */
    public static final int FROM_H5 = 8;

    /**
     * 观看短视频从系统消息中心跳过来
     */
    public static final int FROM_SYSTEM_MSG = 9;

    /**
     * 观看短视频从推送跳过来
     */
    public static final int FROM_PUSH = 10;

    /**
     * 观看短视频通过未知方式开始
     */
    public static final int FROM_UNKNOWN = 11;

    /**
     * Returns 0, which equals FROM_VIDEO_LIST, until a setter call stores another source.
     */
    public int getPlayShortVideoFromWhere() {
        return playShortVideoFromWhere;
    }

    /**
     * Stores one of the FROM_* source constants.
     */
    public void setPlayShortVideoFromWhere(int fromWhere) {
        // There is no range check, so any int is stored. FromType is not applied to the parameter,
        // so lint does not flag other values here.
        playShortVideoFromWhere = fromWhere;
    }

    private int playShortVideoFromWhere;

    /**
     * 短视频播放来源
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FROM_VIDEO_LIST, FROM_ATTENTION_LIST, FROM_HOME, FROM_TOPIC, FROM_BACKGROUND, FROM_SWITCH, FROM_PERSONAL_LIST, FROM_H5, FROM_SYSTEM_MSG})
    public @interface FromType {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even under concurrent calls.
     */
    private static class MintCacheManagerHolder {
        private static MintCacheManager sInstance = new MintCacheManager();
    }

    private MintCacheManager() {
    }

    public static MintCacheManager getInstance() {
        return MintCacheManagerHolder.sInstance;
    }


    public void cleanCache() {

    }
}
