/*
 * Holds token, key, URL, session and device fields with no behavior of its own; only enabled
 * starts at a non-default value, true.
 */
package com.netease.LSMediaCapture;

public final class StreamSettings
{
    String userToken;
    String serverUrl;
    String userKey;
    MediaCaptureImpl media_Capture_impl;
    boolean enabled = true;
    // 心跳上报: 推流地址、会话、设备, 失败后下一次心跳打详细日志
    MediaCaptureImpl listener;
    String pushUrl;
    String sessionId;
    String deviceId;
    boolean verboseLog;
}
