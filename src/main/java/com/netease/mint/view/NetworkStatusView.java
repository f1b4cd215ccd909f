/*
 * Status overlay for a list that switches between loading, error, empty and hidden states. Each
 * state method sets the overlay's own visibility, the spinner and the shared message block, and
 * decides whether that block reacts to taps. Only the error state makes the block tappable. A tap
 * there switches to loading and then calls the registered OnRetryClickListener so the owner can
 * reload.
 */
package com.netease.mint.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.platform.view.mkloader.MKLoader;

/**
 * 列表的状态页面（错误默认 ， 数据空错误，数据空自定义错误 , loading状态）
 */

public class NetworkStatusView extends FrameLayout implements View.OnClickListener {

    private TextView tvNoData;

    private MKLoader mklLoadingData;

    private OnRetryClickListener mRetryClickListener;

    private LinearLayout llNodataLayout;

    /**
     * Inflated root returned by getmRootView; the three child views are looked up inside it.
     */
    private View mRootView;

    public NetworkStatusView(@NonNull Context context) {
        this(context, null);
    }

    public NetworkStatusView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkStatusView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /** 给所有控件初始化 */
    private void init() {
        // Inflating with attachToRoot false returns the layout's own root, which is kept and then
        // added by hand; passing this as parent still lets its XML layout parameters apply.
        mRootView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_list_status_view, this, false);

        llNodataLayout = (LinearLayout) mRootView.findViewById(R.id.ll_empty_and_error);
        tvNoData = (TextView) mRootView.findViewById(R.id.tv_no_data_msg);
        mklLoadingData = (MKLoader) mRootView.findViewById(R.id.mkl_loading_data);

        addView(mRootView);
    }

    /** 给错误页加点击事件 */
    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    /** 显示loading状态 */
    public void setLoadingState() {
        this.setVisibility(View.VISIBLE);
        llNodataLayout.setVisibility(View.GONE);
        mklLoadingData.setVisibility(View.VISIBLE);

        // Clearing the listener keeps a tap during loading from starting another retry.
        llNodataLayout.setOnClickListener(null);
    }

    /** 隐藏loading状态 */
    public void cancelLoadingState() {
        // Leaves the overlay visible but blank, since both the spinner and the message block are
        // hidden.
        this.setVisibility(View.VISIBLE);
        llNodataLayout.setVisibility(View.GONE);
        mklLoadingData.setVisibility(View.GONE);

        llNodataLayout.setOnClickListener(null);
    }

    /** 请求错误状态 */
    public void setErrorState() {
        this.setVisibility(View.VISIBLE);
        mklLoadingData.setVisibility(View.GONE);

        String str = getResources().getString(R.string.list_load_error);
        tvNoData.setText(str);
        llNodataLayout.setVisibility(View.VISIBLE);

        // The only state that wires the message block's tap to onClick.
        llNodataLayout.setOnClickListener(this);
    }

    /** 数据为空，默认文案显示 */
    public void setEmptyState() {
        String str = getResources().getString(R.string.list_load_empty);
        setEmptyState(str);
    }

    /** 数据为空，自定义文案显示 */
    public void setEmptyState(String emptyTips) {
        this.setVisibility(View.VISIBLE);
        mklLoadingData.setVisibility(View.GONE);

        tvNoData.setText(emptyTips);
        llNodataLayout.setVisibility(View.VISIBLE);

        // The empty state shows text but ignores taps, unlike the error state.
        llNodataLayout.setOnClickListener(null);
    }

    /** 数据不为空，隐藏本页面 */
    public void setHasDataState() {
        mklLoadingData.setVisibility(View.GONE);

        // Hiding the whole overlay is enough. The message block keeps its last visibility, and
        // every other state method sets it again.
        this.setVisibility(View.GONE);

        llNodataLayout.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_empty_and_error:
            // Loading is set before the callback, so the tap listener is already detached when the
            // owner reloads, and the owner may switch to another state from inside the callback.
            setLoadingState();
            if (mRetryClickListener != null) { //回调重新开始刷新接口
                mRetryClickListener.onRetryClick();
            }
            break;
        }

    }

    public View getmRootView() {
        return mRootView;
    }

    /** 错误回调接口 */
    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
