/*
 * Animates a star-strip bitmap, 269 dp by 39 dp, that enters from the right edge, settles inside
 * the centred 340 dp band used by the other banners and then leaves to the left.
 * getDrawPointByTime maps time since startTime to a rectangle: hidden for 0–800 ms, entry over
 * 800–1500 ms, held until 7000 ms, exit over 7000–7500 ms, and null afterwards. Every call
 * rebuilds the shared rectF from pathRect, which initPos recreates on orientation changes.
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

public class StarDrawView extends BitmapDrawView{
    private static final String TAG = "StarDrawView";

    public StarDrawView(DanmakuSurfaceView surfaceView) {
        super(surfaceView);
        initPos();
        bitmap = ImageUtil.getBitmapById(R.drawable.mint_bg_draw_start);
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
        // Starts flush against the right edge, just out of view.
        return screenWidth;
    }
    private float getMoveDis(){
        // Target left edge is 64 dp inside the centred 340 dp band; at 1080 px and density 3: 30 +
        // 192 − 1080 = −858 px, landing at x = 222.
        float halfExpect = (screenWidth - UIUtil.dip2px(PlatformConfig.getAppContext(),340))/2 + UIUtil.dip2px(PlatformConfig.getAppContext(),64);
        return halfExpect - screenWidth;
    }

    private int getTop(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),63);
    }

    private int getHeight(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),39);
    }

    private int getWidth(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(), 269);
    }

    @Override
    public RectF getDrawPointByTime(long l) {
        l = l - startTime;
        Logger.d(TAG, "getDrawPointByTime() called with: l = [" + l + "]");
        RectF ret = null;
        if(l >= 0 && l < 800){
            // 直接在外面停留
            rectF.set(pathRect);
            // Returns null during the wait, so the strip is not drawn yet.
            return null;

        }else if(l >= 800 && l <= 1500){
            rectF.set(pathRect);
            applyHorizontalMove(rectF, l, 800,1500, getMoveDis());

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
            // The exit starts from the held position with −screenWidth as the extra distance for
            // the 500 ms window.
            applyHorizontalMove(rectF, l, 7000,7500,-screenWidth);
        }else{
            return null;
        }
        Logger.d(TAG, "getDrawPointByTime() called with: rectF = [" + rectF + "]");
        ret = rectF;
        return ret;
    }



    @Override
    protected Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void adjustForLandscape() {
        super.adjustForLandscape();
        // Rebuilt because getLeft and getMoveDis follow the new screenWidth.
        initPos();
    }

    @Override
    protected void adjustForPortrait() {
        super.adjustForPortrait();
        initPos();
    }


}
