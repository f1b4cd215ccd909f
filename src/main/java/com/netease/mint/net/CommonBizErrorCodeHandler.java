package com.netease.mint.net;

import android.os.Handler;

import com.netease.mint.platform.network.MintNetSDK;
import com.netease.mint.platform.network.NetBridgeProcessor;

/**
 * Code 401 sends the user to login, 9004 opens the stop-service page, and every other code is
 * ignored.
 */
public class CommonBizErrorCodeHandler implements ICommonBizHandler {

    @Override
    public void handleBizErrorCode(int bizErrorCode, final String bizMsg) {
        switch (bizErrorCode) {
            case 401:
                MintNetSDK.getInstance().getSDKConfig().goToLogin();
                break;
            case 9004:
                // Open the stop-service page once, after a short delay. The guard is shared with
                // NetBridgeProcessor and reset when the page is destroyed.
                if (!NetBridgeProcessor.hasStart) {
                    // new Handler() binds to the calling thread's Looper, so this has to run on a
                    // thread that has one.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MintNetSDK.getInstance().getSDKConfig().startStopServiceActivity(bizMsg);
                        }
                    },1000);
                    NetBridgeProcessor.hasStart = true;
                }
                break;
        }
    }
}
