/*
 * Draggable selection box over a track of known pixel width that turns its position into a time
 * range. A touch-down chooses left edge, right edge or body from where the finger lands; each move
 * shifts originLeft and originRight, clamps them in left(), right() or center(), applies them as
 * FrameLayout margins and width, converts pixels to in and out points, and reports them through
 * OnSeekBarChanged. Moves take effect only after setCanScale(true), and the scale comes from
 * setCutLayoutWidth and setMaxDuration.
 */
package com.meicam.wangyi.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meicam.wangyi.R;

/**
 * 选择剪切范围
 */
public class AreaSelectLayout extends RelativeLayout {
    private final String TAG = "CutLayout";
    private Context mContext;
    private RelativeLayout mMainLayout;         //主布局
    private ImageView mLeftHandle;              //左边剪切头
    private OnSeekBarChanged mListener;          //剪切监听回调
    /**
     * Zone grabbed by the current gesture, one of the TOUCH_ constants; -1 before any touch-down.
     */
    private int mCurrentTouch = -1;
    private final int TOUCH_LEFT                = 1;
    private final int TOUCH_CENTER              = 2;
    private final int TOUCH_RIGHT               = 3;
    private int mTotalWidth                     = 0;
    private int mHandleWidth                    = 0;
    private int prevRawX                        = 0;
    /**
     * Box edges in parent pixels; the margins and width are rebuilt from these on every drag.
     */
    private int originLeft                      = 0;
    private int originRight                     = 0;
    private int leftToRight                     = 0;
    /**
     * Shortest allowed range, in the same units as mMaxDuration; left() and right() turn it into a
     * pixel minimum.
     */
    private int mMinDuration                    = 2000000;
    private int mMaxDuration                    = 0;
    private int mMinSpan                        = 0;
    private long mInPoint                       = 0;
    private long mOutPoint                      = 0;
    /**
     * Pixel width that maps to mMaxDuration: the track minus both handles.
     */
    private int mDurationWidth                  = 0;
    private boolean mCanScale                   = false;
    public AreaSelectLayout(Context context) {
        super(context);
        init(context);
    }

