/*
 * Extends a list view so that a downward fling while the first item is visible calls onTop, and an
 * upward fling while the last item is visible calls onBottom, on the registered listener. A scroll
 * listener caches the visible range, and a gesture detector fed by a touch listener reads that
 * cache. onRefresh shows or hides the footer progress bar.
 */
package com.meicam.wangyi.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreListView extends ListView {

    private Context context;
    private LinearLayout m_progressFooter;
    private ProgressBar m_footProgressBar;

    /**
     * Visible range from the latest scroll callback, read by the fling handler.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private OnPullToRefreshListener mOnPullToRefreshListener = null;
    private TextView m_protocolTextView;
    private LinearLayout m_protocolFooter;

    public LoadMoreListView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 上滑加载更多
     */
    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        mOnPullToRefreshListener = listener;
        // Registering replaces any scroll listener set earlier on this list.
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                LoadMoreListView.this.firstVisibleItem = firstVisibleItem;
                LoadMoreListView.this.visibleItemCount = visibleItemCount;
                LoadMoreListView.this.totalItemCount = totalItemCount;
            }
        });

        final GestureDetector mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // A positive velocityY is a downward fling; the listener is called without a null
                // check, so it must not be null.
                if(velocityY>0 &&  firstVisibleItem==0){         //到顶了
                    mOnPullToRefreshListener.onTop();
                }
                if(velocityY<0){
                    int cnt = firstVisibleItem + visibleItemCount;
                    // Example: first 10, 5 visible and total 15 means the last item is on screen.
                    if (cnt == totalItemCount) {//到底了
                        mOnPullToRefreshListener.onBottom();
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports the event as handled, the list's own touch handling is
                // skipped for that event.
                return mGestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * Both branches do nothing while m_footProgressBar is null.
     */
    public void onRefresh(boolean refreshing) {
        if (refreshing) {
            showProgress();
        } else {
            closeProgress();
        }
    }

    private void showProgress() {
        if (m_footProgressBar == null) {
            return;
        }
        m_footProgressBar.setVisibility(View.VISIBLE);
    }

    private void closeProgress() {
        if (m_footProgressBar == null) {
            return;
        }
        // INVISIBLE keeps the footer's space, so the list does not shift when the progress bar
        // hides.
        m_footProgressBar.setVisibility(View.INVISIBLE);

    }

    public interface OnPullToRefreshListener {
        /**
         * 在 加载更多时 执行
         */
        void onBottom();

        void onTop();

    }
}
