/*
 * Pull-to-refresh container: it lays out a header above its content child and shifts both down by
 * the current offset held in PtrIndicator. dispatchTouchEvent takes over a vertical drag when the
 * content allows a pull or the header is already showing. It scales finger movement by RESISTANCE
 * and passes it to movePos, which moves the offset, changes the status and notifies the UI
 * handlers. On release, onRelease picks a target offset, and scrollBackTo animates toward it with
 * a Scroller that computeScroll turns back into movePos steps. A refresh begun in onRelease stays
 * LOADING until refreshComplete is called.
 */
package com.netease.mint.component.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.netease.mint.component.ui.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：一个头部视图和一个内容视图（布局中的子 view）。内容在顶部时下拉，头部随之露出；
 * 松手时超过头部高度开始刷新（PtrHandler.onRefreshBegin），否则回弹。refreshComplete 结束刷新并回弹
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Values of mStatus. INIT is at rest, PREPARE follows once the offset leaves 0, LOADING
     * follows a release past the refresh offset, and COMPLETE follows refreshComplete until the
     * offset returns to 0.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** 下拉阻力 */
    private static final float RESISTANCE = 1.7f;
    /**
     * Duration in milliseconds of each scroll-back animation.
     */
    private static final int DURATION_BACK = 300;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    /**
     * Notified in the order added; addPtrUIHandler rejects null and duplicates.
     */
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final Scroller mScroller;
    /**
     * Minimum downward travel from ACTION_DOWN before a pull may start.
     */
    private final int mTouchSlop;

    private byte mStatus = PTR_STATUS_INIT;
    /**
     * Passed to UI handlers so they can tell finger movement from the release animation.
     */
    private boolean mIsUnderTouch;
    /**
     * True once this gesture has been taken over from the children; later moves then go only to
     * movePos.
     */
    private boolean mDragging;
    private float mDownY;
    private float mLastY;
    /**
     * Scroller y seen on the previous frame, so computeScroll can pass per-frame deltas.
     */
    private int mLastScrollerY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    /**
     * Any previous header is removed first, so the layout holds at most one header.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 结束刷新，回到初始位置
     */
    public void refreshComplete() {
        // Acts only while loading; calls in any other status, including a second call, do nothing.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // Going back to 0 makes movePos reset the status from COMPLETE to INIT.
        scrollBackTo(0);
    }

    /**
     * Resolved lazily and cached: the first child that is not the header becomes the content.
     * Returns null if there is no such child.
     */
    private View getContent() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                // The header is measured with an UNSPECIFIED height so it takes its natural height
                // whatever the frame's height is.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        if (mHeaderView != null) {
            // The refresh threshold equals the header height; with a 160 px header, releasing at
            // 160 px or lower starts a refresh.
            mPtrIndicator.setOffsetToRefresh(mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPtrIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            // The header's bottom edge sits at the offset, so it is fully hidden at 0. Example:
            // header height 160 at offset 60 spans top-100 to top+60.
            mHeaderView.layout(left, top + offset - h, left + mHeaderView.getMeasuredWidth(), top + offset);
        }
        View content = getContent();
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        // Without content, a header or while disabled, the frame behaves as a plain ViewGroup.
        if (!isEnabled() || content == null || mHeaderView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            // DOWN goes to the children but is always consumed, so the frame sees the rest of the
            // gesture. It also stops a running scroll-back so the finger takes over at the current
            // offset.
            case MotionEvent.ACTION_DOWN:
                mIsUnderTouch = true;
                mDragging = false;
                mDownY = mLastY = ev.getY();
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // dy is measured from the previous event, while the slop check below uses the
                // total since DOWN.
                float dy = y - mLastY;
                mLastY = y;
                if (!mDragging) {
                    boolean pullDown = y - mDownY > mTouchSlop;
                    boolean canPull = mPtrHandler == null
                            || mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
                    // A drag starts when the finger has passed the slop downward and the handler
                    // allows it (or no handler is set), or at any move while the header is partly
                    // showing, so it can be pushed back up.
                    if ((pullDown && canPull) || !mPtrIndicator.isInStartPosition()) {
                        mDragging = true;
                        // Children get a CANCEL so they drop their own press or scroll tracking
                        // before the frame takes over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                // Example: a 34 px finger move shifts the offset 20 px (34 / 1.7). The int cast
                // truncates, so a 1 px move gives 0, which movePos ignores.
                movePos((int) (dy / RESISTANCE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsUnderTouch = false;
                // A release ends a pull the frame was handling; otherwise the event goes to the
                // children.
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void movePos(int delta) {
        // Offsets below 0 are clamped, and an unchanged offset returns early so handlers get no
        // empty updates.
        int newPos = Math.max(0, mPtrIndicator.getCurrentPosY() + delta);
        if (newPos == mPtrIndicator.getCurrentPosY()) {
            return;
        }
        boolean wasAtStart = mPtrIndicator.isInStartPosition();
        mPtrIndicator.setCurrentPos(newPos);
        // Leaving 0 from INIT enters PREPARE and notifies onUIRefreshPrepare once per pull.
        if (wasAtStart && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        // Layout is requested so onLayout places the header and content at the new offset.
        requestLayout();
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIPositionChange(this, mIsUnderTouch, mStatus, mPtrIndicator);
        }
        // Reaching 0 resets to INIT unless loading; a loading header pushed fully up stays
        // LOADING.
        if (mPtrIndicator.isInStartPosition() && mStatus != PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    private void onRelease() {
        // Example with a 160 px header: a release at 200 starts loading and settles at 160, while
        // a release at 100 returns to 0. While loading, a release always returns to 160. UI
        // handlers are told before the PtrHandler.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            mStatus = PTR_STATUS_LOADING;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshBegin(this);
            }
            if (mPtrHandler != null) {
                mPtrHandler.onRefreshBegin(this);
            }
            scrollBackTo(mPtrIndicator.getOffsetToRefresh());
        } else if (mStatus == PTR_STATUS_LOADING) {
            scrollBackTo(mPtrIndicator.getOffsetToRefresh());
        } else {
            scrollBackTo(0);
        }
    }

    private void scrollBackTo(int to) {
        int from = mPtrIndicator.getCurrentPosY();
        // Seeded with the start so the first computeScroll delta is relative to the current
        // offset.
        mLastScrollerY = from;
        mScroller.startScroll(0, from, 0, to - from, DURATION_BACK);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame passes the Scroller's change since the last frame to movePos, so status
        // changes and UI callbacks run the same as when dragging. It reposts until the Scroller
        // finishes or is stopped by a new DOWN.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            movePos(y - mLastScrollerY);
            mLastScrollerY = y;
            postInvalidateOnAnimation();
        }
    }
}
