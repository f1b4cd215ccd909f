/*
 * Stand-in for the vcloud preview renderer (a SurfaceView that draws camera frames with GL; a
 * renderer). It keeps the frame size and counts the frames handed to it; it draws nothing.
 */
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NeteaseView extends SurfaceView {

    private int frameWidth;
    private int frameHeight;
    private boolean initialized;
    private long firstFrameTime;
    private int frameCount;

    public NeteaseView(Context context) {
        super(context);
    }

    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        initialized = true;
        frameCount = 0;
        firstFrameTime = 0;
    }

    public void unInit() {
        initialized = false;
    }

    public void setSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void draw(byte[] data, int width, int height) {
        if (!initialized) {
            return;
        }
        if (frameCount == 0) {
            firstFrameTime = System.currentTimeMillis();
        }
        frameCount++;
    }

    /**
     * 收到帧的平均帧率
     */
    public float getRenderFps() {
        long elapsed = System.currentTimeMillis() - firstFrameTime;
        return frameCount < 2 || elapsed <= 0 ? 0f : (frameCount - 1) * 1000f / elapsed;
    }
}
