/*
 * Four public flags, all false until a caller sets them.
 */
package com.netease.neliveplayer.proxy.config;

/**
 * 播放器拉流代理的开关
 */
public class ProxyConfig {
    public boolean primaryEnabled;
    public boolean secondaryEnabled;
    public boolean tertiaryEnabled;
    public boolean extraEnabled;
}
