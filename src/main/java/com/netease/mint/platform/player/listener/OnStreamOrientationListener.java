package com.netease.mint.platform.player.listener;

/**
 * 获取流的宽、高，调整全屏还是窗口播
 */

public interface OnStreamOrientationListener {

    /**
     * 获取流的宽、高
     * @param width
     * @param height
     */
    void landscapeStream(int width, int height);

    /**
     * 获取不到流的宽、高  窗口播放
     */
    void notSetTop();
}
