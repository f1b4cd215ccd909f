/*
 * Contract between DanmakuSurfaceView and its DrawHandler: per-frame drawing plus notices when the
 * loop starts, ends or resumes.
 */
package com.netease.mint.platform.view.surfacedanmu;

/**
 * DrawHandler 帧循环的回调
 */
public interface DMListener {
    /**
     * 画一帧，返回本帧耗时(ms)；返回负数表示没有可画的内容，循环结束
     */
    long drawDanmakus();

    void onAnimationStart();

    void onAnimationEnd();

    void onResume();
}
