/*
 * Abstracts how a short text message is shown for a given Context.
 */
package com.netease.mint.platform.network.impl;

import android.content.Context;

public interface ToastUtilI {
    public void showToast(Context context, String tips);
}
