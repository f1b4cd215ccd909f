/*
 * Lazily created singleton that remembers one int saying where short-video playback was started
 * from. The value stays 0 until set, and cleanCache has an empty body, so it keeps whatever was
 * last set.
 */
package com.netease.mint.base;

public class MintCacheManager {
    public static final String TAG = "MintCacheManager";
    private int playShortVideoFromWhere;



    public int getPlayShortVideoFromWhere() {
        return playShortVideoFromWhere;
    }

    public void setPlayShortVideoFromWhere(int playShortVideoFromWhere) {
        this.playShortVideoFromWhere = playShortVideoFromWhere;
    }

    private MintCacheManager() {
    }



    public static MintCacheManager getInstance() {
        return MintCacheManagerHolder.sInstance;
    }

    public void cleanCache() {
    }


    /**
     * The instance is built once, when this holder class first loads.
     */
    private static class MintCacheManagerHolder {
        private static MintCacheManager sInstance = new MintCacheManager();
    }
}
