/*
 * Draws one bar at the bottom of the view. Its left and right edges are interpolated separately
 * between the bars of the current and next title, so its width changes smoothly when neighbouring
 * titles differ. Title rectangles come from onPositionDataProvide and scroll progress from
 * onPageScrolled, and the scroll state decides whether onPageSelected may move the bar.
 */
package com.netease.mint.platform.view.magicindicator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.mint.platform.view.magicindicator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题下方的一条圆角横线，翻页时从当前标题滑向下一个标题。
 * 宽度模式：MODE_MATCH_EDGE 与标题同宽，MODE_WRAP_CONTENT 与标题文字同宽，MODE_EXACTLY 固定为 lineWidth。
 * lineWidth、lineHeight、roundRadius 的单位是 dp。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final float mDensity;
    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    /**
     * In dp like the other sizes. mLineWidth starts at 0, so MODE_EXACTLY draws a zero-width bar
     * until setLineWidth is called.
     */
    private float mLineHeight = 3;
    private float mRoundRadius;
    private int[] mColors = new int[]{0xff51dbf2};
    private List<Rect> mTitleRects = new ArrayList<>();
    private int mPosition;
    private float mOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setColors(int... colors) {
        // Null or empty input is ignored, so mColors is never empty and the modulo in onDraw
        // cannot divide by zero.
        if (colors != null && colors.length > 0) {
            mColors = colors;
            invalidate();
        }
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleRects) {
        // Keeps the caller's list itself; CommonNavigator refills that same list on each layout,
        // and invalidate redraws with it.
        mTitleRects = titleRects;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While a drag or settle is under way, onPageScrolled already moves the bar, so a
        // selection arriving then does not snap it ahead.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mPosition = position;
            mOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    private float[] lineBounds(Rect title) {
        float left;
        float right;
        if (mMode == MODE_EXACTLY) {
            float width = mLineWidth * mDensity;
            left = title.centerX() - width / 2;
            right = title.centerX() + width / 2;
        } else if (mMode == MODE_WRAP_CONTENT) {
            // About two thirds of the title, close to the width of its text between the paddings.
            float width = title.width() * 2 / 3f;
            // For example, a 90 px title centred at 145 gives a 60 px bar from 115 to 175.
            left = title.centerX() - width / 2;
            right = title.centerX() + width / 2;
        } else {
            left = title.left;
            right = title.right;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleRects == null || mTitleRects.isEmpty()) {
            return;
        }
        // Both indices are clamped to the known titles, so a page beyond the list reuses the last
        // rectangle, and next equals current on the last title.
        int current = Math.min(Math.max(mPosition, 0), mTitleRects.size() - 1);
        int next = Math.min(current + 1, mTitleRects.size() - 1);
        float[] from = lineBounds(mTitleRects.get(current));
        float[] to = lineBounds(mTitleRects.get(next));
        // Example in MODE_MATCH_EDGE: moving from a title spanning 0..90 to one spanning 90..200
        // at offset 0.3 gives left 27 and right 123.
        float left = from[0] + (to[0] - from[0]) * mOffset;
        float right = from[1] + (to[1] - from[1]) * mOffset;
        float height = mLineHeight * mDensity;
        mLineRect.set(left, getHeight() - height, right, getHeight());
        // Colours cycle by title index, so three titles with two colours give title 2 the first
        // colour. The colour switches to the next title's once the offset passes 0.5, rather than
        // blending.
        int colorFrom = mColors[current % mColors.length];
        int colorTo = mColors[next % mColors.length];
        mPaint.setColor(mOffset > 0.5f ? colorTo : colorFrom);
        float radius = mRoundRadius * mDensity;
        canvas.drawRoundRect(mLineRect, radius, radius, mPaint);
    }
}
