/*
 * Shared log tag and a debug switch that PlayerManager.initPlayer sets.
 */
package com.netease.mint.platform.player.config.inner;

/**
 * @describe: 全局配置类
 */
public class Config {
    public static final String TAG = "mintplayerconf";
    public static boolean DEBUG = false;
}
