/*
 * A ScrollView that stretches a header view when the user keeps pulling down at the top, then
 * animates it back on release. dispatchTouchEvent sees every gesture before the ScrollView does. A
 * clear rightward swipe fires onRight once per gesture. A downward drag at scrollY 0 takes over
 * the gesture, cancels the ScrollView's own handling and resizes the header through its layout
 * params. The header is looked up lazily and cached, and its first measured height is kept as the
 * height to return to. Scroll changes are forwarded to an optional OnScrollListener.
 */
package com.netease.mint.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 可下拉放大头部的 ScrollView：内容（唯一的子布局）的第一个子 view 为头部。
 * 滚到顶部后继续下拉，头部高度随之拉长（onPullZoom），松手后回弹（onZoomFinish）；横向向右滑动回调 onRight
 */
public class PullZoomView extends ScrollView {

    /** 下拉阻力 */
    private static final float ZOOM_RESISTANCE = 0.5f;
    /**
     * Length of the spring-back animation in zoomBack, in milliseconds.
     */
    private static final int DURATION_BACK = 200;

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Abstract with empty default methods, so a listener overrides only the callbacks it needs.
     */
    public abstract static class OnPullZoomListener {
        /**
         * 头部被拉长
         */
        public void onPullZoom(int originHeight, int currentHeight) {
        }

        /**
         * 松手，头部开始回弹
         */
        public void onZoomFinish() {
        }

        /**
         * 横向向右滑动
         */
        public void onRight() {
        }
    }

    private OnScrollListener mOnScrollListener;
    private OnPullZoomListener mOnPullZoomListener;

    private final int mTouchSlop;
    private View mHeaderView;
    /**
     * Header height captured on the first zoom; -1 means not captured yet. It is only set while
     * still negative, so every later zoom and spring-back uses that first value.
     */
    private int mOriginHeight = -1;
    private float mDownX;
    private float mDownY;
    /**
     * Y position where the zoom took over. The stretch is measured from here, not from the down
     * point, so the header starts growing from its original height without a jump.
     */
    private float mZoomStartY;
    /**
     * While true, this gesture drives the header height. Reset on ACTION_DOWN together with
     * mRightHandled, which limits onRight to one call per gesture.
     */
    private boolean mZooming;
    private boolean mRightHandled;
    private ValueAnimator mBackAnimator;

    public PullZoomView(Context context) {
        this(context, null);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public PullZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mOnPullZoomListener = listener;
    }

    /**
     * Looks up the header only when the first child is a ViewGroup that has at least one child.
     * Otherwise it returns null and zooming is skipped. Once found, the view stays cached.
     */
    private View getHeaderView() {
        if (mHeaderView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                mHeaderView = content.getChildAt(0);
            }
        }
        return mHeaderView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared without masking, so pointer-down and pointer-up actions fall to
        // default and pass through unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mZooming = false;
                mRightHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A right swipe needs dx above four touch slops and above twice |dy|. With a slop
                // of 8 px, dx 40 and dy 15 passes: 40 > 32 and 40 > 30. dx must be positive, and
                // no zoom may be running. The event still reaches the ScrollView afterwards.
                if (!mZooming && !mRightHandled && dx > mTouchSlop * 4 && Math.abs(dx) > Math.abs(dy) * 2) {
                    mRightHandled = true;
                    if (mOnPullZoomListener != null) {
                        mOnPullZoomListener.onRight();
                    }
                }
                View header = getHeaderView();
                // Zooming can begin only while the content is scrolled fully to the top.
                if (header != null && getScrollY() == 0) {
                    // Zooming begins when the downward drag passes one slop and is more vertical
                    // than horizontal.
                    if (!mZooming && dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        mZooming = true;
                        mZoomStartY = ev.getY();
                        // A copy of the event with ACTION_CANCEL ends the ScrollView's own drag
                        // and child press state, so it neither scrolls nor clicks while the header
                        // stretches. The copy came from obtain, so it is recycled.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        // Stops a running spring-back so it does not overwrite the heights set by
                        // this new pull.
                        if (mBackAnimator != null) {
                            mBackAnimator.cancel();
                        }
                        if (mOriginHeight < 0) {
                            mOriginHeight = header.getHeight();
                        }
                    }
                    if (mZooming) {
                        // The stretch is half the finger travel below the zoom start and never
                        // negative. With origin 300, start y 400 and the finger at 520: 300 + 120
                        // * 0.5 = 360.
                        int height = mOriginHeight + (int) (Math.max(0, ev.getY() - mZoomStartY) * ZOOM_RESISTANCE);
                        setHeaderHeight(height);
                        if (mOnPullZoomListener != null) {
                            mOnPullZoomListener.onPullZoom(mOriginHeight, height);
                        }
                        // Consuming the move keeps it from the ScrollView while zooming.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The ScrollView already received a cancel when the zoom began, so this up or
                // cancel is consumed and not passed on.
                if (mZooming) {
                    mZooming = false;
                    zoomBack();
                    if (mOnPullZoomListener != null) {
                        mOnPullZoomListener.onZoomFinish();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        View header = getHeaderView();
        if (header == null) {
            return;
        }
        // Changes the height through the header's existing layout params, so the header must
        // already have params.
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    private void zoomBack() {
        View header = getHeaderView();
        if (header == null || mOriginHeight < 0) {
            return;
        }
        // Animates from the current height back to the stored original. The animator is kept so a
        // new pull can cancel it.
        mBackAnimator = ValueAnimator.ofInt(header.getHeight(), mOriginHeight);
        mBackAnimator.setDuration(DURATION_BACK);
        mBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mBackAnimator.start();
    }

    /**
     * The content is measured with no height limit, so lists inside it lay out all their rows.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The cast requires the child's layout params to be MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        // Width follows the parent spec minus padding, margins and widthUsed. heightUsed and the
        // parent height spec are ignored.
        child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
