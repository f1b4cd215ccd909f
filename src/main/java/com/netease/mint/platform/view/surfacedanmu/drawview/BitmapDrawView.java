/*
 * Base for pieces that draw one bitmap into a rectangle that changes over time. A piece is live
 * for mEndTime ms, counted from its first draw. Subclasses supply getBitmap and
 * getDrawPointByTime. The base versions of both return null, so this class alone draws nothing.
 * The move helpers give ease-in, ease-out offsets.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;

public abstract class BitmapDrawView extends ChildDrawView {


    public RectF rectF;
    protected RectF pathRect;
    protected Bitmap bitmap;
    protected Paint paint;
    /**
     * Lifetime in milliseconds, measured from startTime. The default is 7500.
     */
    public long mEndTime = 7500;

    public BitmapDrawView(DanmakuSurfaceView danmakuSurfaceView) {
        super(danmakuSurfaceView);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The super call stamps startTime on the first draw, and isInLifetime needs that stamp.
        // While startTime is still 0, the elapsed time equals the current clock and counts as
        // expired.
        super.onDraw(canvas);
        animationEnd = false;
        if (!isInLifetime()) {
            animationEnd = true;
            return;
        }
        //获取当前时间 所画到的点
        final long curTime = System.currentTimeMillis();
        final RectF drawRectF = getDrawPointByTime(curTime);
        // A missing rectangle or bitmap skips the draw but leaves animationEnd false. The group
        // then keeps drawing until the lifetime runs out.
        if (drawRectF == null) {
            animationEnd = false;
            return;
        }
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            animationEnd = false;
            return;
        }
        if (paint == null) {
            paint = new Paint();
        }

        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, null, drawRectF, paint);
    }

    protected boolean isInLifetime() {

        final long now = System.currentTimeMillis();

        // Example: with startTime 1000, a now of 8499 gives 7499, which is live, and 8500 gives
        // 7500, which is expired. If the clock runs backwards, the result is negative and also
        // counts as expired.
        final long startTime = now - this.startTime;
        if (startTime < 0 || startTime >= mEndTime) {
            return false;
        }

        return true;
    }

    @Override
    public RectF getDrawPointByTime(long runTime) {

        return null;
    }

    protected Bitmap getBitmap() {

        return null;
    }

    /**
     * 水平方向先加速后减速移动
     */
    protected void applyHorizontalMove(RectF rectF, final long curTime, final int mAnimateStartTime, final int mAnimateEndTime, float moveDis) {

        // Example with start 1000, end 2000 and moveDis 200: the center is 1500. At 1250 the
        // offset is 200·250²/(500²·2) = 25. At 1500 the second branch gives 200 −
        // 200·500²/(500²·2) = 100. At 2000 the offset is the full 200.
        final long mCenterTime = (mAnimateStartTime + mAnimateEndTime) / 2;

        //水平移动
        if (curTime >= mAnimateStartTime && curTime < mCenterTime) {
            //加速
            float dis = moveDis * (curTime - mAnimateStartTime) * (curTime - mAnimateStartTime) / ((mCenterTime - mAnimateStartTime) * (mCenterTime - mAnimateStartTime) * 2);
            rectF.offset(dis, 0);
        } else {
            //减速
            float dis = moveDis - moveDis * (mAnimateEndTime - curTime) * (mAnimateEndTime - curTime) / ((mCenterTime - mAnimateStartTime) * (mCenterTime - mAnimateStartTime) * 2);
            rectF.offset(dis, 0);
        }
    }

    /**
     * Same ease-in, ease-out curve as applyHorizontalMove, applied along y. The times are floats,
     * so the center time keeps its fraction.
     */
    protected void applyVerticalMove(RectF rectF, final long curTime, final float mAnimateStartTime, final float mAnimateEndTime, float moveDis) {

        final float mCenterTime = (mAnimateStartTime + mAnimateEndTime) / 2;

        //垂直移动
        if (curTime >= mAnimateStartTime && curTime < mCenterTime) {
            //加速
            float dis = moveDis * (curTime - mAnimateStartTime) * (curTime - mAnimateStartTime) / ((mCenterTime - mAnimateStartTime) * (mCenterTime - mAnimateStartTime) * 2);
            rectF.offset(0, dis);
        } else {
            //减速
            float dis = moveDis - moveDis * (mAnimateEndTime - curTime) * (mAnimateEndTime - curTime) / ((mCenterTime - mAnimateStartTime) * (mCenterTime - mAnimateStartTime) * 2);
            rectF.offset(0, dis);
        }
    }
}
