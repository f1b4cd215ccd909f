/*
 * Draws a horizontal timeline strip with a thin playhead bar and, in repeat or slow modes, a
 * second bitmap marker, and lets the user drag either one. Positions are kept as percentages from
 * 0 to 100 and turned into pixels by getX, using the width recorded in initViews when the size
 * changes. In filter mode it also paints coloured spans. endAddingFilter rebuilds those spans from
 * filter time ranges, and between addingFilter and endAddingFilter onDraw paints a live span
 * growing from the recorded start to the playhead. Drags are reported through the listener set
 * with setOndataChanged, and no touch is handled until one is set.
 */
package com.meicam.wangyi.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.wangyi.EffectActivity;
import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.TimeFilterInfo;
import com.meicam.wangyi.utils.Util;

import java.util.ArrayList;

public class FxSeekView extends View {

    /**
     * One paint is reused for every fill and bitmap in onDraw, so each drawing step sets its
     * colour first.
     */
    Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixel positions of the two indicators from the last onDraw, before clamping; onTouchEvent
     * hit-tests against these, so they only become useful after the view has been drawn once.
     */
    float firstPointX;
    float secondPointX;
    int leftRightSpace;
    int topBottomSpace;
    int controlRadius;
    float len;

    private final int MINVALUE = 0;
    private final int MAXVALUE = 100;
    /**
     * Indicator values are percentages of the timeline; touch input clamps them to 0..100.
     */
    float m_firstValue = 0;
    float m_maxValue = 100;
    float m_secondValue = 70;
    boolean m_isTwoProgressIndicator = true;
    RangeProgressBar.OnDataChanged ondataChanged;

    RectF m_rectf = new RectF();
    int bgColor = 0;
    private RectF m_first_indicator_rectf;
    private RectF m_second_indicator_rectf;
    private Bitmap m_second_indicator_img;
    private int m_2_px;
    private int m_3_px;
    private int m_5_px;
    private float m_width;
    boolean isMovedFirst;
    boolean isMovedSecond;

    int dip5;

    private float curPos;

    /**
     * Finished filter spans in pixel coordinates, rebuilt on each endAddingFilter and painted only
     * in filter mode.
     */
    ArrayList<RectInfo> rectInfoList = new ArrayList<>();
    boolean filterMode = false;
    int tlFxMode = EffectActivity.TIMEMODE_NONE;
    boolean addingFilter = false;
    /**
     * Playhead value at the moment addingFilter was called; the live span runs between this and
     * the current playhead.
     */
    float curStartValue = 0;
    int curFxColor = 0;

    public FxSeekView(Context context) {
        super(context);
        // Loads the bitmap for the second indicator and pixel sizes for 2, 3 and 5 dp, which
        // onDraw uses for the playhead bar, its corner radius and the strip insets.
        m_second_indicator_img = BitmapFactory.decodeResource(getResources(), R.mipmap.nv_time_effect);
        m_2_px = Util.dip2px(getContext(), 2);
        m_3_px = Util.dip2px(getContext(), 3);
        m_5_px = Util.dip2px(getContext(), 5);
    }

