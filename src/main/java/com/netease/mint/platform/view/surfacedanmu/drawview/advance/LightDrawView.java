/*
 * Draws a thin light-streak bitmap on a timer: each frame onDraw checks the lifetime, asks
 * getDrawPointByTime for the current rectangle and draws the bitmap into it. The streak is hidden
 * for the first 3000 ms after startTime. It then crosses from just off the left edge during
 * 3000–4000 ms while its alpha fades out and back in. initPos builds the resting rectangle
 * pathRect and the reusable rectF, and reruns after every orientation change.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview.advance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.platform.view.surfacedanmu.drawview.BitmapDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.ImageUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class LightDrawView extends BitmapDrawView{
    private static final String TAG = "StarDrawView";

    public LightDrawView(DanmakuSurfaceView surfaceView) {
        super(surfaceView);
        initPos();
        // Set to 4100, a little past the 4000 ms end of the sweep.
        mEndTime = 4100;
        bitmap = ImageUtil.getBitmapById(R.drawable.mint_bg_draw_light);
    }

    private float getLeft(){
        // A negative width puts the right edge at x = 0, so the streak starts fully off screen on
        // the left.
        return -getWidth();
    }

    private int getTop(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),92);
    }

    private int getHeight(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),4);
    }

    private int getWidth(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),132);
    }

    @Override
    public RectF getDrawPointByTime(long l) {
        RectF ret = null;
        l = l - startTime;
        Logger.d(TAG, "getDrawPointByTime() called with: l = [" + l + "]");
        // Returns null, meaning nothing to draw, for 0–3000 ms and for any time outside the
        // windows, including 4000 ms and later.
        if(l >= 0 && l < 3000){
            // 直接在外面停留
        }else if(l >= 3000 && l < 4000){
            rectF.set(pathRect);
            // Alpha follows a V: at 3000 ms r = 500 × 0.0014 = 0.7 (alpha 178), at 3500 ms r = 0
            // (invisible), at 4000 ms back to 0.7.
            float r = Math.abs(l - 3500)*0.0014f;
            paint.setAlpha((int) (255*r));
            applyHorizontalMove(rectF, l, 3000,4000, screenWidth);
            Logger.d(TAG, "getDrawPointByTime() called with: rectF = [" + rectF + "]");
            // The shared rectF is returned and is overwritten on the next call, so callers must
            // use it within the frame.
            ret = rectF;
        }
        return ret;
    }


    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        animationEnd = false;
        // 先判断是否生命周期
        boolean ret = isInLifetime();
        if(!ret){
            animationEnd = true;
            return;
        }

        // 1 获取时间对应的位置，如果为空，说明没到时间
        long l = System.currentTimeMillis();
        RectF rectF = getDrawPointByTime(l);
        if(rectF == null){
            // A null position means the visible window has not started yet, so the animation is
            // not marked ended.
            animationEnd = false;
            return;
        }

        // 如果image为空，就不走了
        Bitmap bm = getBitmap();
        if(bm == null){
            animationEnd = true;
            return;
        }

        if(paint == null){
            paint = new Paint();
        }

        //绘图前保存canvas
        canvas.save();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bm,null,rectF,paint);
        canvas.restore();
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

    private void initPos(){
        float width = getWidth();
        float height = getHeight();

        float left = getLeft();
        float top = getTop();
        float right = left + width;
        float bottom = top + height;
        pathRect = new RectF(left, top, right, bottom);
        rectF = new RectF(pathRect);
    }

}
