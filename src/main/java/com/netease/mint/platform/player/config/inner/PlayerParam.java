/*
 * Holds the settings handed to the player: start and rebuffer buffer times, minimum and maximum
 * buffer sizes in milliseconds, an ExoPlayer Cache, an OkHttp client and a user agent. It is a
 * plain mutable bean: each field has one getter and one setter, and nothing checks or converts the
 * values. Fields never set keep Java defaults, so the times read 0 and the cache, client and user
 * agent read null.
 */
package com.netease.mint.platform.player.config.inner;

import com.google.android.exoplayer2.upstream.cache.Cache;

import okhttp3.OkHttpClient;

public class PlayerParam {
    /**
     * 每次播放前最小缓冲区时间
     */
    private long bufferForPlaybackMs;

    /**
     * 卡顿后 每次缓冲时间（补给时间）
     */
    private long bufferForContinueMs;

    /**
     * 默认最小缓冲区时间 毫秒为单位
     */
    private int minBufferMs;

    /**
     * 默认最大缓冲区时间(毫秒)
     */
    private int maxBufferMs;

    /**
     * 缓存模式配置
     */
    private Cache cache;

    /**
     * 播放器使用的okhttp3客户端
     */
    private OkHttpClient okHttpClient;

    /**
     * 播放器初始化userAgent
     */
    private String userAgent;



    /**
     * Returns null until setOkHttpClient has been called.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public long getBufferForPlaybackMs() {
        return bufferForPlaybackMs;
    }

    public void setBufferForPlaybackMs(long bufferForPlaybackMs) {
        this.bufferForPlaybackMs = bufferForPlaybackMs;
    }

    public long getBufferForContinueMs() {
        return bufferForContinueMs;
    }

    public void setBufferForContinueMs(long bufferForContinueMs) {
        this.bufferForContinueMs = bufferForContinueMs;
    }

    /**
     * Nothing ties this value to maxBufferMs; whatever int is set comes back unchanged.
     */
    public int getMinBufferMs() {
        return minBufferMs;
    }

    public void setMinBufferMs(int minBufferMs) {
        this.minBufferMs = minBufferMs;
    }

    public int getMaxBufferMs() {
        return maxBufferMs;
    }

    public void setMaxBufferMs(int maxBufferMs) {
        this.maxBufferMs = maxBufferMs;
    }

    public Cache getCache() {
        return cache;
    }

    public void setCache (Cache cache) {
        this.cache = cache;
    }

}
