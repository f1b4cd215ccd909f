/*
 * Inflates its own layout on construction and reacts to the refresh lifecycle callbacks sent by
 * the PtrFrameLayout by driving a frame animation. The animation loops from refresh prepare until
 * refresh complete, and reset rewinds it. Each step does nothing when no animation is held, or
 * when the animation is already in the wanted state.
 */
package com.netease.mint.component.ui.ptr.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.mint.component.R;
import com.netease.mint.component.ui.ptr.PtrFrameLayout;
import com.netease.mint.component.ui.ptr.PtrUIHandler;
import com.netease.mint.component.ui.ptr.indicator.PtrIndicator;
import com.netease.mint.ui.anim.FrameAnimation;

/**
 * Pull-to-refresh header view.
 */
public class MintPtrHeaderView extends LinearLayout implements PtrUIHandler {

    /**
     * Refresh image view, looked up from the inflated layout.
     */
    private ImageView mIvRefresh;
    private FrameAnimation mFrameAnimation;

    public MintPtrHeaderView(Context context) {
        super(context);
        initViews();
    }

    public MintPtrHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MintPtrHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        // Inflating with this view as parent attaches the layout's views as children, so the
        // findViewById below can locate the image.
        inflate(getContext(), R.layout.view_mint_ptrheader, this);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (mFrameAnimation != null) {
            if (mFrameAnimation.isRunning()) {
                // Only a running animation is reset, so a reset callback on an idle header does
                // nothing.
                mFrameAnimation.reset();
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (mFrameAnimation != null) {
            if (!mFrameAnimation.isRunning()) {
                // The isRunning guard keeps repeated prepare callbacks from restarting the
                // animation; with repeat on, it loops until stopped.
                mFrameAnimation.setDuration(33).setRepeat(true).start();
            }
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (mFrameAnimation != null) {
            if (mFrameAnimation.isRunning()) {
                // Stops the loop started in onUIRefreshPrepare.
                mFrameAnimation.stop();
            }
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
