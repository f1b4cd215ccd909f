/*
 * Binds the page activity's fields to views found by id under a root view, and routes clicks on
 * five of those views to the activity's single onClick handler. The constructors do all lookups
 * and listener wiring in one pass, failing fast if any required view is absent or has the wrong
 * type. The binding keeps the activity and the click-bound views. unbind() reverses the work once:
 * it nulls every bound field, detaches the listeners and marks itself cleared.
 */
package com.netease.mint.mvp.userpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.magicindicator.MagicIndicator;
import com.netease.mint.view.OtherUserInfoHeaderView;
import com.netease.mint.view.PullZoomView;

public class UserPageAnchorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(). A null value is also the marker that bindings
   * were already cleared.
   */
  private UserPageAnchorActivity target;

  /**
   * These five fields hold only the views that got click listeners, so unbind() can detach them.
   * Views bound without listeners are not kept here.
   */
  private View ibPersonBackView;

  private View mTvPrivateChatView;

  private View mBackPanelUserpageView;

  private View mMorePanelUserpageView;

  private View mLlFocusUserView;

  @UiThread
  public UserPageAnchorActivity_ViewBinding(UserPageAnchorActivity target) {
    // Searching from the window's decor view covers the whole window hierarchy. The activity's
    // content must therefore be set before this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPageAnchorActivity_ViewBinding(final UserPageAnchorActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not under source or the view is not of the given
    // class. The quoted text names the field in that error.
    target.mHeaderUserpage = Utils.findRequiredViewAsType(source, R.id.other_user_info_header_view, "field 'mHeaderUserpage'", OtherUserInfoHeaderView.class);
    target.mPullZoom = Utils.findRequiredViewAsType(source, R.id.headzoomscrollview_userpage, "field 'mPullZoom'", PullZoomView.class);
    target.ibPersonMore = Utils.findRequiredViewAsType(source, R.id.ib_person_more, "field 'ibPersonMore'", ImageView.class);
    // Click-bound views are first fetched untyped, so the same view can be cast into the field,
    // kept for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.ib_person_back, "field 'ibPersonBack' and method 'onClick'");
    target.ibPersonBack = Utils.castView(view, R.id.ib_person_back, "field 'ibPersonBack'", ImageButton.class);
    ibPersonBackView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // tap calls onClick once. All five listeners forward to the same target.onClick, which must
    // tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vTitleMask = Utils.findRequiredView(source, R.id.title_mask, "field 'vTitleMask'");
    target.tvTitleUserName = Utils.findRequiredViewAsType(source, R.id.tv_title_user_name, "field 'tvTitleUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mint_tv_private_chat, "field 'mTvPrivateChat' and method 'onClick'");
    target.mTvPrivateChat = Utils.castView(view, R.id.mint_tv_private_chat, "field 'mTvPrivateChat'", TextView.class);
    mTvPrivateChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_panel_userpage, "field 'mBackPanelUserpage' and method 'onClick'");
    target.mBackPanelUserpage = Utils.castView(view, R.id.back_panel_userpage, "field 'mBackPanelUserpage'", LinearLayout.class);
    mBackPanelUserpageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_panel_userpage, "field 'mMorePanelUserpage' and method 'onClick'");
    target.mMorePanelUserpage = Utils.castView(view, R.id.more_panel_userpage, "field 'mMorePanelUserpage'", LinearLayout.class);
    mMorePanelUserpageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleBarUserpage = Utils.findRequiredViewAsType(source, R.id.title_bar_userpage, "field 'mTitleBarUserpage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_focus_user, "field 'mLlFocusUser' and method 'onClick'");
    target.mLlFocusUser = Utils.castView(view, R.id.ll_focus_user, "field 'mLlFocusUser'", LinearLayout.class);
    mLlFocusUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFocusBtnUserpage = Utils.findRequiredViewAsType(source, R.id.focus_btn_userpage, "field 'mFocusBtnUserpage'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_user_page_anchor, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewpagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager__user_page_anchor, "field 'mViewpagerHome'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields below be cleared after this.target is nulled. Nulling it
    // first makes a second unbind() throw at the check, before it reaches the already-nulled
    // listener views.
    UserPageAnchorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in the activity that reads these fields sees null. Nothing here reads
    // the views after unbind().
    target.mHeaderUserpage = null;
    target.mPullZoom = null;
    target.ibPersonMore = null;
    target.ibPersonBack = null;
    target.vTitleMask = null;
    target.tvTitleUserName = null;
    target.mTvPrivateChat = null;
    target.mBackPanelUserpage = null;
    target.mMorePanelUserpage = null;
    target.mTitleBarUserpage = null;
    target.mLlFocusUser = null;
    target.mFocusBtnUserpage = null;
    target.mLlBottom = null;
    target.mLlIndicator = null;
    target.mMagicIndicator = null;
    target.mViewpagerHome = null;

    // Clearing each listener drops the anonymous listener, which holds the final target parameter,
    // so the view no longer keeps the activity reachable.
    ibPersonBackView.setOnClickListener(null);
    ibPersonBackView = null;
    mTvPrivateChatView.setOnClickListener(null);
    mTvPrivateChatView = null;
    mBackPanelUserpageView.setOnClickListener(null);
    mBackPanelUserpageView = null;
    mMorePanelUserpageView.setOnClickListener(null);
    mMorePanelUserpageView = null;
    mLlFocusUserView.setOnClickListener(null);
    mLlFocusUserView = null;
  }
}
