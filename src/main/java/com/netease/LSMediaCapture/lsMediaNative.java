/*
 * Stand-in for the native push library "livestreaming" (encoders, RTMP muxing and sending: a
 * device). Plain: nothing is encoded or sent. Calls report success (0), InitOutMedia hands the push
 * address back unchanged, statistics stay at zero and timestamps are 0.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.muxer.MediaMuxerCore;
import com.netease.LSMediaCapture.video.ResolutionChange;

/**
 * native端Java native接口集合
 *
 */
public class lsMediaNative {
    public static int SetMuxer(MediaMuxerCore obj) {
        return 0;
    }

    public static int SetReleaseVideo() {
        return 0;
    }

    public static int SetReleaseAudio() {
        return 0;
    }

    public static String InitOutMedia(String url, int width, int height, int stachtotalsize) {
        return url;
    }

    public static int UnInitOutMedia(boolean videoOnly) {
        return 0;
    }

    public static int InitAll() {
        return 0;
    }

    public static int UnInitAll() {
        return 0;
    }

    public static int InitVideo(int videoBps, int videoGop, int ww, int wh, int targetFps, int crf) {
        return 0;
    }

    public static int InitAudio(int inBps, int outBps, int inBuf, int outBuf, int audioInfoFrequency) {
        return 0;
    }

    public static int AudioCapture(byte[] audioBuf, int len) {
        return 0;
    }

    public static int VideoCapture(byte[] videoBuf, int index, int isdrop) {
        return 0;
    }

    public static int AudioEncode() {
        return 0;
    }

    public static int VideoEncode() {
        return 0;
    }

    public static int AudioSendPacket() {
        return 0;
    }

    public static int VideoSendPacket() {
        return 0;
    }

    public static int GetStaticsData(int[] data) {
        return 0;
    }

    // log
    public static int writeLog(String strLog) {
        return 0;
    }

    /**
     * Used only on first initialisation, with the log file path. Later level changes go through
     * changeLogLevel.
     */
    public static int SetLogLevel(boolean debugMode, String path) {
        return 0;
    }

    /**
     * Takes one of lsLogUtil's NATIVE_LOG_* values: 1, 2, 4, 8 or 16.
     */
    public static int changeLogLevel(int level) {
        return 0;
    }


    public static int InitChangeRes(boolean hardWareEncode, boolean pushStream, ResolutionChange obj) {
        return 0;
    }

    public static int AudioWriteMP4() {
        return 0;
    }

    public static int VideoWriteMP4() {
        return 0;
    }

    public static int ReleaseMuxer() {
        return 0;
    }

    public static int updateVideoParam(int videoBps, int videoGop, int crf, int noblockcrop) {
        return 0;
    }

    public static int sendCustomData(String strSei) {
        return 0;
    }

    public static int setSEITmp(boolean pushImmediate, boolean onlysei, long ts) {
        return 0;
    }

    public static int setTimestampTransparency(boolean cameratimestamp) {
        return 0;
    }

    public static long getLastTimeStamp() {
        return 0L;
    }

    public static long getCurrentTimeStamp() {
        return 0L;
    }
}
