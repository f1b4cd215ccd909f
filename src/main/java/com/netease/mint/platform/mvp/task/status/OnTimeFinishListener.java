/*
 * Callback fired when a task countdown ends or the error panel is tapped.
 */
package com.netease.mint.platform.mvp.task.status;

public interface OnTimeFinishListener{

    void onFinish();
}
