/*
 * Adds the host surface, a cached screen size and a start time to the drawable base. The screen
 * size is read at construction and read again on either orientation change. startTime is stamped
 * on the first draw, so subclasses can measure elapsed time from the moment they first appear.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.tools.UIUtil;

public abstract class ChildDrawView extends ADrawView {
    protected DanmakuSurfaceView surfaceView;

    protected float screenHeight;
    protected float screenWidth;

    /**
     * A value of 0 means the view has not been drawn yet. The first onDraw replaces it with the
     * current time.
     */
    protected long startTime;

    public ChildDrawView(DanmakuSurfaceView danmakuSurfaceView) {
        surfaceView = danmakuSurfaceView;
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void adjustForPortrait() {
        init();
    }

    /**
     * The constructor calls this, so surfaceView must be assigned before the call.
     */
    private void init() {
        screenWidth = UIUtil.getScreenWidth(surfaceView.getContext());
        screenHeight = UIUtil.getScreenHeight(surfaceView.getContext());
    }

    @Override
    protected void adjustForLandscape() {
        init();
    }

    public abstract RectF getDrawPointByTime(long runTime);

}
