/*
 * Declares the Java entry points into the livestreaming native library, which is loaded during
 * class initialisation. The capture, encode, send, muxer and statistics calls pass buffers and
 * settings across, and each returns an int or value from the native side. The log group is driven
 * by lsLogUtil: SetLogLevel with the file path on first setup, changeLogLevel with a bit value,
 * and writeLog for each formatted line.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.muxer.MediaMuxerCore;
import com.netease.LSMediaCapture.video.ResolutionChange;

/**
 * native端Java native接口集合
 *
 */
public class lsMediaNative {
    static {
        // Runs once, on first use of the class; if the library cannot be loaded, that first use
        // fails with an error and no native method is reachable.
        System.loadLibrary("livestreaming");
    }

    public static native int SetMuxer(MediaMuxerCore obj);

    public static native int SetReleaseVideo();

    public static native int SetReleaseAudio();

    public static native String InitOutMedia(String url, int width, int height, int stachtotalsize);

    public static native int UnInitOutMedia(boolean videoOnly);

    public static native int InitAll();

    public static native int UnInitAll();

    public static native int InitVideo(int videoBps, int videoGop, int ww, int wh, int targetFps, int crf);

    public static native int InitAudio(int inBps, int outBps, int inBuf, int outBuf, int audioInfoFrequency);

    public static native int AudioCapture(byte[] audioBuf, int len);

    public static native int VideoCapture(byte[] videoBuf, int index, int isdrop);

    public static native int AudioEncode();

    public static native int VideoEncode();

    public static native int AudioSendPacket();

    public static native int VideoSendPacket();

    public static native int GetStaticsData(int[] data);

    // log
    public static native int writeLog(String strLog);

    /**
     * lsLogUtil calls this only when it has just created a new log file, passing its static debug
     * flag and the full file path.
     */
    public static native int SetLogLevel(boolean debugMode, String path);

    /**
     * Receives one of the bit values 1, 2, 4, 8 or 16 that setNativeLogLevel maps from LogLevel.
     */
    public static native int changeLogLevel(int level);


    public static native int InitChangeRes(boolean hardWareEncode, boolean pushStream, ResolutionChange obj);

    public static native int AudioWriteMP4();

    public static native int VideoWriteMP4();

    public static native int ReleaseMuxer();

    public static native int updateVideoParam(int videoBps, int videoGop, int crf, int noblockcrop);

    public static native int sendCustomData(String strSei);

    public static native int setSEITmp(boolean pushImmediate, boolean onlysei, long ts);

    public static native int setTimestampTransparency(boolean cameratimestamp);

    public static native long getLastTimeStamp();

    public static native long getCurrentTimeStamp();
}
