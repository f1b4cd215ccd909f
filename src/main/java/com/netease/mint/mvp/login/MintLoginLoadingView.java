/*
 * Shows and hides a LoginDialogFragment over the given activity as the login loading indicator.
 * Both calls are skipped once the activity is finishing.
 */
package com.netease.mint.mvp.login;

import android.support.v4.app.FragmentActivity;

import com.netease.mint.component.ui.view.base.ILoading;
import com.netease.mint.mvp.testmvp.LoginDialogFragment;

/**
 * login中使用的loadingView
 */
public class MintLoginLoadingView implements ILoading {
    private FragmentActivity mActivity;
    private LoginDialogFragment mLoginDialogFragment;

    public MintLoginLoadingView(FragmentActivity context) {
        this.mActivity = context;
        this.mLoginDialogFragment = new LoginDialogFragment();
    }

    @Override
    public void showLoading() {
        // The isAdded check keeps repeated showLoading calls from adding the same fragment twice.
        if (mActivity != null && !mActivity.isFinishing() && mLoginDialogFragment != null
                && !mLoginDialogFragment.isAdded()) {
            mLoginDialogFragment.show(mActivity.getSupportFragmentManager(), "MintLoginLoadingView");
        }
    }

    @Override
    public void hideLoading() {
        // hideLoading does not check isAdded, so it dismisses whether or not the dialog is
        // showing.
        if (mActivity != null && !mActivity.isFinishing() && mLoginDialogFragment != null) {
            mLoginDialogFragment.dismiss();
        }
    }
}
