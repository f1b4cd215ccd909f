/*
 * Carries the app's player settings: a player type, four buffer durations in milliseconds, a user
 * agent and a debug flag. Values are set on the nested builder and copied into a new config by
 * build, so later builder calls do not change a config that is already built. The buffer getters
 * swap in the class defaults, so a builder field that was never set, and so left at 0, reads back
 * as the default.
 */
package com.netease.mint.platform.player.config;

import java.io.Serializable;

/**
 * app的播放器配置
 */
public class PlayerConfig implements Serializable {
    /**
     * BufferingMs == 1000
     * ContinueBufferMs == 3000
     * MinBufferMs == 30000
     * MaxBufferMs == 60000
     * 配置值不大于0时使用对应的默认值
     */
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 1000;
    public static final int DEFAULT_BUFFER_FOR_CONTINUE_MS = 3000;
    public static final int DEFAULT_MIN_BUFFER_MS = 30000;
    public static final int DEFAULT_MAX_BUFFER_MS = 60000;

    /**
     * Read by PlayerManager.initPlayer as the selected player type; it is the only field that can
     * change after build, through setPlayType.
     */
    private int playType;
    private int loadBufferMs;
    private int continueBufferMs;
    private int minBufferMs;
    private int maxBufferMs;
    private String userAgent;
    private boolean isDebug;

    /**
     * Private, so instances only come from PlayerConfigBuilder.build.
     */
    private PlayerConfig(PlayerConfigBuilder builder){
        this.playType = builder.playType;
        this.loadBufferMs = builder.loadBufferMs;
        this.continueBufferMs = builder.continueBufferMs;
        this.minBufferMs = builder.minBufferMs;
        this.maxBufferMs = builder.maxBufferMs;
        this.userAgent = builder.userAgent;
        this.isDebug = builder.isDebug;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getLoadBufferMs() {
        // Example: a loadBufferMs of -500 or 0 gives 1000, while 2500 is returned unchanged.
        return loadBufferMs <= 0 ? DEFAULT_BUFFER_FOR_PLAYBACK_MS : loadBufferMs;
    }

    public int getContinueBufferMs() {
        return continueBufferMs <= 0 ? DEFAULT_BUFFER_FOR_CONTINUE_MS : continueBufferMs;
    }

    public int getMaxBufferMs() {
        return maxBufferMs <= 0 ? DEFAULT_MAX_BUFFER_MS : maxBufferMs;
    }

    public int getMinBufferMs() {
        return minBufferMs <= 0 ? DEFAULT_MIN_BUFFER_MS : minBufferMs;
    }

    /**
     * Int fields start at 0 and userAgent at null, so any setter that is skipped leaves the built
     * config on its default or on null.
     */
    public static class PlayerConfigBuilder{
        private int playType;
        private int loadBufferMs;
        private int continueBufferMs;
        private int minBufferMs;
        private int maxBufferMs;
        private String userAgent;
        private boolean isDebug;

        public PlayerConfigBuilder playType(int playType){
            this.playType = playType;
            return this;
        }

        public PlayerConfigBuilder loadBufferMs(int loadBufferMs){
            this.loadBufferMs = loadBufferMs;
            return this;
        }

        public PlayerConfigBuilder continueBufferMs(int continueBufferMs){
            this.continueBufferMs = continueBufferMs;
            return this;
        }

        public PlayerConfigBuilder minBufferMs(int minBufferMs){
            this.minBufferMs = minBufferMs;
            return this;
        }

        public PlayerConfigBuilder maxBufferMs(int maxBufferMs){
            this.maxBufferMs = maxBufferMs;
            return this;
        }

        public PlayerConfigBuilder userAgent(String userAgent){
            this.userAgent = userAgent;
            return this;
        }

        public PlayerConfigBuilder debug(boolean isDebug){
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Each call makes a fresh PlayerConfig from the builder's current values.
         */
        public PlayerConfig build(){
            return new PlayerConfig(this);
        }
    }
}
