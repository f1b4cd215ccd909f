/*
 * Two hooks around each statistics send, called before it starts and after it ends.
 */
package com.netease.LSMediaCapture;

/**
 * StaticsReporter 发送统计期间置位, 释放推流时等待其清除.
 */
interface CaptureStateListener {
    void onStaticsFlagSet();

    void onStaticsFlagClear();
}
