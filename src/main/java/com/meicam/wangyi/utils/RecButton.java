/*
 * Draws the video record button as a ring and a gradient disc whose look depends on one of three
 * statuses, and passes press, drag and release to a listener. setStatus drives every change. Going
 * to recording or suspended first plays a 150 ms swell of the inner circle while fading the view.
 * Only when that swell finishes does it commit the status, recompute radii through init and start
 * an endless breathing loop. Going back to not recording takes effect at once. The animators write
 * the shared radius fields and invalidate, and onDraw reads mStatus and those radii on each frame.
 */
package com.meicam.wangyi.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meicam.wangyi.R;

public class RecButton extends AppCompatImageView
{
    /**
     * Half-period of the breathing loop. In REVERSE mode one full grow-and-shrink cycle takes 1000
     * ms.
     */
    private static final int BREATHE_ANIM_TIME = 500;
    private static final int SWITCH_ANIM_TIME = 150;
    private static final int ALPHA_ANIM_TIME = 200;
    private Paint mPaint;
    private Bitmap mPauseBmp;
    private Matrix mMatrix;
    private ValueAnimator mSwitchAnimator;
    private ValueAnimator mBreatheAnimator;
    private OnTouchListener mListener;
    /**
     * Previous move position. Each drag step passes it to onDrag as the start point, then
     * overwrites it in place with the current one.
     */
    private PointF prePointF = new PointF(0, 0 );

    public static final int STATUS_NOT_RECORD = 0;
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_SUSPEND = 2;

    private int mStatus = STATUS_NOT_RECORD;

    private Context mContext;
    private float defaultInnerCircleRadius;
    private float defaultOuterCircleRadius;
    private float innerCircleRadius;
    private float outerCircleRadius;

    public RecButton( Context context ) {
        super( context );
        mContext = context;
        init();
    }

