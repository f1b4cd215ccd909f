/*
 * A ListView with a pull-down refresh header and a load-more footer, each hidden by a negative top
 * padding equal to its measured height. In onTouchEvent, finger movement sets the header padding
 * and drives a three-state machine (pull, release, refreshing); releasing in the release state
 * calls onDownPullRefresh. The scroll callbacks record the first visible position and whether the
 * last row is on screen. When scrolling stops or flings at the bottom, the footer is revealed and
 * onLoadingMore is called. Callers end the work with onRefreshComplete or onNomoreDataComplete,
 * and a refresh is only finished after the header animation has played at least one full cycle.
 */
package com.meicam.wangyi.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.sdk.NvsNetworkUtil;
import com.meicam.wangyi.R;

import java.lang.ref.WeakReference;
import java.util.Date;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "PullToRefreshListView";
    /**
     * currentState always holds one of these three values; moves are ignored while it is
     * REFRESHING.
     */
    private final int DOWN_PULL_REFRESH = 0;// 下拉刷新
    private final int RELEASE_REFRESH = 1;// 松开刷新
    private final int REFRESHING = 2;// 正在刷新中状态
    private int currentState = DOWN_PULL_REFRESH;// 记录状态，默认为下拉刷新状态
    private View headerView;// 头布局
    private int downY;// 按下的y坐标
    private ImageView ivRefreshView;// 刷新的图片
    private boolean isLoadingMore = false;
    /**
     * Whether another page exists: when false, reaching the bottom does not call onLoadingMore and
     * the footer shows the "no more" text; revertFootView sets it back to true.
     */
    private boolean isLoadMore = true;
    /**
     * startAnimationTime is stamped when the refresh animation starts, and graceCompleteRefresh
     * compares it with the end time.
     */
    private long startAnimationTime, endAnimationtime;
    private Context mContext;
    private int firstVisibleItemPosition;// 当前第一个可见条目的position
    private boolean isScrollToBottom;// 是否滚动到底部标记
    private TextView tvLoadMoreDesc;// 加载更多描述
    private ProgressBar pbLoadmore;// 加载更多旋转的进度条
    private View footerView;// 脚布局
    private int footerViewHeight;// 脚布局高度
    private OnRefreshListener mOnRefershListener;
    private int headerViewHeight;
    private AnimationDrawable animationDrawable;
    private boolean isCanRefresh = true;// 是否能够刷新
    /**
     * Finger travel is divided by this before it moves the header, so a 300px drag moves the
     * header 100px.
     */
    private static final float RATIO = 3.0f;
    private PullRefreshHandler handler = new PullRefreshHandler(this);

    public PullToRefreshListView(final Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Runs after 10 ms on the view's message queue. It shows the whole header, starts the
        // animation and sets REFRESHING without going through refreshHeaderView, so the footer is
        // not reset.
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                startAnimation();
                headerView.setPadding(0, 0, 0, 0);
                currentState = REFRESHING;
                if (null != mOnRefershListener) {
                    mOnRefershListener.onDownPullRefresh();

                }
            }
        }, 10);
    }

    private void init(Context context) {
        mContext = context;
        // 初始化头布局
        initHeaderView(context);
        // 初始化脚布局
        initFooterView(context);

        // 初始化listview的滑动监听器
        this.setOnScrollListener(this);
    }

    // 设置是否允许下拉刷新
    private void setCanRefresh(boolean bcanRefresh) {
        isCanRefresh = bcanRefresh;
    }

    // 这是动画的起点时间
    private void startAnimation() {
        Date startDate = new Date();
        startAnimationTime = startDate.getTime();

        if (animationDrawable != null && !animationDrawable.isRunning()) {
            ivRefreshView.setImageDrawable(animationDrawable);
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here means the list takes no touch stream at all, ordinary scrolling
        // included.
        if (!isCanRefresh) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = (int) ev.getY();
            Log.e("TAG", "MotionEvent。ACTION_DOWN");
            break;

        case MotionEvent.ACTION_MOVE:
            int moveY = (int) ev.getY();
            // With headerViewHeight 150 and a press at y=100: moving to y=700 gives diffY 200 and
            // paddingtop 50, so the state switches to RELEASE_REFRESH; moving back to y=400 gives
            // diffY 100 and paddingtop -50, so it returns to DOWN_PULL_REFRESH.
            int diffY = (int) ((moveY - downY) / RATIO);
            int paddingtop = -headerViewHeight + diffY;
            // Only a downward drag with the first row at the top, no refresh running and no
            // load-more pending moves the header; every other move falls through to normal list
            // scrolling.
            if (firstVisibleItemPosition == 0 && diffY > 0
                    && currentState != REFRESHING && !isLoadingMore) {// 如果当前显示的是第一个条目，并且没有开始刷新或者没有加载更多
                if (paddingtop > 0 && currentState == DOWN_PULL_REFRESH) {
                    Log.i(TAG, "松开刷新");
                    currentState = RELEASE_REFRESH;
                    refreshHeaderView();
                } else if (paddingtop < 0
                        && currentState == RELEASE_REFRESH) {
                    Log.i(TAG, "下拉刷新");
                    currentState = DOWN_PULL_REFRESH;
                    refreshHeaderView();
                }
                headerView.setPadding(0, paddingtop, 0, 0);
                // The move is still passed to ListView, but true is returned so the gesture stays
                // with this view.
                super.onTouchEvent(ev);
                return true;
            }
            break;

        case MotionEvent.ACTION_UP:
            // On release, RELEASE_REFRESH commits the refresh with the header fully shown, and
            // DOWN_PULL_REFRESH snaps the header back. REFRESHING is left untouched so a running
            // refresh continues.
            if (currentState == RELEASE_REFRESH) {
                Log.i(TAG, "刷新数据");
                headerView.setPadding(0, 0, 0, 0);// 完整显示headerview
                currentState = REFRESHING;
                refreshHeaderView();
                if (null != mOnRefershListener) {
                    mOnRefershListener.onDownPullRefresh();
                }

            } else if (currentState == DOWN_PULL_REFRESH) {
                headerView.setPadding(0, -headerViewHeight, 0, 0);// 隐藏headerview
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);

    }

    /**
     * 更新headerView的状态
     */
    private void refreshHeaderView() {

        // Every header state change resets the footer, which clears isLoadingMore and sets
        // isLoadMore back to true, so a pull after onNomoreDataComplete re-enables paging.
        revertFootView();
        switch (currentState) {
        case DOWN_PULL_REFRESH:
            // 下拉刷新状态
            break;
        case RELEASE_REFRESH:
            // 松开刷新状态
            break;
        case REFRESHING:
            // 正在刷新中状态
            Log.e("TAG", "正在刷新中状态");
            // Records the start time used by graceCompleteRefresh to make the animation run a full
            // cycle.
            Date startDate = new Date();
            startAnimationTime = startDate.getTime();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                ivRefreshView.setImageDrawable(animationDrawable);
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当前的状态为静止状态或者惯性滑动状态
        Log.e("TAG", "11111");
        // A stop and the start of a fling are treated the same, so a fling that ends at the bottom
        // also triggers load-more.
        if (scrollState == SCROLL_STATE_IDLE
                || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            // isLoadingMore keeps onLoadingMore from firing again until revertFootView,
            // onRefreshComplete or onNomoreDataComplete clears it.
            if (isScrollToBottom && !isLoadingMore && isLoadMore
                    && currentState != REFRESHING) {// 显示了最后一条，并且它没有正在加载下一页 ，并且也没有在刷新数据
                                                    // 的情况下加载更多
                isLoadingMore = true;
                Log.i(TAG, "加载更多数据-" + getCount());
                footerView.setPadding(0, 0, 0, 0);
                if (mOnRefershListener != null) {
                    mOnRefershListener.onLoadingMore();
                }
            } else if (!isLoadingMore) {
                // Reached when not at the bottom, when paging is off, or during a refresh. It only
                // clears the flag and, if isLoadMore is false, sets the "no more" text; the footer
                // padding is not changed.
                hideFooterView(isLoadMore);
            }

        }
    }

    /**
     * 滚动时
     */
    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        firstVisibleItemPosition = firstVisibleItem;
        // totalItemCount includes the header and footer rows, so this becomes true once the footer
        // row's position is on screen, even while it is collapsed.
        if (getLastVisiblePosition() == totalItemCount - 1) {
            isScrollToBottom = true;
        } else {
            isScrollToBottom = false;
        }
    }

    /**
     * 初始化脚布局
     * 
     * @param context
     */
    private void initFooterView(Context context) {
        footerView = LinearLayout.inflate(context, R.layout.refresh_listview_foot, null);
        tvLoadMoreDesc = footerView.findViewById(R.id.tv_loadmore);
        pbLoadmore = footerView.findViewById(R.id.pb_progress);
        footerView.measure(0, 0);// 我们只有确定了控件的测量规则之后才能得到它的宽高 宽度由控件源码中的规则决定，
                                 // 高度是由我们在布局文件中定义的高度决定的
        footerViewHeight = footerView.getMeasuredHeight();
        // The footer stays in the list as its last row but takes no visible height until its
        // padding is set to 0.
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        this.addFooterView(footerView);
    }

    /**
     * 初始化头布局
     * 
     * @param context
     */
    private void initHeaderView(Context context) {
        headerView = LinearLayout.inflate(context, R.layout.refresh_listview_header, null);
        ivRefreshView = headerView.findViewById(R.id.iv_refresh_netmusic);
        // The header image's drawable from the layout is cast to AnimationDrawable. A null
        // drawable yields null, which the start and stop paths check for.
        animationDrawable = (AnimationDrawable) ivRefreshView.getDrawable();
        headerView.measure(0, 0);// 我们只有确定了控件的测量规则之后才能得到它的宽高 宽度由控件源码中的规则决定，
                                 // 高度是由我们在布局文件中定义的高度决定的
        headerViewHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0);// 隐藏header
        this.addHeaderView(headerView);

    }

    /**
     * 刷新完成后，调用此方法，更新UI
     */

    public void onRefreshComplete() {
        // Ends a load-more in progress; otherwise completes a running pull refresh.
        if (!isLoadingMore) {
            // A pending load-more takes priority: only the footer flag and text are updated, and
            // the footer padding is left as it is. A pull refresh is completed only if one is
            // actually in the REFRESHING state.
            if (currentState == REFRESHING) {
                // 下拉刷新完成的
                graceCompleteRefresh();
            }
        } else {
            hideFooterView(isLoadMore);
        }
    }

    /**
     * Completes the refresh animation whatever the current state or load-more flag.
     */
    public void onRefreshComplete3() {
        graceCompleteRefresh();
        return;
    }

    /**
     * 没有更多数据的刷新完成后，调用此方法，更新UI
     */
    public void onNomoreDataComplete() {
        // isLoadMore is cleared, so a later scroll to the bottom does not call onLoadingMore.
        isLoadingMore = false;
        // Stays false until a later header state change calls revertFootView.
        isLoadMore = false;
        footerView.setPadding(0, 0, 0, 0);// 完整显示
        tvLoadMoreDesc.setText("没有更多了...");// 修改加载更多的描述
        pbLoadmore.setVisibility(GONE);
    }

    /**
     * 保证动画至少完整播放一轮：刷新用时不小于一轮播放时间时立即完成刷新，
     * 否则延时补足剩余时间后再完成
     */

    private void graceCompleteRefresh() {
        final Date endDate = new Date();
        endAnimationtime = endDate.getTime();
        // Uses the first frame's duration for every frame. For example, 20 frames at 50 ms give
        // 1000 ms: a refresh that took 300 ms waits 700 ms more, while one that took 1200 ms
        // completes at once.
        int delayTime = animationDrawable.getDuration(0)
                * animationDrawable.getNumberOfFrames();
        int rftime = (int) (endAnimationtime - startAnimationTime);
        if (rftime >= delayTime) {
            CompleteRefresh();
        } else {
            delayTime -= rftime;
            // Posted to this view's handler, so CompleteRefresh runs on the thread that built the
            // list.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CompleteRefresh();
                }
            }, delayTime);
        }
    }

    /**
     * 完成刷新：隐藏头布局并停止动画
     */

    private void CompleteRefresh() {

        // Resetting the state to DOWN_PULL_REFRESH lets the next pull be accepted.
        hideHeaderView();

        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivRefreshView.setImageDrawable(getResources()
                            .getDrawable(R.drawable.mint2_00000));
                }
            });

        }
    }

    /**
     * 复原脚布局
     */
    private void revertFootView() {
        // Restores the footer to hidden with the spinner and "load more" text, ready for the next
        // page.
        footerView.setPadding(0, -footerViewHeight, 0, 0);// 定义不显示
        isLoadingMore = false;
        isLoadMore = true;
        tvLoadMoreDesc.setText("加载更多...");// 修改加载更多的描述
        pbLoadmore.setVisibility(VISIBLE);
    }

    private void hideHeaderView() {
        headerView.setPadding(0, -headerViewHeight, 0, 0);// 隐藏
        currentState = DOWN_PULL_REFRESH;
    }

    /**
     * Clears isLoadingMore first so a later scroll can request a page again. When there is no next
     * page and the network helper returns -1, a centered toast is shown before the footer switches
     * to "no more".
     */
    private void hideFooterView(boolean bloadMore) {
        isLoadingMore = false;
        if (!bloadMore) {
            if (NvsNetworkUtil.getNetWorkStates(mContext) == -1) {
                Toast toast = Toast.makeText(mContext, "网络不可用，请稍后重试", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            tvLoadMoreDesc.setText("没有更多了...");// 修改加载更多的描述
            pbLoadmore.setVisibility(GONE);
        }
    }

    /**
     * 设置刷新回调
     * 
     * @param mOnRefershListener
     */
    public void setOnRefreshListener(OnRefreshListener mOnRefershListener) {
        this.mOnRefershListener = mOnRefershListener;
    }

    /**
     * 下拉刷新，加载更多数据的监听器
     */
    public interface OnRefreshListener {

        /**
         * 下拉刷新的回调方法
         */
        public void onDownPullRefresh();

        /**
         * 加载更多数据的回调方法
         */
        public void onLoadingMore();
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    /**
     * 设置是否还有下一页标记
     * 
     * @param isLoadMore
     */
    public void setLoadMore(boolean isLoadMore) {
        // Callers set this to false when no further page exists; any later header state change
        // sets it back to true through revertFootView.
        this.isLoadMore = isLoadMore;
    }

    /**
     * Built with the default Handler constructor, so it posts to the looper of the thread that
     * creates the list. It keeps only a weak reference to the list.
     */
    class PullRefreshHandler extends Handler {
        WeakReference<PullToRefreshListView> mWeakReference;

        PullRefreshHandler(PullToRefreshListView v) {
            mWeakReference = new WeakReference<PullToRefreshListView>(v);
        }

    }
}
