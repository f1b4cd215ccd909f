package com.netease.nim.uikit.business.recent;

import android.app.Activity;

/**
 * The view contract. It adds to the manager callbacks what the presenter needs for deletes and
 * toasts.
 */
public interface RecentContactsViewI extends IMRecentContactManager.Callback{
    void showToast(String msg);
    void removeItem(int pos);
    Activity getActivity();
}
