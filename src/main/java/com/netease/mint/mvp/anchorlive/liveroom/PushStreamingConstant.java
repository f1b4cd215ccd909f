/*
 * Holds fixed Chinese message strings for the push-streaming flow. The first group is error texts
 * for preview, audio, RTMP, network and camera failures; the rest are banner lines framed by rows
 * of equals signs that mark steps in the logs. StartLiveProcessor, for one, logs PREVIEW_LIVE
 * ahead of the preview request URL and response, and logs RESTART_LIVE when the anchor opens a new
 * room.
 */
package com.netease.mint.mvp.anchorlive.liveroom;

/**
 * Declared final and has only static string fields, so it cannot be subclassed.
 */
public final class PushStreamingConstant {

    /**
     * Text: network QoS is very poor and the video bitrate tier has dropped to the lowest.
     */
    public static final String QOS_TO_STOP_LIVESTREAMING = "网络QoS极差，视频码率档次降到最低";
    // 视频预览出错，可能是获取不到camera的使用权限
    public static final String START_PREVIEW_ERROR = "视频预览出错，可能是获取不到camera的使用权限";

    // 设置的音频硬件编码参数不支持
    public static final String AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR = "设置的音频硬件编码参数不支持";

    // 设置的音频采样率不支持
    public static final String AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR = "设置的音频采样率不支持";

    // RTMP URL连接出错
    public static final String RTMP_URL_ERROR = "RTMP URL连接出错:";

    // 音频采集出错，获取不到麦克风的使用权限
    public static final String AUDIO_RECORD_ERROR = "音频采集出错，获取不到麦克风的使用权限";

    /**
     * Text: video frame rate and bitrate have both been 0 for a full minute.
     */
    public static final String BAD_NETWORK_DETECT = "连续一分钟视频帧率和码率都是0的消息";

    /**
     * Text: the camera does not support the capture resolution the user set.
     */
    public static final String CAMERA_NOT_SUPPORT_FLASH = "用户所设置的采集分辨率，摄像头并不支持";

    // 推流sdk类型
    public static final String SDK_TYPE = "推流方式: ";

    // 推流url格式不正确
    public static final String URL_FORMAT_NOT_RIGHT = "推流url格式不正确";

    // 初始化推流sdk
    public static final String INIT_PUSHSTREAMING_SDK = "===================初始化推流SDK===================";

    /**
     * Banners for streaming moving to the background and returning to the foreground.
     */
    public static final String RESUME_BACKGROUND = "===================推流切换到后台===================";
    public static final String RESUME_FOREGROUND = "===================推流恢复到前台===================";

    /**
     * Banners naming server interfaces: continue live, stop live, set live status, is-live check,
     * room info, preview and start live.
     */
    public static final String CONTINUE_LIVE = "===================继续直播接口===================";
    public static final String STOP_LIVE = "===================下播接口===================";
    public static final String SET_LIVE = "===================设置直播状态接口===================";
    public static final String IS_LIVEING = "===================是否在直播中接口===================";
    public static final String GET_LIVEROOM_INFO = "===================获取直播房间信息接口===================";
    public static final String PREVIEW_LIVE = "===================预览接口初始化===================";
    public static final String START_LIVE = "===================开始直播接口初始化===================";


    /**
     * Banners for a push init error, for creating the SDK preview parameters, and for restarting
     * the live.
     */
    public static final String INIT_LIVESTREAMING_ERROR = "===================初始化推流出错===================";
    public static final String SETTING_PREVIEW_PARAMETERS = "===================创建初始化推流sdk参数===================";
    public static final String RESTART_LIVE = "===================重新开始直播===================";

    /**
     * Banners for stopping the push failing or succeeding.
     */
    public static final String  STOP_PUSHSTREAMING_FAILE = "===================结束推流失败===================";

    public static final String STOP_PUSHSTREAMING_SUCCESS ="===================结束推流成功===================";

    /**
     * Banners for starting the push failing, succeeding or beginning, for preview opened, and for
     * the camera preview starting.
     */
    public static final String START_PUSHSTREAMING_FAILE = "===================开始推流失败===================";
    public static final String START_PUSHSTREAMING_SUCCESS = "===================开始推流成功===================";
    public static final String START_PUSHSTREAMING = "===================开始推流===================";
    public static final String START_PREVIEW_FINISHED = "===================开启预览成功===================";
    public static final String START_VIDEO_PREVIEW = "===================开启摄像头预览===================";
}
