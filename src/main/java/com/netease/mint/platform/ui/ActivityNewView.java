/*
 * Hosts an activity pager and its indicator, inflated from mint_view_activity_new and exposed as
 * public fields for callers to set up. setFunctionEnable stores a flag and shows or removes the
 * whole view to match it. Every visibility change passes through the logging override before being
 * applied. The land flag is only stored and read back here.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.mint.platform.R;
import com.netease.mint.platform.ui.viewpager.cycle.CycleViewPager;
import com.netease.mint.platform.view.InterceptRelativeLayout;
import com.netease.mint.platform.view.magicindicator.MagicIndicator;
import com.orhanobut.logger.Logger;

/**
 * ActivityNew View
 */
public class ActivityNewView extends InterceptRelativeLayout {

    private static final String TAG = "devuser";

    public CycleViewPager mVpActivity;
    public MagicIndicator mMagicIndicator;

    boolean functionEnable = false;
    boolean land = false;

    public boolean isLand() {
        return land;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public boolean isFunctionEnable() {
        return functionEnable;
    }

    /**
     * True means VISIBLE and false means GONE, so a disabled view takes no layout space.
     */
    public void setFunctionEnable(boolean functionEnable) {
        this.functionEnable = functionEnable;
        if (functionEnable) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void init(@NonNull Context context) {
        // The layout is attached directly to this view, so the two views below are found among its
        // own children. This must run before either field is used, which every constructor
        // ensures.
        LayoutInflater.from(context).inflate(R.layout.mint_view_activity_new, this);

        mVpActivity = (CycleViewPager) findViewById(R.id.mint_vp_activity);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.mint_magic_indicator);
    }


    public ActivityNewView(Context context) {
        super(context);
        init(context);
    }

    public ActivityNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setVisibility(int visibility) {
        Logger.i(TAG, "setVisibility() called with: visibility = [" + visibility + "]");
        super.setVisibility(visibility);

    }
}