    public AreaSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AreaSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.area_select_layout, this);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mLeftHandle = (ImageView) findViewById(R.id.leftHandle);
        mHandleWidth = mLeftHandle.getLayoutParams().width;
        mHandleWidth = 0;
    }

    /**
     * 设置总宽度
     * @param total_width
     * @param min_width
     */
    public void setCutLayoutWidth(int total_width,int min_width) {
        // The parent must be a FrameLayout, since its layout params are cast to that type; the box
        // starts at the left edge with width min_width plus both handles, and the right margin
        // fills the rest.
        mTotalWidth = total_width;
        mDurationWidth = mTotalWidth-mHandleWidth*2;
        originLeft = 0;
        originRight = mHandleWidth*2+min_width;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = originRight - originLeft;
        lp.setMargins(originLeft, -1, mTotalWidth - originRight, 0);
        setLayoutParams(lp);
    }

    public void setMinDuration(int min_duration) {
        mMinDuration = min_duration;
    }

    public void setMaxDuration(int max_duration) {
        mMaxDuration = max_duration;
        mOutPoint = mMaxDuration;
    }

    public long getInPoint() {
        return mInPoint;
    }

    public void setInPoint(long inPoint) {
        this.mInPoint = inPoint;
    }

    public long getOutPoint() {
        return mOutPoint;
    }

    public void setOutPoint(long outPoint) {
        this.mOutPoint = outPoint;
    }

    public void setCanScale(boolean can_scale) {
        mCanScale = can_scale;
    }
    public void setOnSeekBarChangedListener(OnSeekBarChanged listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cur_x,cur_y;
        cur_x = event.getX();
        cur_y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot the laid-out edges so this gesture's deltas start from where the box is
                // now.
                originLeft = getLeft();
                originRight = getRight();
                // Raw screen X is used because the view moves during the drag, which would shift
                // coordinates measured from the view itself.
                prevRawX = (int)event.getRawX();
                mCurrentTouch = getTouchMode(cur_x,cur_y);
                break;
            case MotionEvent.ACTION_MOVE:
                int tempRawX = (int)event.getRawX();
                int dx = tempRawX - prevRawX;
                prevRawX = tempRawX;
                if (mCurrentTouch == TOUCH_LEFT) {
                    if (mCanScale) {
                        left(dx);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                        lp.width = originRight - originLeft;
                        lp.setMargins(originLeft, -1, mTotalWidth - originRight, 0);
                        setLayoutParams(lp);
                        // Pixels map to time in proportion: with mDurationWidth 600 and
                        // mMaxDuration 10,000,000, originLeft 150 gives 2,500,000, rounded by
                        // adding 0.5 before the floor.
                        mInPoint = (long) Math.floor((float)originLeft / (float)mDurationWidth * mMaxDuration + 0.5);
                        if (mListener != null)
                            mListener.onLeftValueChange(mInPoint);
                    }
                } else if (mCurrentTouch == TOUCH_RIGHT) {
                    if (mCanScale) {
                        right(dx);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                        lp.width = originRight - originLeft;
                        lp.setMargins(originLeft, -1, mTotalWidth - originRight, 0);
                        setLayoutParams(lp);
                        // Handle width is removed from the right edge so a box at the track's end
                        // maps to mMaxDuration.
                        mOutPoint = (long)Math.floor((float)(originRight - mHandleWidth*2) / (float)mDurationWidth * mMaxDuration + 0.5);
                        if (mListener != null)
                            mListener.onRightValueChange(mOutPoint);
                    }
                } else if (mCurrentTouch == TOUCH_CENTER) {
                    if (mCanScale) {
                        // The current width is saved so center() can restore it when an edge is
                        // clamped.
                        leftToRight = mMainLayout.getWidth();
                        center(dx);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                        lp.setMargins(originLeft, -1, mTotalWidth - originRight, 0);
                        setLayoutParams(lp);
                        mInPoint = (long)Math.floor((float)originLeft / (float)mDurationWidth * mMaxDuration + 0.5);
                        mOutPoint = (long)Math.floor((float)(originRight-mHandleWidth*2) / (float)mDurationWidth * mMaxDuration + 0.5);
                        if (mListener != null) {
                            mListener.onCenterTouched(mInPoint, mOutPoint);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onUpTouched();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Only a box that can move keeps the gesture; a fixed box lets it pass to the views below.
        return mCanScale;
    }

    /**
     * 根据坐标来判断触摸模式
     * @param cur_x
     * @param cur_y
     * @return
     */
    private int getTouchMode(float cur_x,float cur_y) {
        // Zones are measured from the box's own left edge: within mHandleWidth of the left side is
        // the left handle, within mHandleWidth of the right side is the right handle, anything
        // else is the body.
        int tempLeft = getLeft();
        int tempRight = getRight();
        int width = tempRight - tempLeft;
        if (cur_x < mHandleWidth) {
            return TOUCH_LEFT;
        } else if ((width - cur_x) < mHandleWidth) {
            return  TOUCH_RIGHT;
        } else {
            return TOUCH_CENTER;
        }
    }

    /**
     * The pixel minimum is recomputed each call: 2,000,000 of 10,000,000 over 600 px gives 120 px.
     * The edge is first capped at the track end, then pushed out if the span would fall below that
     * minimum.
     */
    private void right(int dx) {
        mMinSpan = (int)Math.floor((float)mMinDuration / (float)mMaxDuration * mDurationWidth + 0.5);
        originRight += dx;
        if (originRight > mTotalWidth) {
            originRight = mTotalWidth;
        }
        if (originRight - originLeft - mHandleWidth * 2 < mMinSpan) {
            originRight = originLeft + mMinSpan + mHandleWidth*2;
        }
    }

    /**
     * Mirrors right(): clamp at zero, then pull the left edge back so both handles and the minimum
     * span fit before the right edge.
     */
    private void left(int dx) {
        mMinSpan = (int)Math.floor((float)mMinDuration / (float)mMaxDuration * mDurationWidth + 0.5);
        originLeft += dx;
        if (originLeft < 0) {
            originLeft = 0;
        }
        if (originRight - originLeft - mHandleWidth * 2 < mMinSpan) {
            originLeft = originRight - mHandleWidth * 2 - mMinSpan;
        }

    }

    /**
     * Both edges move together; when one passes the track end the other is recomputed from the
     * saved width, so a 200 px box at 380..580 moved by 50 ends at 400..600.
     */
    private void center(int dx) {
        originLeft += dx;
        originRight += dx;
        if (originLeft <= 0) {
            originLeft = 0;
            originRight = originLeft + leftToRight;
        }
        if (originRight > mTotalWidth) {
            originRight = mTotalWidth;
            originLeft = originRight - leftToRight;
        }
    }

    /**
     * Values use mMaxDuration's units: the left handle reports the in point, the right handle the
     * out point, and the body both.
     */
    public interface OnSeekBarChanged {
        /**
         * 左边的值变化
         *
         * @param inPoint
         */
        void onLeftValueChange(long inPoint);

        /**
         * 右边的值发生改变
         *
         * @param outPoint
         */
        void onRightValueChange(long outPoint);

        /**
         * 中间触摸
         * @param inPoint
         * @param outPoint
         */
        void onCenterTouched(long inPoint, long outPoint);

        void onUpTouched();
    }
}
