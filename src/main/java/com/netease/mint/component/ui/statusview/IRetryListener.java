/*
 * Single callback that the default status view handler calls to request a retry.
 */
package com.netease.mint.component.ui.statusview;

public interface IRetryListener {
    void onRetry();
}
