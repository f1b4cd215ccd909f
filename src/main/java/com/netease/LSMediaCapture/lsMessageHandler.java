/*
 * Defines the callback contract for the capture SDK's notices. Each constant is a message type
 * passed to handleMessage together with an extra object. Interface fields are implicitly public
 * static final ints. Codes 0 to 22 report failures, while from 23 on, completions, periodic
 * reports and further failures are mixed.
 */
package com.netease.LSMediaCapture;

/**
 * 接收推流信息的接口
 *
 */
public interface lsMessageHandler {
    // 初始化
    int MSG_INIT_LIVESTREAMING_OUTFILE_ERROR = 0;
    int MSG_INIT_LIVESTREAMING_VIDEO_ERROR = 1;
    int MSG_INIT_LIVESTREAMING_AUDIO_ERROR = 2;
    /**
     * Codes 0 to 6 cover failures in output, video and audio setup, in starting and stopping, and
     * in processing audio or video.
     */
    int MSG_START_LIVESTREAMING_ERROR = 3;
    int MSG_STOP_LIVESTREAMING_ERROR = 4;
    int MSG_AUDIO_PROCESS_ERROR = 5;
    int MSG_VIDEO_PROCESS_ERROR = 6;
    // 启动本地预览失败
    int MSG_START_PREVIEW_ERROR = 7;
    // 推流地址错误
    int MSG_RTMP_URL_ERROR = 8;
    // 推流地址未通过鉴权
    int MSG_URL_NOT_AUTH = 9;
    // 发送推流状态失败
    int MSG_SEND_STATICS_LOG_ERROR = 10;
    // 发送心跳包失败
    int MSG_SEND_HEARTBEAT_LOG_ERROR = 11;
    // 音频录制出错
    int MSG_AUDIO_RECORD_ERROR = 12;
    /**
     * Codes 12 to 16 cover audio recording failures: sample rate, hardware parameters, creating
     * the record object and starting to record.
     */
    int MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR = 13;
    int MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR = 14;
    int MSG_NEW_AUDIORECORD_INSTANCE_ERROR = 15;
    int MSG_AUDIO_START_RECORDING_ERROR = 16;
    // 当网络质量太差，应该停推
    int MSG_QOS_TO_STOP_LIVESTREAMING = 17;
    // 硬编下视频数据分析错误
    int MSG_HW_VIDEO_PACKET_ERROR = 18;
    // 初始化水印失败
    int MSG_WATERMARK_INIT_ERROR = 19;
    // 水印图片超过视频界面
    int MSG_WATERMARK_PIC_OUT_OF_VIDEO_ERROR = 20;
    // 水印相关参数错误
    int MSG_WATERMARK_PARA_ERROR = 21;
    // 摄像头启动预览尺寸错误
    int MSG_CAMERA_PREVIEW_SIZE_NOT_SUPPORT_ERROR = 22;

    // 启动预览成功
    int MSG_START_PREVIEW_FINISHED = 23;
    // 启动推流模块成功
    int MSG_START_LIVESTREAMING_FINISHED = 24;
    // 停止推流模块成功
    int MSG_STOP_LIVESTREAMING_FINISHED = 25;
    // 停止视频数据采集成功
    int MSG_STOP_VIDEO_CAPTURE_FINISHED = 26;
    // 停止音频数据采集成功
    int MSG_STOP_AUDIO_CAPTURE_FINISHED = 28;

    // 切换前后摄像头成功
    int MSG_SWITCH_CAMERA_FINISHED = 30;
    // 发送推流状态成功
    int MSG_SEND_STATICS_LOG_FINISHED = 31;
    // 服务器控制主动停止推流
    int MSG_SERVER_COMMAND_STOP_LIVESTREAMING = 32;
    // 发送心跳包成功
    int MSG_SEND_HEARTBEAT_LOG_FINISHED = 33;
    // 摄像头不支持闪光灯
    int MSG_CAMERA_NOT_SUPPORT_FLASH = 34;
    // 推流统计信息获取成功
    int MSG_GET_STATICS_INFO = 35;
    // 检测到网络较差
    int MSG_BAD_NETWORK_DETECT = 36;
    // 截图成功消息
    int MSG_SCREENSHOT_FINISHED = 37;
    // 设置摄像头ID失败
    int MSG_SET_CAMERA_ID_ERROR = 38;
    // 设置涂鸦失败
    int MSG_SET_GRAFFITI_ERROR = 39;
    // 混音结束
    int MSG_MIX_AUDIO_FINISHED = 40;
    // 推流地址格式错误
    int MSG_URL_FORMAT_NOT_RIGHT = 41;
    // 推流地址为空
    int MSG_URL_IS_EMPTY = 42;
    /**
     * From 38 on, failures such as camera id, graffiti, url format, empty url and crop appear
     * among the success messages.
     */
    int MSG_VIDEO_CROP_ERROR = 43;
    // 推流速度计算成功
    int MSG_SPEED_CALC_SUCCESS = 44;
    // 推流速度计算失败
    int MSG_SPEED_CALC_FAIL = 45;
    // 命令开始
    int MSG_CMD_START = 46;
    // 命令结束
    int MSG_CMD_FINISH = 47;

    /**
     * 接收SDK通知函数
     */
    void handleMessage(int msgType, Object extra);
}
