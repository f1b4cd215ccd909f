package com.netease.cm.core.module.image.internal.cache;

/**
 * Memory cache settings in bytes: resource cache and bitmap pool (0 = default).
 */
public class MemoryCache {
    private final int cacheSize;
    private final int bitmapPoolSize;

    public MemoryCache(int cacheSize, int bitmapPoolSize) {
        this.cacheSize = cacheSize;
        this.bitmapPoolSize = bitmapPoolSize;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }
}
