/*
 * Draws a round photo shutter button as two white circles and passes touches to a listener when
 * one is set. init fixes the radii in dp when the view is built. setStatus plays a short pulse
 * that shrinks the inner circle and then restores it. Each animation frame redraws through onDraw.
 * onTouchEvent reports press and release, stores the latest move position in the shared touch
 * point, and still hands every event to the image view's own handling.
 */
package com.meicam.wangyi.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoRecButton extends AppCompatImageView
{
    /**
     * Length in milliseconds of the one-shot pulse started by setStatus.
     */
    private static final int BREATHE_ANIM_TIME = 100;
    private static final int SWITCH_ANIM_TIME = 150;
    private static final int ALPHA_ANIM_TIME = 200;
    private Paint mPaint;
    private Bitmap mPauseBmp;
    private Matrix mMatrix;
    private ValueAnimator mSwitchAnimator;
    private ValueAnimator mBreatheAnimator;
    private OnTouchListener mListener;
    /**
     * Holds the last move position. setTouchPoint replaces this object, and later moves write into
     * whatever object is held, so a PointF passed in by a caller is changed in place.
     */
    private PointF prePointF = new PointF(0, 0 );

    public static final int STATUS_NOT_RECORD = 0;
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_SUSPEND = 2;
    /**
     * Only getStatus reads this, and nothing in this class assigns it after construction.
     */
    private int mStatus = STATUS_NOT_RECORD;

    private Context mContext;
    /**
     * The animators scale these resting radii rather than the current ones, so repeated pulses do
     * not compound.
     */
    private float defaultInnerCircleRadius;
    private float defaultOuterCircleRadius;
    private float innerCircleRadius;
    private float outerCircleRadius;

    public PhotoRecButton( Context context ) {
        super( context );
        mContext = context;
        init();
    }

    public PhotoRecButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
        mContext = context;
        init();
    }

    public void setTouchPoint( PointF pointF ) {
        prePointF = pointF;
    }

    public void setOnRecListener( OnTouchListener listener ) {
        mListener = listener;
    }

    private void init() {
        setScaleType( ScaleType.CENTER_INSIDE );
        setAlpha( 1.0f );
        setSize();
    }

    private void setSize() {
        // A 31dp inner circle sits inside a 35dp outer radius, leaving a 4dp gap before the ring
        // drawn in onDraw.
        innerCircleRadius = Util.dip2px(mContext,31);
        outerCircleRadius = Util.dip2px(mContext,35);

        defaultInnerCircleRadius = innerCircleRadius;
        defaultOuterCircleRadius = outerCircleRadius;
    }

    public int getStatus()
    {
        return this.mStatus;
    }

    /**
     * Takes no status and leaves mStatus unchanged. It plays a 100 ms pulse of the inner circle.
     */
    public void setStatus() {
        if( mBreatheAnimator != null)
        {
            // Cancelling first stops two pulses from writing innerCircleRadius at the same time
            // when presses come quickly.
            mBreatheAnimator.cancel();
            mBreatheAnimator = null;
        }

        mBreatheAnimator = ValueAnimator.ofFloat(1.0f,0.9f);
        mBreatheAnimator.setRepeatCount(0);
        mBreatheAnimator.setDuration(BREATHE_ANIM_TIME);
        mBreatheAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                    // The factor runs from 1.0 to 0.9, so a 31dp resting radius ends the pulse
                    // near 27.9dp.
                    innerCircleRadius = defaultInnerCircleRadius * (float) animation.getAnimatedValue();
                    invalidate();
            }
        } );

        mBreatheAnimator.start();
        mBreatheAnimator.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart( Animator animation ) {
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                // Snaps back to the resting radius at the end so the button does not stay shrunk.
                innerCircleRadius = defaultInnerCircleRadius;
                invalidate();
            }

            @Override
            public void onAnimationCancel( Animator animation ) {
            }

            @Override
            public void onAnimationRepeat( Animator animation ) {
            }
        } );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);

        if( mPaint == null) {
            mPaint = new Paint();
        }

        // Half the width is used as the centre for both x and y, so the drawing assumes a square
        // view.
        int cx = getWidth() / 2;
        // 外圈宽度
        int width = Util.dip2px(mContext,4);
        mPaint.reset();

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#ffFFFFFF"));
        mPaint.setStrokeWidth(width);

        // With stroke width w, the radius is outer+1+w/2, so the ring covers from 1px past
        // outerCircleRadius to 1px plus w beyond it. For example, 35dp outer and a 4dp stroke put
        // the ring from 36 to 40dp-equivalent.
        canvas.drawCircle(cx, cx, 1f+outerCircleRadius + width/2,mPaint);

        // Reset clears the STROKE style, so the inner circle is drawn with the default fill as a
        // solid white disc.
        mPaint.reset();
        mPaint.setColor(Color.parseColor("#ffFFFFFF"));
        mPaint.setStrokeWidth(2f);
        canvas.drawCircle(cx, cx, innerCircleRadius,mPaint);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        boolean ret = false;
        // Without a listener the view behaves as a plain image view.
        if( mListener == null) {
            ret = super.onTouchEvent(event);
        } else {
            if (isEnabled()) {
                float x = event.getX();
                float y = event.getY();

                switch( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != mListener) {
                            // Reports the press in view-relative coordinates as a new PointF.
                            mListener.onTouchDown(new PointF(x, y));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mListener.onTouchUp();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves only update the stored point; no drag callback exists in this
                        // listener.
                        prePointF.x = x;
                        prePointF.y = y;
                        break;
                    default:
                        break;
                }

                // Calling super after the listener keeps the standard click and pressed-state
                // handling.
                ret = super.onTouchEvent( event );
            } else {
                ret = super.onTouchEvent( event );
            }
        }

        return ret;
    }

    /**
     * Press and release callbacks. This is a separate type from View.OnTouchListener despite the
     * same simple name.
     */
    public interface OnTouchListener {
        void onTouchDown( PointF point );
        void onTouchUp();
    }
}
