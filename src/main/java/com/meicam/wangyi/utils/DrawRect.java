/*
 * The owner sets the corner points, sticker mode, flip and sound state through the Set methods,
 * each of which redraws, and onDraw draws the outline and the corner buttons from them.
 * onTouchEvent decides on ACTION_DOWN what a touch is: a corner button, scale-and-turn from the
 * bottom-right corner, or a drag if it lands inside the outline. Later moves go to the
 * OnTouchListener as steps between successive points. The view never moves the frame itself; the
 * owner has to pass new corners to SetDrawRect after each callback.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame drawn around the selected caption (mode 1) or sticker (mode 2), from its four corners
 * in view coordinates (top-left, bottom-left, bottom-right, top-right). Its buttons: delete at the
 * top-left corner, scale-and-turn at the bottom-right; for a sticker also flip at the top-right and
 * sound (on or off, when the sticker has sound) at the bottom-left. Dragging inside the frame moves
 * the item; a short touch is reported as a click.
 */
public class DrawRect extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read as exactly four corners at indices 0 to 3, which are also the button positions;
     * SetDrawRect keeps the caller's list itself rather than a copy.
     */
    private List<PointF> mPoints = new ArrayList<>();
    private int mViewMode;
    private boolean mHasSound;
    private boolean mFlip;
    /**
     * Only the value 1 draws the sound button grey; any other value draws it white.
     */
    private int mSoundIndex;
    /**
     * Chosen on ACTION_DOWN and reset on release or cancel.
     */
    private int mTouchMode = MODE_NONE;
    /**
     * Set once a move passes the 1 px threshold; if it is still false on release, the touch is
     * reported as a click.
     */
    private boolean mMoved;
    private PointF mPrevPoint = new PointF();
    private OnTouchListener mTouchListener;
    private OnAlignClickListener mAlignListener;
    private OnFlipClickListener mFlipListener;
    private OnSoundClickListener mSoundListener;

    public interface OnTouchListener {
        void onDrag(PointF dragStartPointF, PointF dragEndPointF);

        void onScaleAndRotate(float scale, PointF anchor, float rotation);

        void onDel();

        void onTouchDown(PointF curPoint);

        void onTouchUp();

        void onClickTouchUp();
    }

    public interface OnAlignClickListener {
        void onAlignClick();
    }

    public interface OnFlipClickListener {
        void onFlipClick();
    }

    public interface OnSoundClickListener {
        void onSoundClick();
    }

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void SetOnTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    public void SetOnAlignClickListener(OnAlignClickListener listener) {
        mAlignListener = listener;
    }

    public void SetOnFlipClickListener(OnFlipClickListener listener) {
        mFlipListener = listener;
    }

    public void SetOnSoundClickListener(OnSoundClickListener listener) {
        mSoundListener = listener;
    }

    public void SetDrawRect(List<PointF> points, int viewMode) {
        // Null becomes an empty list, which hides the frame and turns off the buttons and
        // dragging.
        mPoints = points == null ? new ArrayList<PointF>() : points;
        mViewMode = viewMode;
        invalidate();
    }

    public void SetFlip(boolean flip) {
        mFlip = flip;
        invalidate();
    }

    public void SetSound(boolean hasSound) {
        mHasSound = hasSound;
        invalidate();
    }

    public void setsoundIndex(int index) {
        mSoundIndex = index;
        invalidate();
    }

    private float buttonRadius() {
        // 12 dp, converted to pixels for the current screen.
        return 12 * getResources().getDisplayMetrics().density;
    }

    private boolean near(PointF corner, float x, float y) {
        // The hit area is a square reaching 1.5 radii (18 dp) each way from the corner, 36 dp
        // across.
        float r = buttonRadius() * 1.5f;
        return Math.abs(corner.x - x) <= r && Math.abs(corner.y - y) <= r;
    }

    private boolean inside(float x, float y) {
        if (mPoints.size() < 4) {
            return false;
        }
        // The outline is built as a path and turned into a Region clipped to the path's bounds, so
        // rotated frames test correctly; coordinates are truncated to int.
        Path path = new Path();
        path.moveTo(mPoints.get(0).x, mPoints.get(0).y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(mPoints.get(i).x, mPoints.get(i).y);
        }
        path.close();
        RectF r = new RectF();
        path.computeBounds(r, true);
        Region region = new Region();
        region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        return region.contains((int) x, (int) y);
    }

    private PointF center() {
        // Midpoint of the diagonal from the top-left to the bottom-right corner, which is the
        // centre of the four-sided frame.
        return new PointF((mPoints.get(0).x + mPoints.get(2).x) / 2, (mPoints.get(0).y + mPoints.get(2).y) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mTouchMode = MODE_NONE;
                // Buttons are tested in the order delete, flip, sound, scale, so where hit areas
                // overlap on a small frame the first match wins. Delete, flip and sound return at
                // once without setting a mode, so later moves do nothing, but release still
                // reports onTouchUp.
                if (mPoints.size() == 4 && getVisibility() == VISIBLE) {
                    if (near(mPoints.get(0), x, y)) {
                        if (mTouchListener != null) {
                            mTouchListener.onDel();
                        }
                        return true;
                    }
                    if (mViewMode == Constants.VIEW_MODE_STICEER && near(mPoints.get(3), x, y)) {
                        if (mFlipListener != null) {
                            mFlipListener.onFlipClick();
                        }
                        return true;
                    }
                    if (mViewMode == Constants.VIEW_MODE_STICEER && mHasSound && near(mPoints.get(1), x, y)) {
                        if (mSoundListener != null) {
                            mSoundListener.onSoundClick();
                        }
                        return true;
                    }
                    if (near(mPoints.get(2), x, y)) {
                        mTouchMode = MODE_SCALE;
                    }
                }
                if (mTouchMode == MODE_NONE) {
                    // onTouchDown is reported for every touch that is not on a button, whether it
                    // falls inside the frame or not.
                    if (mTouchListener != null) {
                        mTouchListener.onTouchDown(new PointF(x, y));
                    }
                    if (inside(x, y)) {
                        mTouchMode = MODE_DRAG;
                    }
                }
                mPrevPoint = new PointF(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Steps under 1 px on both axes are dropped without updating the previous point,
                // so slow movement builds up until it passes the threshold.
                if (Math.abs(x - mPrevPoint.x) < 1 && Math.abs(y - mPrevPoint.y) < 1) {
                    return true;
                }
                mMoved = true;
                if (mTouchMode == MODE_DRAG && mTouchListener != null) {
                    mTouchListener.onDrag(mPrevPoint, new PointF(x, y));
                } else if (mTouchMode == MODE_SCALE && mTouchListener != null && mPoints.size() == 4) {
                    PointF c = center();
                    // Scale is the ratio of the finger's distances from the centre, and rotation
                    // the change in its angle around the centre. Example: centre (100,100), finger
                    // moving from (150,100) to (100,200): the distance goes from 50 to 100, giving
                    // scale 2, and the angle from 0° to 90°, giving rotation -90.
                    double oldDist = Math.hypot(mPrevPoint.x - c.x, mPrevPoint.y - c.y);
                    double newDist = Math.hypot(x - c.x, y - c.y);
                    double oldAngle = Math.toDegrees(Math.atan2(mPrevPoint.y - c.y, mPrevPoint.x - c.x));
                    double newAngle = Math.toDegrees(Math.atan2(y - c.y, x - c.x));
                    // Guards against a previous point lying exactly on the centre, which would
                    // divide by zero.
                    float scale = oldDist > 0 ? (float) (newDist / oldDist) : 1f;
                    // view y points down, the timeline's canonical y points up
                    mTouchListener.onScaleAndRotate(scale, c, (float) -(newAngle - oldAngle));
                }
                mPrevPoint = new PointF(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchListener != null) {
                    mTouchListener.onTouchUp();
                    // A release without movement is also reported as a click, including after a
                    // button tap.
                    if (!mMoved) {
                        mTouchListener.onClickTouchUp();
                    }
                }
                mTouchMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints.size() < 4) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        Path path = new Path();
        path.moveTo(mPoints.get(0).x, mPoints.get(0).y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(mPoints.get(i).x, mPoints.get(i).y);
        }
        path.close();
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        float r = buttonRadius();
        // Delete button in its own colour, scale button in white.
        mPaint.setColor(Color.parseColor("#ff4d97"));
        canvas.drawCircle(mPoints.get(0).x, mPoints.get(0).y, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mPoints.get(2).x, mPoints.get(2).y, r, mPaint);
        if (mViewMode == Constants.VIEW_MODE_STICEER) {
            // The flip button is highlighted while flip is set.
            mPaint.setColor(mFlip ? Color.parseColor("#00abfc") : Color.WHITE);
            canvas.drawCircle(mPoints.get(3).x, mPoints.get(3).y, r, mPaint);
            if (mHasSound) {
                mPaint.setColor(mSoundIndex == 1 ? Color.GRAY : Color.WHITE);
                canvas.drawCircle(mPoints.get(1).x, mPoints.get(1).y, r, mPaint);
            }
        }
    }
}
