package com.netease.mint.net;

import android.os.Handler;

import com.netease.mint.platform.network.MintNetSDK;

/**
 * Code 401 sends the user to login, 9004 opens the stop-service page, and every other code is
 * ignored.
 */
public class CommonBizErrorCodeHandler implements ICommonBizHandler {
    /**
     * This guard is per instance. Each handler opens the page at most once.
     */
    private boolean hasStart = false;

    @Override
    public void handleBizErrorCode(int bizErrorCode, final String bizMsg) {
        switch (bizErrorCode) {
            case 401:
                MintNetSDK.getInstance().getSDKConfig().goToLogin();
                break;
            case 9004:
                // Open the stop-service page once, after a short delay
                if (!hasStart) {
                    // new Handler() binds to the calling thread's Looper, so this has to run on a
                    // thread that has one.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MintNetSDK.getInstance().getSDKConfig().startStopServiceActivity(bizMsg);
                        }
                    },1000);
                    hasStart = true;
                }
                break;
        }
    }
}