    public FxSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_second_indicator_img = BitmapFactory.decodeResource(getResources(), R.mipmap.nv_time_effect);
        m_2_px = Util.dip2px(getContext(), 2);
        m_3_px = Util.dip2px(getContext(), 3);
        m_5_px = Util.dip2px(getContext(), 5);
    }

    private void initViews() {
        dip5 = Util.dip2px(getContext(), 5);
        leftRightSpace = dip5 * 3;
        topBottomSpace = dip5 * 2;

        // m_width and len stay zero until the first size change calls this, so getX returns 0 for
        // any value before layout.
        len = getWidth() - leftRightSpace * 2;
        m_paint.setStyle(Paint.Style.FILL);
        controlRadius = dip5 * 5;
        m_width = getWidth();
    }

    /**
     * Any call leaves filter mode; a value matching no case keeps the previous indicator and
     * background settings but is still stored in tlFxMode.
     */
    public void setFxMode(int fxMode) {
        filterMode = false;
        switch (fxMode) {
            case EffectActivity.TIMEMODE_NONE:
                m_isTwoProgressIndicator = false;
                bgColor = 0;
                break;
            case EffectActivity.TIMEMODE_REPEAT:
                m_isTwoProgressIndicator = true;
                bgColor = 0;
                break;
            case EffectActivity.TIMEMODE_SLOW:
                m_isTwoProgressIndicator = true;
                bgColor = 0;
                break;
            case EffectActivity.TIMEMODE_REVERSE:
                m_isTwoProgressIndicator = false;
                // Reverse mode shows only the playhead, over a coloured background instead of the
                // transparent one.
                bgColor = Color.parseColor("#b200abfc");
                break;
        }
        tlFxMode = fxMode;
        invalidate();
    }

    /**
     * Hides the second indicator and turns on span painting in onDraw; tlFxMode keeps the last
     * time-effect mode, which decides the direction of the live span.
     */
    public void setFilterMode() {
        filterMode = true;
        m_isTwoProgressIndicator = false;
        bgColor = 0;
        invalidate();
    }

    /**
     * Records the colour and start point only; the live span appears at the next redraw, for
     * example after setFirstValue moves the playhead.
     */
    public void addingFilter(String fxName) {
        addingFilter = true;
        curFxColor = getRectColor(fxName);
        curStartValue = m_firstValue;
    }

    public boolean isAddingFilter() {
        return addingFilter;
    }

    /**
     * Replaces all spans with one per filter info; each in and out point becomes a percentage of
     * tlDuration and then pixels. Example with width 1000 and duration 10,000,000: in 2,500,000
     * and out 4,000,000 give 25 and 40 percent, so 250 to 400 px.
     */
    public void endAddingFilter(ArrayList<TimeFilterInfo> tlFilterInfos, long tlDuration) {
        addingFilter = false;
        rectInfoList.clear();
        for(int i=0;i<tlFilterInfos.size();i++) {
            TimeFilterInfo info = tlFilterInfos.get(i);
            RectInfo rectInfo = new RectInfo();
            rectInfo.color = getRectColor(info.getName());
            float leftX = getX((float) info.getInPoint()/tlDuration*100f);
            // Clamping keeps the left edge on the strip and the right edge no smaller than the
            // left, so a range that ends before it starts gives a zero-width span.
            if(leftX < 0f) {
                leftX = 0f;
            }
            if(leftX > m_width) {
                leftX = m_width;
            }
            float rightX = getX((float) info.getOutPoint()/tlDuration*100f);
            if(rightX < leftX) {
                rightX = leftX;
            }
            if(rightX > m_width) {
                rightX = m_width;
            }
            // Filters added in reverse mode are mirrored across the width: the 250..400 example
            // becomes 600..750.
            if(info.addInReverseMode()) {
                float tmp = rightX;
                rightX = getWidth()-leftX;
                leftX = getWidth()-tmp;
            }
            // Spans use the same 5 dp top and bottom insets as the background strip.
            rectInfo.rect = new RectF(leftX, m_5_px, rightX, getHeight()-m_5_px);
            rectInfoList.add(rectInfo);
        }
        invalidate();
    }

    private void reverseRect() {
        ArrayList<RectInfo> tmp = new ArrayList<>();
        float width = getWidth();
        for(int i=0;i<rectInfoList.size();i++) {
            RectInfo info = rectInfoList.get(i);
            RectInfo newInfo = new RectInfo();
            newInfo.color = info.color;
            float l = width-info.rect.right;
            float r = width-info.rect.left;
            newInfo.rect = new RectF(l, m_5_px, r, getHeight()-m_5_px);
            tmp.add(newInfo);
        }
        rectInfoList.clear();
        rectInfoList = tmp;
    }

    /**
     * The first fragment found in fxName picks the colour; a name matching none gives 0, a fully
     * transparent colour, so its span is invisible.
     */
    private int getRectColor(String fxName) {
        if (fxName.contains("C6273A8F-C899-4765-8BFC-E683EE37AA84")) {
            return EffectActivity.SOUL_COLOR;
        } else if (fxName.contains("6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8")) {
            return EffectActivity.IMAGE_COLOR;
        } else if (fxName.contains("A8A4344D-45DA-460F-A18F-C0E2355FE864")) {
            return EffectActivity.SHAKE_COLOR;
        } else if (fxName.contains("1CEE3777-A813-4378-AD52-7B264BD0CC4D")) {
            return EffectActivity.WAVE_COLOR;
        } else if (fxName.contains("C02204D0-F3C3-495E-B65C-9F2C79E68573")) {
            return EffectActivity.BLACK_MAGIC_COLOR;
        } else if (fxName.contains("Video Echo")) {
            return EffectActivity.HALLUCINATION_COLOR;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before layout gives the view a width.
        if (getWidth() == 0) {
            return;
        }
        m_paint.setColor(bgColor);
        m_rectf.left = 0;
        m_rectf.top = m_5_px;
        m_rectf.right = getWidth();
        m_rectf.bottom = getHeight() - m_5_px;
        canvas.drawRect(m_rectf,m_paint);

        // The playhead bar is 2 * m_3_px wide and centred on x, so x is clamped to keep the whole
        // bar inside the view at 0 and 100 percent.
        firstPointX = getX(m_firstValue);
        float x = firstPointX;
        if(x < m_3_px) {
            x = m_3_px;
        }
        if(x > m_width - m_3_px) {
            x = m_width - m_3_px;
        }
        // Spans are painted before the indicators so the indicators stay on top.
        if(filterMode) {
            drawRects(canvas);
            if(addingFilter) {
                float curX = getX(curStartValue);
                float l = curX;
                float r = x;
                // In reverse mode the start point becomes the right edge and the playhead the left
                // edge.
                if(tlFxMode == EffectActivity.TIMEMODE_REVERSE) {
                    l = x;
                    r = curX;
                }
                if(l < 0f) {
                    l = 0f;
                }
                // If the playhead is on the wrong side of the start point, the span collapses to
                // zero width at r rather than inverting.
                if(l > r) {
                    l = r;
                }
                RectF curRec = new RectF(l, m_5_px, r, getHeight()-m_5_px);
                m_paint.setColor(curFxColor);
                canvas.drawRect(curRec,m_paint);
            }
        }

        m_paint.setColor(ContextCompat.getColor(getContext(), R.color.nv_colorThumbViewSelected));
        m_first_indicator_rectf = new RectF(x-m_3_px, 0, x+m_3_px, getHeight());
        canvas.drawRoundRect(m_first_indicator_rectf, m_2_px, m_2_px, m_paint);

        // The marker bitmap is clamped by half its width so it stays fully visible, the same
        // scheme as the playhead bar.
        if (m_isTwoProgressIndicator) {
            secondPointX = getX(m_secondValue);
            x = secondPointX;
            if(x < (m_second_indicator_img.getWidth()/2)) {
                x = (m_second_indicator_img.getWidth()/2);
            }
            if(x > m_width - (m_second_indicator_img.getWidth()/2)) {
                x = m_width - (m_second_indicator_img.getWidth()/2);
            }
            m_second_indicator_rectf = new RectF(x-(m_second_indicator_img.getWidth()/2), 0,
                    x+(m_second_indicator_img.getWidth()/2), getHeight());
            canvas.drawBitmap(m_second_indicator_img, null, m_second_indicator_rectf, m_paint);
        }
    }

    /**
     * Spans are drawn in list order, so later ones cover earlier ones where they overlap.
     */
    private void drawRects(Canvas canvas) {
        for(int i=0;i<rectInfoList.size();i++) {
            RectInfo rectInfo = rectInfoList.get(i);
            m_paint.setColor(rectInfo.color);
            canvas.drawRect(rectInfo.rect, m_paint);
        }
    }

    /**
     * One finished span, holding its fill colour and pixel rectangle; endAddingFilter always
     * replaces the default rectangle.
     */
    private class RectInfo {
        int color;
        RectF rect = new RectF(0, Util.dip2px(getContext(), 4), 0, Util.dip2px(getContext(), 28));
        boolean flag = false;
    }

    /**
     * Converts a percentage to pixels: with m_width 1000, value 25 gives 250.
     */
    private float getX(float value) {
        return (m_width * value) * 1.0f / 100;
    }

    /**
     * True when x lies strictly within controlRadius (25 dp) on either side of lastPosition.
     */
    private boolean isInArea(float lastPosition, float x) {
        if (x < lastPosition + controlRadius && lastPosition - controlRadius < x) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also updates curPos, which onTouchEvent later overwrites with the raw touch x.
     */
    public void setFirstValue(float firstValue) {
        m_firstValue = firstValue;
        curPos = getX(firstValue);
        invalidate();
    }

    public void setSecondValue(float secondValue) {
        m_secondValue = secondValue;
        invalidate();
    }

    /**
     * Events are consumed only when a listener is set; otherwise this returns false and the drag
     * flags are left untouched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isEvent = false;
        if (ondataChanged != null) {
            curPos = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The second indicator wins when both hit areas contain the touch; a press
                    // outside both selects nothing, so later moves are ignored.
                    if (m_isTwoProgressIndicator && isInArea(secondPointX, event.getX())) {
                        isMovedSecond = true;
                    } else if (isInArea(firstPointX, event.getX())) {
                        isMovedFirst = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Example: a touch at 300 px in a 1000 px view gives 30; positions past either
                    // edge clamp to 0 or 100.
                    float newValue = m_maxValue * getRatio(event.getX());
                    if(newValue < 0f) {
                        newValue = 0f;
                    }
                    if(newValue > 100f) {
                        newValue = 100f;
                    }
                    // The first indicator reports every move to the listener, while the second
                    // only redraws here and reports once on release.
                    if (isMovedFirst) {
                        ondataChanged.onFirstDataChange(newValue);
                        setFirstValue(newValue);
                        invalidate();
                    } else if (isMovedSecond) {
                        setSecondValue(newValue);
                        invalidate();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Clamped, so a release past either edge reports 0 or 100.
                    float value = Math.max(0, Math.min(m_maxValue, m_maxValue * getRatio(event.getX())));
                    if (isMovedSecond) {
                        ondataChanged.onSecondDataChange(value);
                        invalidate();
                    }
                    // onEndDrag is sent on every release, even when no indicator was grabbed; both
                    // flags are then cleared for the next press.
                    ondataChanged.onEndDrag();
                    isMovedSecond = false;
                    isMovedFirst = false;
                    break;
                }
                default:
                    break;
            }
            isEvent = true;
        }
        return isEvent;
    }

    private float getRatio(float x) {
        float ratio = x / getWidth();
        return ratio;
    }

    /**
     * Recomputes pixel sizes and m_width from the new width; the stored percentages keep positions
     * proportional after a resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initViews();
    }

    public void setOndataChanged(RangeProgressBar.OnDataChanged ondataChanged) {
        this.ondataChanged = ondataChanged;
    }
}
