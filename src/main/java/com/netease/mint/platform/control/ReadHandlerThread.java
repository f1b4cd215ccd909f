/*
 * Adds nothing to HandlerThread beyond taking the thread name in its constructor.
 */
package com.netease.mint.platform.control;

import android.os.HandlerThread;

/**
 * 读取礼物帧图的工作线程
 */
public class ReadHandlerThread extends HandlerThread {

    public ReadHandlerThread(String name) {
        super(name);
    }
}
