/*
 * Animates a wide purple banner bitmap, 340 dp by 65 dp, that slides in from just past the right
 * edge, stays centred and then slides out to the left. getDrawPointByTime turns time since
 * startTime into a rectangle: entry over 0–1500 ms, centred until 7000 ms, exit over 7000–7500 ms,
 * and null at any other time. Each call copies pathRect into the shared rectF and offsets it.
 * initPos rebuilds both after orientation changes because the start position and move distance
 * depend on screenWidth.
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

public class PurpleDrawView extends BitmapDrawView{
    private static final String TAG = "PurpleDrawView";

    public PurpleDrawView(DanmakuSurfaceView surfaceView) {
        super(surfaceView);
        initPos();
        bitmap = ImageUtil.getBitmapById(R.drawable.mint_bg_draw_purple);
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

    private float getLeft(){
        // 30 dp beyond the right edge, so the banner begins just out of view.
        return screenWidth + UIUtil.dip2px(PlatformConfig.getAppContext(),30);
    }
    private int getTop(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),52);
    }

    private int getHeight(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),65);
    }

    private int getWidth(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(), 340);
    }

    @Override
    public RectF getDrawPointByTime(long l) {
        l = l - startTime;
        Logger.d(TAG, "getDrawPointByTime() called with: l = [" + l + "]");

        // There is no hidden wait here: entry begins right at startTime.
        if(l >= 0 && l < 1500){
            rectF.set(pathRect);
            applyHorizontalMove(rectF, l, 0,1500, getMoveDis());

        }else if(l >= 1500 && l < 3000){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);

        }else if(l >= 3000 && l < 5000){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);

        }else if(l >= 5000 && l < 7000){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);

        }else if(l >= 7000 && l < 7500){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);
            applyHorizontalMove(rectF, l, 7000,7500,-screenWidth);
        }else{
            // Negative elapsed time, or 7500 ms and later, returns null.
            return null;
        }
        Logger.d(TAG, "getDrawPointByTime() called with: rectF = [" + rectF + "]");
        return rectF;
    }
    private float getMoveDis(){
        // Distance that brings the left edge to (screenWidth − 340 dp)/2, centring the banner;
        // e.g. 1080 px at density 3 gives 30 − 1170 = −1140 px.
        float halfExpect = (screenWidth - UIUtil.dip2px(PlatformConfig.getAppContext(),340))/2;
        return halfExpect - getLeft();
    }

    @Override
    protected Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void adjustForLandscape() {
        super.adjustForLandscape();
        // Rebuilt because the start position and move distance follow the new screenWidth.
        initPos();
    }

    @Override
    protected void adjustForPortrait() {
        super.adjustForPortrait();
        initPos();
    }


}
