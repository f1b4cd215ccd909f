/*
 * Horizontal picker that maps a value from 0 to 100 across the view's width and draws a rounded
 * vertical bar at that position over a background fill. Dragging sets the value from the touch x
 * as a fraction of the width, clamps it, reports it to the OnDataChanged listener and redraws.
 * Lifting or cancelling reports the end of the drag. setFirstValue moves the bar without any
 * callback. The view ignores touches until a listener is set.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.wangyi.R;

public class SelectImageView extends View {

	Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float curPos;
	int leftRightSpace; // 总的左右空白区
	int topBottomSpace; // 总的上下空白区
	int dip5; // 前后预留5

	int bgColor;

	float len;

	float firstPointX;
	private RectF m_first_indicator_rectf;

	float m_firstValue;

	private final int MINVALUE;
	private final int MAXVALUE;
	/**
	 * Scale for the drag ratio, fixed at 100 by both constructors to match the /100 in getX so
	 * touch position and drawing agree.
	 */
	float m_maxValue;
	
	RectF m_rectf ;

	int controlRadius; // 控制点直径

	OnDataChanged ondataChanged;

	private int m_2_px;
	private int m_3_px;
	private int m_10_px;
	/**
	 * getX uses this width. It stays 0 until the first onDraw with a non-zero width, so getX
	 * returns 0 before then.
	 */
	private float m_width;

	public SelectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		MINVALUE = 0;
		MAXVALUE = 100;

		m_firstValue = MINVALUE;
		m_maxValue = MAXVALUE;

		m_rectf  = new RectF();
		// Color int 0 is fully transparent, so by default only the bar is visible.
		bgColor = 0;
		m_2_px = Util.dip2px(getContext(),2);
		m_3_px = Util.dip2px(getContext(),3);
		m_10_px = Util.dip2px(getContext(),10);
        m_width = 0;
	}

	public SelectImageView(Context context) {
		super(context);

		MINVALUE = 0;
		MAXVALUE = 100;

		m_firstValue = MINVALUE;
		m_maxValue = MAXVALUE;

		m_rectf  = new RectF();
		bgColor = 0;
		m_2_px = Util.dip2px(getContext(),2);
		m_3_px = Util.dip2px(getContext(),3);
		m_10_px = Util.dip2px(getContext(),10);
        m_width = 0;
	}

	private void initViews() {
		dip5 = Util.dip2px(getContext(),5);
		leftRightSpace = dip5*3;
		topBottomSpace = dip5*2;
		len = getWidth() - leftRightSpace * 2;

		m_paint.setStyle(Paint.Style.FILL);

		controlRadius = dip5 * 5;

        m_width = getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {

        // Skips drawing before layout, when there is no width to place the bar on.
        if( getWidth() == 0 )
			return;

        m_width = getWidth();

        // 画背景
		m_paint.setColor(bgColor);
		m_rectf.left = 0;
		m_rectf.top = 0;
		m_rectf.right = getWidth();
		m_rectf.bottom = getHeight();

		canvas.drawRect(m_rectf, m_paint);

		// For example, value 50 on a 300px-wide view puts the bar's centre at 150px.
		firstPointX = getX(m_firstValue) ;

		// Keep the indicator fully inside the view.
		float x = firstPointX;
		// The bar extends m_3_px on each side of x. Clamping x to m_3_px at the low end keeps
		// value 0 from drawing half the bar off the left edge.
		if(x < m_3_px)
			x = m_3_px;

		if(x > getWidth() - m_3_px)
			x = getWidth() - m_3_px;

		m_paint.setColor(ContextCompat.getColor(getContext(),R.color.nv_colorImageSelect));

		// The bar spans the full height and is 2·m_3_px wide, with m_2_px corner radii.
		m_first_indicator_rectf = new RectF( x-m_3_px, 0 , x + m_3_px, getHeight());
		canvas.drawRoundRect(m_first_indicator_rectf,m_2_px,m_2_px,m_paint);
	}

	private float getX(float value) {
        // Turns a percentage into a position: 25 on a 400px width gives 100px.
        float pos = m_width * value *1f/ 100;

		return pos;
	}

	private boolean isInArea( float lastPosition, float x ) {
		// True when x lies strictly within controlRadius of lastPosition on either side.
		return x < controlRadius + lastPosition
				&& lastPosition - controlRadius < x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here means the view receives no further events from the gesture.
		if (ondataChanged == null)
			return false;

		curPos = event.getX();

		switch ( event.getAction() )
		{
			// Only moves change the value. ACTION_DOWN falls through to return true, which keeps
			// later moves of the gesture coming to this view.
			case MotionEvent.ACTION_MOVE:
				{
					// At x 150 on a 300px width, 100 × 0.5 gives 50. Touches past either edge give
					// values outside 0 to 100, which the next lines clamp.
					float newValue = m_maxValue * getRatio(event.getX());
					if (newValue < 0)
						newValue = 0;
					if (newValue > 100)
						newValue = 100;

					ondataChanged.onFirstDataChange(newValue );

					setFirstValue(newValue );
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				{
                    ondataChanged.onEndDrag();
				}
			break;
		}

		return true;
	}

	private class RectInfo {
		/**
		 * Spans 4dp to 28dp vertically with zero width until left and right are set.
		 */
		RectF rect = new RectF(0, Util.dip2px(getContext(), 4), 0, Util.dip2px(getContext(), 28));
		int color;
		boolean flag = false;
	}
	
	/**
	 * Stores the value with no range check and no listener call. Values outside 0 to 100 still
	 * draw at the edge because onDraw clamps the bar.
	 */
	public void setFirstValue(float firstValue){
		this.m_firstValue = firstValue;
		this.curPos = getX(firstValue);

		invalidate();
	}
	
	private float getRatio(float x) {
		float ratio = 0.0f;

		// The ratio is not clamped: it is negative left of the view and above 1 past its right
		// edge.
		ratio = x / getWidth();

		return ratio;
	}

	/**
	 * Receives each new value during a drag, then a single call when the drag ends or is
	 * cancelled.
	 */
	public interface OnDataChanged {
		
		void onFirstDataChange(float pos);

		void onEndDrag();
	}

	public void setOndataChanged(OnDataChanged ondataChanged) {
		this.ondataChanged = ondataChanged;
	}

}
