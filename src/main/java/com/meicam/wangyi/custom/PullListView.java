/*
 * Extends ListView to report flings that happen at the top or end of the list to an
 * OnPullToRefreshListener. A scroll listener caches the latest first-visible index, visible count
 * and total count. A touch listener passes every event to a GestureDetector whose onFling tests
 * those cached values. Both listeners are installed only in setOnPullToRefreshListener, so nothing
 * is reported before it is called.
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

public class PullListView extends ListView {

    private ProgressBar m_footProgressBar;
    private LinearLayout m_protocolFooter;
    private LinearLayout m_progressFooter;
    private TextView m_protocolTextView;

    /**
     * Written only by the scroll listener; all start at 0, so before the first onScroll callback
     * the list counts as both at the top and at the bottom.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;

    private Context context;
    private OnPullToRefreshListener mOnPullToRefreshListener = null;

    public PullListView(Context context) {
        super(context);
        this.context = context;
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnPullToRefreshListener(final OnPullToRefreshListener listener) {
        this.mOnPullToRefreshListener = listener;
        // Replaces any scroll listener set earlier on this list.
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                int visibleItemCount, int totalItemCount) {
                PullListView.this.firstVisibleItem = firstVisibleItem;
                PullListView.this.visibleItemCount = visibleItemCount;
                PullListView.this.totalItemCount = totalItemCount;
            }
        });

        final GestureDetector mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A positive vertical velocity is a downward fling, so with item 0 visible it
                // counts as a pull at the top.
                if (velocityY > 0 && firstVisibleItem == 0) {
                    mOnPullToRefreshListener.onTop();
                }
                // Example: first visible 10, 5 visible, 15 in total gives 10 + 5 = 15, so an
                // upward fling there counts as reaching the bottom.
                if (velocityY < 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
                    mOnPullToRefreshListener.onBottom();
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned, so the list's own touch handling still runs
                // for any event the detector does not report as consumed.
                return mGestureDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * True shows the footer progress bar, false hides it with INVISIBLE, which keeps its space in
     * the layout; both do nothing while the bar is null.
     */
    public void onRefresh(boolean isRefresh){
        if(isRefresh) {
            showProgress();
        }else{
            closeProgress();
        }
    }

    private void showProgress(){
        if(m_footProgressBar != null)
            m_footProgressBar.setVisibility(View.VISIBLE);
    }

    private void closeProgress(){
        if(m_footProgressBar != null)
            m_footProgressBar.setVisibility(View.INVISIBLE);
    }

    public interface OnPullToRefreshListener {
        void onTop();
        void onBottom();
    }
}