    public RecButton( Context context, AttributeSet attrs ) {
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

    /**
     * Picks the resting radii from mStatus, so mStatus must be set first, as setStatus does before
     * calling init. Recording widens to 35dp inner and 50dp outer. Not recording and suspended
     * both use 25dp and 35dp. Any other value keeps the previous radii.
     */
    private void setSize() {
        if( this.mStatus == STATUS_RECORDING)
        {
            innerCircleRadius = Util.dip2px(mContext,35);
            outerCircleRadius = Util.dip2px(mContext,50);
        } else if(this.mStatus == STATUS_NOT_RECORD)
        {
            innerCircleRadius = Util.dip2px(mContext,25);
            outerCircleRadius = Util.dip2px(mContext,35);
        } else if( this.mStatus == STATUS_SUSPEND ) {
            innerCircleRadius = Util.dip2px(mContext,25);
            outerCircleRadius = Util.dip2px(mContext,35);
        }

        // The switch and breathe animations scale these defaults, so the defaults must match the
        // new status before either animation starts.
        defaultInnerCircleRadius = innerCircleRadius;
        defaultOuterCircleRadius = outerCircleRadius;
    }

    public int getStatus()
    {
        return this.mStatus;
    }

    /**
     * Cancels any running animations first so an earlier transition cannot finish later and
     * overwrite this one.
     */
    public void setStatus( final int status ) {
        if( mBreatheAnimator != null)
        {
            mBreatheAnimator.cancel();
            mBreatheAnimator = null;
        }

        if( mSwitchAnimator != null)
        {
            // cancel() fires onAnimationCancel and then onAnimationEnd on the old listener. That
            // listener's mCancelled flag stops it from committing its status or starting a
            // breathing loop.
            mSwitchAnimator.cancel();
            mSwitchAnimator = null;
        }

        if( status == STATUS_RECORDING || status == STATUS_SUSPEND ) {
            // The swell scales the current resting inner radius from 1.0 to 1.5, so from not
            // recording, 25dp grows to 37.5dp.
            mSwitchAnimator = ValueAnimator.ofFloat(1.0f,1.5f);
            mSwitchAnimator.setRepeatCount(0);
            mSwitchAnimator.setDuration(SWITCH_ANIM_TIME);
            mSwitchAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate( ValueAnimator animation ) {
                    float value = (float) animation.getAnimatedValue();
                    innerCircleRadius = defaultInnerCircleRadius*value;
                    // Alpha is 1/(2·value): 0.5 on the first frame and about 0.33 at the end, so
                    // the view fades as the circle swells. init restores full alpha afterwards.
                    setAlpha(1 /(value * 2));
                    invalidate();
                }
            } );

            mSwitchAnimator.addListener( new Animator.AnimatorListener() {
                // Each switch animator has its own flag. Only cancellation sets it, which lets
                // onAnimationEnd tell a finished swell from an interrupted one.
                private boolean mCancelled = false;

                @Override
                public void onAnimationStart( Animator animation ) {
                    // Turns off click handling for the duration of the swell.
                    setClickable( false );
                }

                @Override
                public void onAnimationEnd( Animator animation ) {
                    // Clickability comes back on both the normal end path and the cancel path.
                    setClickable( true );
                    if( mCancelled ) {
                        return;
                    }
                    // The status is committed only here, so during the swell onDraw still draws
                    // the old status.
                    mStatus = status;
                    // Resets alpha to 1 and recomputes radii for the new status; recording, for
                    // example, gives 35dp inner and 50dp outer.
                    init();
                    // Breathing scales the new resting inner radius between 90% and 105%, so 35dp
                    // oscillates between 31.5dp and 36.75dp.
                    mBreatheAnimator = ValueAnimator.ofFloat(0.9f,1.05f);
                    mBreatheAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mBreatheAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    mBreatheAnimator.setDuration(BREATHE_ANIM_TIME);
                    mBreatheAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate( ValueAnimator animation ) {

                            // This guard keeps the loop from moving the radius once the status is
                            // no longer recording or suspended.
                            if( mStatus == STATUS_RECORDING || mStatus == STATUS_SUSPEND ) {
                                innerCircleRadius = defaultInnerCircleRadius * (float) animation.getAnimatedValue();
                                invalidate();
                            }
                        }
                    } );

                    mBreatheAnimator.start();
                }

                @Override
                public void onAnimationCancel( Animator animation ) {
                    mCancelled = true;
                    setClickable( true );
                }

                @Override
                public void onAnimationRepeat( Animator animation ) {
                }
            } );
            mSwitchAnimator.start();
        } else if(status == STATUS_NOT_RECORD ) {
            setClickable( true );
            mStatus = status;
            init();
            invalidate();
        }
    }

    /**
     * Loads the pause bitmap once and builds a matrix that centres it in the view. The matrix is
     * computed only on the first call, from the size the view has at that moment.
     */
    private void initPauseRes()
    {
        if( mPauseBmp == null)
        {
            mPauseBmp = BitmapFactory.decodeResource(mContext.getResources(),
                    R.mipmap.nv_pause);
        }

        if( mMatrix == null)
        {
            int width = getWidth();
            int height = getHeight();

            int bitmapW = mPauseBmp.getWidth();
            int bitmapH = mPauseBmp.getHeight();

            // Uses half the spare space on each axis, so a 200px view with a 40px bitmap gives an
            // offset of 80.
            int transX = (width - bitmapW) / 2;
            int transY = (height - bitmapH) / 2;

            mMatrix = new Matrix();
            mMatrix.setTranslate( transX, transY );
        }
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);

        if( mPaint == null) {
            mPaint = new Paint();
        }

        mPaint.reset();
        // The first pass draws the outer part: a vertical gradient when not recording, or a
        // translucent white band otherwise.
        if( mStatus == STATUS_NOT_RECORD ) {
            Shader mShader = new LinearGradient(getWidth()/2,0,getWidth()/2, getHeight(),0xFF1EECDA,0xFF50D0FD, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        }
        else if( mStatus == STATUS_RECORDING)
        {
            mPaint.setColor(Color.parseColor("#29FFFFFF"));
        }
        else if( mStatus == STATUS_SUSPEND)
        {
            mPaint.setColor(Color.parseColor("#29FFFFFF"));
        }
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        int cx = getWidth() / 2;

            if( mStatus == STATUS_NOT_RECORD)
            {
                // When not recording, a stroke as wide as outerCircleRadius, centred at half of
                // it, fills the whole disc from the centre out. For example, a 35dp stroke at
                // radius 17.5dp covers 0 to 35dp.
                float radius = outerCircleRadius;
                mPaint.setStrokeWidth(radius);
                canvas.drawCircle(cx, cx, radius / 2,mPaint);
            }
            else
            {
                // Otherwise the stroke fills the band between the inner and outer radii; 50dp
                // minus 35dp gives a 15dp stroke at radius 42.5dp. Because breathing changes
                // innerCircleRadius, the band's inner edge follows it.
                float radius = outerCircleRadius - innerCircleRadius;
                mPaint.setStrokeWidth(radius);
                canvas.drawCircle(cx, cx, innerCircleRadius + radius / 2,mPaint);
            }

            // Reset drops the stroke style, so the inner circle below is a filled disc.
            mPaint.reset();

            // Not recording draws no inner disc because the gradient disc above already covers
            // that area.
            if( mStatus == STATUS_NOT_RECORD)
            {
            }
            else if( mStatus == STATUS_RECORDING)
            {
                // Recording and suspended both draw the same gradient disc at the animated inner
                // radius, inside the translucent band.
                Shader mShader = new LinearGradient(getWidth()/2,0,getWidth()/2, getHeight(),0xFF1EECDA,0xFF50D0FD, Shader.TileMode.CLAMP);
                mPaint.setShader(mShader);

                mPaint.setAntiAlias(true);
                canvas.drawCircle(cx, cx, innerCircleRadius,mPaint);
            }
            else if( mStatus == STATUS_SUSPEND)
            {
                Shader mShader = new LinearGradient(getWidth()/2,0,getWidth()/2, getHeight(),0xFF1EECDA,0xFF50D0FD, Shader.TileMode.CLAMP);
                mPaint.setShader(mShader);

                mPaint.setAntiAlias(true);
                canvas.drawCircle(cx, cx, innerCircleRadius,mPaint);
            }
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        boolean ret = false;

        if( mListener == null) {
            ret = super.onTouchEvent(event);
        } else {
            if (isEnabled()) {
                float x = event.getX();
                float y = event.getY();

                switch( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != mListener) {
                            mListener.onTouchDown(new PointF(x, y));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mListener.onTouchUp();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Reports the stored previous point and the new one, then copies the new
                        // coordinates into the stored point. ACTION_DOWN does not reset it, so the
                        // first step of a gesture starts from where the last gesture ended or from
                        // setTouchPoint.
                        mListener.onDrag( prePointF, new PointF(x, y));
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
     * Callbacks for press, each drag step as a from/to pair, and release.
     */
    public interface OnTouchListener {
        void onTouchDown( PointF point );

        void onDrag( PointF preDrag, PointF curDrag);

        void onTouchUp();
    }
}
