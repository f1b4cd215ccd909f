/*
 * Holds the player SDK's initialisation options as public fields with no behaviour;
 * refreshPreLoadDuration defaults to 1800000.
 */
package com.netease.neliveplayer.sdk;

/**
 * 播放器SDK的初始化配置
 */
public class NESDKConfig {
    public boolean isCloseTimeOutProtect;
    public long refreshPreLoadDuration = 1800000L;
    public NEDynamicLoadingConfig dynamicLoadingConfig;
    public NELivePlayer.OnDataUploadListener dataUploadListener;
    public NELivePlayer.OnLogListener logListener;
    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;
}
