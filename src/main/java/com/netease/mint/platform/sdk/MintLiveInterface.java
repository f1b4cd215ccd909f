/*
 * Callbacks the host app registers to handle SDK lifecycle events, floating-window start, and
 * web-page opening.
 */
package com.netease.mint.platform.sdk;

import android.content.Context;

public interface MintLiveInterface {
    void onDestroy();

    void onDestroy(int roomId);

    void onCreate();

    void onCreate(int roomId);

    void startMintWindow();

    void startWebView(Context context,String data);
}
