/*
 * Shows a web page in a bottom-anchored dialog that closes when the user taps outside its content.
 * startWebDialogFragment stores the URL, size and bar/back flags both in fields and in the
 * argument bundle. handleView reads the bundle back and builds a WebComponent whose callback links
 * closing, URL, activity and window to this fragment. onStart sizes the content and makes the
 * window full-screen with no dimming, and the later overrides forward lifecycle, result and login
 * events to the component without a null check, so handleView must have run first.
 */
package com.netease.mint.mvp.web;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.mint.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.fragment.UpdateDialogFragment;
import com.netease.mint.platform.view.rc.RCRelativeLayout;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class WebDialogFragment extends UpdateDialogFragment {

    /**
     * Created in handleView and released in onDestroy; every forwarding method below dereferences
     * it.
     */
    protected WebComponent webComponent;

    private boolean mHideBar;

    protected String url;

    /**
     * Pixel sizes or LayoutParams constants, applied in onStart to the web content's root view
     * rather than to the window; the default fills the parent.
     */
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean mHideBack = false;

    {
        // Set in an instance initializer so it holds however the fragment is constructed,
        // including recreation through the no-argument constructor.
        isUserRootParams = true;
    }

    public static void startWebDialogFragment(FragmentManager fragmentManager, String url, int width, int height, boolean hideBar,boolean hideBack) {
        WebDialogFragment webDialogFragment = new WebDialogFragment();
        webDialogFragment.url = url;
        webDialogFragment.width = width;
        webDialogFragment.height = height;
        webDialogFragment.mHideBar = hideBar;
        webDialogFragment.mHideBack = hideBack;
        // The fields alone would be lost when the framework recreates the fragment; the arguments
        // bundle is kept, and handleView restores the values from it.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putBoolean("hideBar", hideBar);
        args.putBoolean("hideBack", hideBack);
        webDialogFragment.setArguments(args);
        webDialogFragment.show(fragmentManager, WebDialogFragment.class.getName());
    }

    @Override
    public void handleView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // Each read falls back to the current field value, so a missing key keeps whatever the
            // starter set or the field default.
            url = args.getString("url", url);
            width = args.getInt("width", width);
            height = args.getInt("height", height);
            mHideBar = args.getBoolean("hideBar", mHideBar);
            mHideBack = args.getBoolean("hideBack", mHideBack);
        }
        webComponent = new WebComponent(view.findViewById(R.id.ll_root), new WebComponent.CallBack() {
            @Override
            public void closeWindow() {
                dismiss();
            }

            @Override
            public String getUrl() {
                return getUrl3();
            }

            @Override
            public FragmentActivity getActivity() {
                return WebDialogFragment.this.getActivity();
            }

            @Override
            public Window getWindow() {
                // Reads the window from the current dialog on each call rather than caching it.
                return getDialog().getWindow();
            }

            @Override
            public boolean isShowTitleBar() {
                return WebDialogFragment.this.isShowTitleBar();
            }

            @Override
            public boolean isFragmentDialog() {
                return true;
            }

            @Override
            public boolean isDialogHideBackView() {
                return mHideBack;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        webComponent.init();

        RCRelativeLayout rcWeb = (RCRelativeLayout) webComponent.rootView.findViewById(R.id.rc_web);
        View rl = webComponent.rootView.findViewById(R.id.appbar);
        // With the app bar hidden, the web container forms the top edge, so its top corners are
        // rounded by 8dp; with the bar shown they are squared to 0.
        if (mHideBar) {
            rl.setVisibility(View.GONE);
            rcWeb.setTopLeftRadius(UIUtil.dip2px(PlatformConfig.getAppContext(),8));
            rcWeb.setTopRightRadius(UIUtil.dip2px(PlatformConfig.getAppContext(),8));
        } else {
            rcWeb.setTopLeftRadius(UIUtil.dip2px(PlatformConfig.getAppContext(),0));
            rcWeb.setTopRightRadius(UIUtil.dip2px(PlatformConfig.getAppContext(),0));
            rl.setVisibility(View.VISIBLE);
        }
        // There is no else branch, so with hideBack false the back view keeps whatever visibility
        // the title bar gave it.
        if (mHideBack) {
            webComponent.activityTitleBar.getBackView().setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // Configures the dialog as soon as it is attached: tapping outside cancels it, and the
        // window sits at the bottom with the AnimBottom animation style.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().windowAnimations = R.style.AnimBottom;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        webComponent.onStart();
        // The requested size goes on the content root; for example, width MATCH_PARENT and height
        // 600 give a full-width panel 600px tall inside the full-screen window.
        ViewGroup.LayoutParams layoutParams = webComponent.rootView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        Window window = getDialog().getWindow();
        boolean isLand = UIUtil.isLandscape(getActivity());
        // Both orientations make the window fill the screen, so the visible panel size comes only
        // from the root view's layout params.
        if (isLand) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // FLAG_DIM_BEHIND with dimAmount 0 leaves the background undimmed; setAttributes applies
        // the changed attributes.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getAttributes().dimAmount = 0.f;
        window.setAttributes(window.getAttributes());

        // Consume clicks on the content so they don't reach the dismissing root view
        webComponent.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onStop() {
        webComponent.onStop();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webComponent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginCancel() {
        super.loginCancel();
        webComponent.loginCancel();
    }

    @Override
    public void userStateChange(UserStateChange userStateChange) {
        Logger.d("userStateChange() called with: userStateChange = [" + userStateChange + "]");
        webComponent.userStateChange(userStateChange);
    }

    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        super.loginUpdate(accessTokenBean);
        webComponent.loginUpdate(accessTokenBean);
    }

    @Override
    public void guardBuy(SelfInfoBean bean) {
        super.guardBuy(bean);
        webComponent.guardBuy(bean);
    }

    @Override
    public void onDestroy() {
        webComponent.release();
        super.onDestroy();
    }

    /**
     * URL loaded by the web component.
     */
    protected String getUrl3() {
        return url;
    }

    /**
     * Always true, so the component is told to show a title bar; whether the app bar is visible is
     * decided separately by mHideBar in handleView.
     */
    private boolean isShowTitleBar() {
        return true;
    }
}
