package com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mint.platform.view.wzmrecyclerview.HeaderAndFooter.HeaderAndFooterRecyclerView;

/**
 * 下拉刷新的列表：列表在顶部时继续下拉，第一个头部（刷新头）跟手拉出；拉过 mRefreshHeight 松手进入刷新状态并回调
 * onStartRefreshing，直到 completeRefresh/finishRefresh 收起。
 */
public class PullToRefreshRecyclerView extends HeaderAndFooterRecyclerView {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    private final LinearLayout mRefreshView;
    private final TextView mRefreshText;
    private final int mRefreshHeight;
    private int mState = STATE_NORMAL;
    private boolean mRefreshEnable = true;
    private float mLastY = -1;
    private OnRefreshListener mOnRefreshListener;
    private ValueAnimator mHeightAnimator;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshView = new LinearLayout(context);
        mRefreshView.setOrientation(LinearLayout.HORIZONTAL);
        mRefreshView.setGravity(Gravity.CENTER);
        mRefreshView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        mRefreshText = new TextView(context);
        mRefreshText.setTextColor(0xff999999);
        mRefreshView.addView(mRefreshText);
        mRefreshView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mRefreshView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable && mState != STATE_REFRESHING) {
            setRefreshHeight(0);
            mState = STATE_NORMAL;
        }
    }

    protected boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mRefreshEnable || mState == STATE_REFRESHING) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = e.getRawY();
                }
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                int current = getRefreshHeight();
                if (!canScrollVertically(-1) && (dy > 0 || current > 0)) {
                    // Half of the finger's move goes to the header, so it lags behind the finger.
                    int height = Math.max(0, current + (int) (dy / 2));
                    cancelHeightAnimation();
                    setRefreshHeight(height);
                    mState = height > 0 ? STATE_PULLING : STATE_NORMAL;
                    mRefreshText.setText(height >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                    if (height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mState == STATE_PULLING) {
                    if (getRefreshHeight() >= mRefreshHeight) {
                        startRefreshing(true);
                    } else {
                        mState = STATE_NORMAL;
                        animateRefreshHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void startRefreshing(boolean notify) {
        mState = STATE_REFRESHING;
        mRefreshText.setText("正在刷新...");
        animateRefreshHeight(mRefreshHeight);
        if (notify && mOnRefreshListener != null) {
            mOnRefreshListener.onStartRefreshing();
        }
    }

    /**
     * 显示刷新头（不回调 onStartRefreshing），用于代码触发的刷新。
     */
    public void showRefreshView() {
        scrollToPosition(0);
        startRefreshing(false);
    }

    public void hideRefreshView() {
        completeRefresh();
    }

    public void completeRefresh() {
        mState = STATE_NORMAL;
        animateRefreshHeight(0);
    }

    public void finishRefresh() {
        completeRefresh();
    }

    /**
     * 收起未松手就被打断（例如切换了页面）的下拉，正在刷新时不受影响。
     */
    public void setReplyPull() {
        if (mState == STATE_PULLING) {
            mState = STATE_NORMAL;
            mLastY = -1;
            cancelHeightAnimation();
            setRefreshHeight(0);
        }
    }

    private int getRefreshHeight() {
        return mRefreshView.getLayoutParams().height;
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams params = mRefreshView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            mRefreshView.setLayoutParams(params);
        }
    }

    private void cancelHeightAnimation() {
        if (mHeightAnimator != null) {
            mHeightAnimator.cancel();
            mHeightAnimator = null;
        }
    }

    private void animateRefreshHeight(int target) {
        cancelHeightAnimation();
        mHeightAnimator = ValueAnimator.ofInt(getRefreshHeight(), target);
        mHeightAnimator.setDuration(200);
        mHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRefreshHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeightAnimator.start();
    }

    public interface OnRefreshListener {
        void onStartRefreshing();
    }
}
