/*
 * Binds FansMessageActivity's views from a root view and wires the back panel's click to the
 * activity's onClick. unbind clears those fields and the click listener, and may be called only
 * once.
 */
package com.netease.mint.mvp.userpage.usermsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.view.NetworkStatusView;

public class FansMessageActivity_ViewBinding implements Unbinder {
    private FansMessageActivity target;

    private View back_panel_userpage_view;

    @UiThread
    public FansMessageActivity_ViewBinding(FansMessageActivity target) {
        // Binds against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FansMessageActivity_ViewBinding(final FansMessageActivity target, View source) {
        this.target = target;

        View view;
        // A missing required view makes Utils throw, using the description string to name the
        // field and method.
        view = Utils.findRequiredView(source, R.id.back_panel_userpage, "field 'mBackButton' and method 'onClick'");
        target.mBackButton = Utils.castView(view, R.id.back_panel_userpage, "field 'mBackButton'", LinearLayout.class);
        back_panel_userpage_view = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview_fanseuserpage, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_fansuserpage, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mLsvNodataReminderFansuserpage = Utils.findRequiredViewAsType(source, R.id.lsv_nodata_reminder_fansuserpage, "field 'mLsvNodataReminderFansuserpage'", NetworkStatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansMessageActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mBackButton = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mLsvNodataReminderFansuserpage = null;

        // Removes the listener so the view no longer holds a reference back to the activity.
        back_panel_userpage_view.setOnClickListener(null);
        back_panel_userpage_view = null;

    }
}
