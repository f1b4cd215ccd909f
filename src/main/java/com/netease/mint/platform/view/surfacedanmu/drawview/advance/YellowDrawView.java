/*
 * Draws a yellow bitmap banner that enters from beyond the right edge of the screen, holds near
 * the middle, then leaves to the left. initPos builds pathRect as the starting rectangle and rectF
 * as the rectangle that is reused on each call. getDrawPointByTime resets rectF from pathRect and
 * then offsets it according to the time elapsed since startTime. The orientation hooks call
 * initPos again after the superclass adjusts, so the rectangles use the new screen width.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview.advance;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.platform.view.surfacedanmu.drawview.BitmapDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.ImageUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class YellowDrawView extends BitmapDrawView{
    private static final String TAG = "YellowDrawView";

    public YellowDrawView(DanmakuSurfaceView bulletSurfaceView) {
        super(bulletSurfaceView);
        initPos();
        bitmap = ImageUtil.getBitmapById(R.drawable.mint_bg_draw_yellow);
    }

    /**
     * The start rectangle is 201dp by 28dp, placed 66dp from the top and 410dp past the right edge
     * of the screen.
     */
    private void initPos(){
        float giftBackWidth = getWidth();
        float giftBackHeight = getHeight();
        float l = getLeft();
        float t = getTop();
        float r = l + giftBackWidth;
        float b = t + giftBackHeight;
        pathRect = new RectF(l,t,r,b);
        rectF = new RectF(pathRect);
    }

    /**
     * 起始位置在屏幕右侧之外
     * @return
     */
    private float getLeft() {
        return screenWidth + UIUtil.dip2px(PlatformConfig.getAppContext(), 410.0F);
    }

    private int getTop() {
        return UIUtil.dip2px(PlatformConfig.getAppContext(), 66);
    }

    private int getHeight() {
        return UIUtil.dip2px(PlatformConfig.getAppContext(), 28);
    }

    private int getWidth() {
        return UIUtil.dip2px(PlatformConfig.getAppContext(), 201.0F);
    }

    @Override
    public RectF getDrawPointByTime(long time) {
        // Phases in ms from start: 0–600 it stays off screen, 600–1500 it moves in, 1500–7000 it
        // holds, 7000–7500 it moves out, and after that nothing is drawn.
        long l = time - startTime;
        Logger.d(TAG, "getDrawPointByTime() called with: l = [" + l + "]");
        if(l >= 0 && l < 600) {
            rectF.set(pathRect);
        } else if(l >= 600 && l <= 1500) {
            rectF.set(pathRect);
            // The full move distance is handed to applyHorizontalMove together with the 600–1500
            // window.
            applyHorizontalMove(rectF, l, 600, 1500, getMoveDis());
        } else if(l >= 1500 && l < 3000) {
            rectF.set(pathRect);
            rectF.offset(getMoveDis(), 0);
        } else if(l >= 3000 && l < 5000) {
            rectF.set(pathRect);
            rectF.offset(getMoveDis(), 0);
        } else if(l >= 5000 && l < 7000) {
            rectF.set(pathRect);
            rectF.offset(getMoveDis(), 0);
        } else if(l >= 7000 && l < 7500) {
            rectF.set(pathRect);
            rectF.offset(getMoveDis(), 0);
            // An extra shift of -screenWidth on top of the held position carries the banner off
            // the left side.
            applyHorizontalMove(rectF, l, 7000, 7500,-screenWidth);
        } else {
            // Returning null after 7500 ms tells the caller there is nothing to draw.
            return null;
        }

        Logger.d(TAG, "getDrawPointByTime() called with: rectF = [" + rectF + "]");
        return rectF;
    }

    private float getMoveDis() {
        // Gives the left edge of a 340dp span centred on the screen. For example, at a width of
        // 1080px and density 3, this is (1080 − 1020)/2 = 30.
        float paddingLeft = (screenWidth - UIUtil.dip2px(PlatformConfig.getAppContext(), 340.0F))/2 ;
        // The result is negative. With the same numbers, getLeft is 1080 + 1230 = 2310, so the
        // move is 30 − 2310 = −2280px.
        return paddingLeft-getLeft();
    }

    @Override
    protected Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void adjustForLandscape() {
        super.adjustForLandscape();
        initPos();
    }

    @Override
    protected void adjustForPortrait() {
        super.adjustForPortrait();
        initPos();
    }

}
