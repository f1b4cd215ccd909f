/*
 * Draws an on/off switch as a rounded track with a white circular thumb. When no listener is set,
 * a click flips the state directly. Otherwise the click asks the listener through toggleToOn or
 * toggleToOff and leaves the state unchanged until someone calls toggleSwitch. toggleSwitch only
 * redraws and never calls the listener, so setting the state from code causes no callback.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件。点击时只通知 OnStateChangedListener（toggleToOn/toggleToOff），由监听方调用 toggleSwitch 决定最终状态；
 * 没有监听时直接切换。
 */
public class SwitchView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The only state: isOpened reports it, and onDraw picks the colour and thumb side from it.
     */
    private boolean mOpened = false;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    toggleSwitch(!mOpened);
                } else if (mOpened) {
                    mListener.toggleToOff(SwitchView.this);
                } else {
                    mListener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void toggleSwitch(boolean opened) {
        // Redraws only when the state actually changes.
        if (mOpened != opened) {
            mOpened = opened;
            invalidate();
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44×26 dp, converted with truncation, and resolveSize lets the parent's spec
        // override it. At density 3 that is 132×78 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        // Half the height, so the track ends are semicircles and the thumb centre sits one radius
        // in from either end.
        float radius = height / 2f;
        mRect.set(0, 0, width, height);
        mPaint.setColor(mOpened ? 0xFF4ACEF9 : 0xFFDDDDDD);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb radius is 8% of the height smaller than the track end's radius. At height 78
        // that gives an inset of 6.24 and a thumb radius of 32.76.
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        float cx = mOpened ? width - radius : radius;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
