/*
 * Process-wide holder, created lazily by the holder-class idiom, for the SDKConfig the network
 * classes read. init must run first, or getSDKConfig returns null.
 */
package com.netease.mint.platform.network;

import com.netease.mint.platform.network.impl.SDKConfig;

public class MintNetSDK {
    public SDKConfig mSDKConfig;

    private static class SingletonHolder {
        private static final MintNetSDK INSTANCE = new MintNetSDK();
    }

    private MintNetSDK() {
    }

    public final static MintNetSDK getInstance() {
        return MintNetSDK.SingletonHolder.INSTANCE;
    }


    public void init(SDKConfig config){
        mSDKConfig = config;
    }

    public SDKConfig getSDKConfig() {
        return mSDKConfig;
    }
}
