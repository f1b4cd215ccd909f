/*
 * A rounded progress bar view that draws a filled bar with a centered "current/max" label on top.
 * Callers set the maximum and then the current value. setCurrentProgress works out the fill
 * fraction and asks for a redraw. onDraw clips the canvas to a rounded rectangle, paints a grey
 * background, draws the orange bar inset from the edges and centers the count text. The fraction
 * is stored rather than recomputed at draw time, so setMaxProgress must come before
 * setCurrentProgress or the bar will not match the label.
 */
package com.netease.mint.platform.mvp.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.UIUtil;

public class TaskProgressView extends View {
    long maxProgress;
    long currentProgress;
    /**
     * Fill fraction, written only by setCurrentProgress; it stays 0 while the maximum is 0.
     */
    float percent;

    /**
     * Gap between the bar and the view edges, added on top of the view's own padding; 2dp
     * converted through the application context.
     */
    public float paddingLeftRight = UIUtil.dip2px(PlatformConfig.getAppContext(),2);
    public float paddingTopBottom = UIUtil.dip2px(PlatformConfig.getAppContext(),2);
    Paint textPaint = new Paint();
    Paint progressPaint = new Paint();

    public TaskProgressView(Context context) {
        super(context);
        init();
    }

    public TaskProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        progressPaint.setTextSize(UIUtil.dip2px(PlatformConfig.getAppContext(),11));
        progressPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();//保存画布状态
        // This one 2dp radius is used for both the clip outline and the bar's corners.
        int radius = UIUtil.dip2px(PlatformConfig.getAppContext(),2);
        // The clip stays active until canvas.restore at the end, so the background and the bar are
        // both cut to the rounded outline.
        clipRadius(canvas, radius);
        canvas.drawColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_cEAEAEA));
        // When the current value is 0, only the background and the "0/max" text are drawn.
        if (currentProgress > 0) {
            //绘制进度
            float progressTop = paddingTopBottom + getPaddingTop();
            float progressLeft = paddingLeftRight + getPaddingLeft();
            // The left inset is doubled to cover both sides, so right padding is never read.
            // Example: width 100px, inset 4px, no padding gives a max width of 92px, and percent
            // 0.5 gives a bar from x=4 to x=50.
            float maxProgressW = getWidth() - 2 * progressLeft;//最大宽度
            float currentProgressW = percent * maxProgressW;
            float progressH = getHeight() - 2 * progressTop;

            RectF rectF = new RectF(progressLeft, progressTop, progressLeft + currentProgressW, progressTop + progressH);
            progressPaint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_cFF9C52));
            progressPaint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, radius, radius, progressPaint);
        }
        int xCenter = getWidth() / 2;
        int yCenter = getHeight() / 2;
        String text = currentProgress + "/" + maxProgress;
        textPaint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_cb03412));
        textPaint.setTextSize(UIUtil.dip2px(PlatformConfig.getAppContext(),11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        // 计算Baseline绘制的Y坐标
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离

        // Font top is negative and bottom is positive, so this lowers the baseline until the
        // middle of the glyph box sits at yCenter. Example: top -12, bottom 3, yCenter 20 gives 20
        // + 6 - 1.5 = 24.5, truncated to 24.
        int baseLineY = (int) (yCenter - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(text, xCenter, baseLineY, textPaint);
        //不设置取消可能会影响后面View或者后续操作的效果
        canvas.restore();
    }

    private void clipRadius(Canvas canvas, int radius) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        clipRadius(canvas, radius, rect);

    }


    private void clipRadius(Canvas canvas, int radius, RectF rect) {
        // The eight values are the x and y radii of the four corners, all equal here.
        float radiusArray[] = {radius, radius, radius, radius, radius, radius, radius, radius};
        Path path = new Path();
        path.addRoundRect(rect, radiusArray, Path.Direction.CW);
        canvas.clipPath(path);
    }

    public long getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
        // Guards the float division. A zero maximum leaves the bar empty instead of giving an
        // infinite or NaN fraction.
        if (maxProgress == 0) {
            percent = 0;
        } else {
            percent = currentProgress * 1.0F / maxProgress;
        }
        // Only this setter calls invalidate; setMaxProgress on its own does not redraw.
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

}
