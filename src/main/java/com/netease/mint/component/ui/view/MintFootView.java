/*
 * Inflates a footer layout into this RelativeLayout and switches it between three states.
 * showLoadMoreView shows the loading row (text plus image) and spins the image. showLastView shows
 * only the end text and stops the spin. hideFootView hides both parts and stops the spin. The
 * Animation is loaded on first use and reused, so the two hiding methods must tolerate it still
 * being null.
 */
package com.netease.mint.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.component.R;
import com.netease.mint.component.ui.base.IFootView;

public class MintFootView extends RelativeLayout implements IFootView {
    private TextView mTvLoading;
    private ImageView mIvLoading;
    private TextView mTvNoMore;
    private LinearLayout mLlLoading;
    private Context mContext;
    private Animation mLoadingAnim;

    public MintFootView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MintFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public MintFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Each constructor calls this, so the child views exist before any IFootView method runs.
     * Inflating with this as root attaches the layout's children here, which is why the
     * findViewById lookups that follow can find them.
     */
    private void initView() {
        inflate(mContext, R.layout.mint_layout_default_footview, this);
        mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mTvLoading = (TextView) findViewById(R.id.tv_loading_text);
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mTvNoMore = (TextView) findViewById(R.id.tv_nomore_text);
    }

    @Override
    public void setLoadMoreText(String text) {
        mTvLoading.setText(text);
    }

    @Override
    public void setLastText(String text) {
        mTvNoMore.setText(text);
    }

    @Override
    public void showLoadMoreView() {
        mTvNoMore.setVisibility(GONE);
        mLlLoading.setVisibility(VISIBLE);
        // The animation is loaded once and cached, so repeated calls restart the same instance
        // instead of loading a new one each time.
        if (mLoadingAnim == null) {
            mLoadingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_progress_anim);
        }

        mIvLoading.startAnimation(mLoadingAnim);
    }

    @Override
    public void showLastView() {
        mTvNoMore.setVisibility(VISIBLE);
        mLlLoading.setVisibility(GONE);
        // The image's animation is cleared and the cached Animation is cancelled. The null check
        // covers a call made before showLoadMoreView ever created it.
        mIvLoading.clearAnimation();
        if (mLoadingAnim != null) {
            mLoadingAnim.cancel();
        }
    }

    @Override
    public void hideFootView() {
        mTvNoMore.setVisibility(GONE);
        mLlLoading.setVisibility(GONE);
        mIvLoading.clearAnimation();
        if (mLoadingAnim != null) {
            mLoadingAnim.cancel();
        }
    }

    @Override
    public View getView() {
        // Returns this view itself, so callers that hold only the IFootView interface can add it
        // to a layout.
        return MintFootView.this;
    }

}
