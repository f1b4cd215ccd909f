/*
 * Callbacks for video encode thread start and stop, audio start and errors, and audio capture
 * start and stop.
 */
package com.netease.LSMediaCapture;

/**
 * 采集线程的回调: 音频录制(AudioRecorder)和视频编码线程的起止.
 */
interface AudioCallbackListener {
    void onVideoEncodeThreadStart();

    void onVideoEncodeThreadStop();

    void onAudioStarted();

    void onAudioError(int audioErrorCode);

    void onAudioCaptureStarted();

    void onAudioCaptureStopped();
}
