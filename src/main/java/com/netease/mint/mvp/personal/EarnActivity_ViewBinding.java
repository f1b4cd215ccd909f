/*
 * Connects EarnActivity's annotated fields and click handler to the views in its layout;
 * ButterKnife.bind(this) looks this class up by name. The one-argument constructor binds against
 * the activity window's decor view. The two-argument constructor looks up each id, fails with the
 * given description if a view is missing or of the wrong type, and installs debouncing click
 * listeners on the four clickable views. unbind reverses all of this once and throws
 * IllegalStateException on a second call.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

public class EarnActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields. It is set to null by unbind, and that null
     * is how a repeated unbind is detected.
     */
    private EarnActivity target;

    /**
     * Kept apart from the activity's fields so their listeners can still be removed in unbind
     * after those fields are nulled.
     */
    private View viewBackPanelEarn;
    private View viewCashEarn;
    private View viewHelpEarn;
    private View viewLoadPanelLayoutEarn;

    @UiThread
    public EarnActivity_ViewBinding(EarnActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EarnActivity_ViewBinding(final EarnActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView is used where one view needs both a field and a
        // listener. Views that only fill a field use findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.back_panel_earn, "field 'mBackPanelEarn' and method 'onClick'");
        target.mBackPanelEarn = Utils.castView(view, R.id.back_panel_earn, "field 'mBackPanelEarn'", LinearLayout.class);
        viewBackPanelEarn = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap on a button opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvMintbeannumEarn = Utils.findRequiredViewAsType(source, R.id.tv_mintbeannum_earn, "field 'mTvMintbeannumEarn'", TextView.class);
        target.mTvMintbeanEarn = Utils.findRequiredViewAsType(source, R.id.tv_mintbean_earn, "field 'mTvMintbeanEarn'", TextView.class);
        target.mTvMintmoneyEarn = Utils.findRequiredViewAsType(source, R.id.tv_mintmoney_earn, "field 'mTvMintmoneyEarn'", TextView.class);
        target.mConversemoneyPanelEarn = Utils.findRequiredViewAsType(source, R.id.conversemoney_panel_earn, "field 'mConversemoneyPanelEarn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_cash_earn, "field 'mBtCashEarn' and method 'onClick'");
        target.mBtCashEarn = Utils.castView(view, R.id.bt_cash_earn, "field 'mBtCashEarn'", Button.class);
        viewCashEarn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_help_earn, "field 'mTvHelpEarn' and method 'onClick'");
        target.mTvHelpEarn = Utils.castView(view, R.id.bt_help_earn, "field 'mTvHelpEarn'", TextView.class);
        viewHelpEarn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCashPanelEarn = Utils.findRequiredViewAsType(source, R.id.cash_panel_earn, "field 'mCashPanelEarn'", LinearLayout.class);
        target.mFamilyPanelEarn = Utils.findRequiredViewAsType(source, R.id.family_panel_earn, "field 'mFamilyPanelEarn'", LinearLayout.class);
        // The loading panel's listener calls the no-argument onClick, which does nothing. Having a
        // listener at all is what makes the panel take taps.
        view = Utils.findRequiredView(source, R.id.load_panel_layout_earn, "field 'mLoadPanelLayoutEarn' and method 'onClick'");
        target.mLoadPanelLayoutEarn = Utils.castView(view, R.id.load_panel_layout_earn, "field 'mLoadPanelLayoutEarn'", RelativeLayout.class);
        viewLoadPanelLayoutEarn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EarnActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else so that a second call reaches the exception above.
        this.target = null;


        target.mBackPanelEarn = null;
        target.mTvMintbeannumEarn = null;
        target.mTvMintbeanEarn = null;
        target.mTvMintmoneyEarn = null;
        target.mConversemoneyPanelEarn = null;
        target.mBtCashEarn = null;
        target.mTvHelpEarn = null;
        target.mCashPanelEarn = null;
        target.mFamilyPanelEarn = null;
        target.mLoadPanelLayoutEarn = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        viewBackPanelEarn.setOnClickListener(null);
        viewBackPanelEarn = null;
        viewCashEarn.setOnClickListener(null);
        viewCashEarn = null;
        viewHelpEarn.setOnClickListener(null);
        viewHelpEarn = null;
        viewLoadPanelLayoutEarn.setOnClickListener(null);
        viewLoadPanelLayoutEarn = null;
    }
}
