/*
 * Sends clicks on a status view's empty and error children to one retry callback and ignores
 * clicks on the custom child.
 */
package com.netease.mint.component.ui.statusview;

import android.view.View;

public class DefaultStatusViewImpl implements IStatusViewListener {
    private IRetryListener mIRetryListener;

    public DefaultStatusViewImpl(IRetryListener retryListener) {
        mIRetryListener = retryListener;
    }

    @Override
    public void onEmptyChildClick(View view) {
        // Retry fires only for a non-null view and a non-null listener; otherwise the click is
        // ignored.
        if (view != null && mIRetryListener != null) {
            mIRetryListener.onRetry();
        }
    }

    @Override
    public void onErrorChildClick(View view) {
        if (view != null && mIRetryListener != null) {
            mIRetryListener.onRetry();
        }
    }

    @Override
    public void onCustomerChildClick(View view) {

    }
}
