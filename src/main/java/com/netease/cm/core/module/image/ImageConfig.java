/*
 * Copies three optional parts from its Builder once and exposes them through getters. None of them
 * is checked, so each getter may return null.
 */
package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.cache.DiskCache;
import com.netease.cm.core.module.image.internal.cache.MemoryCache;

import okhttp3.OkHttpClient;

/**
 * Config of the image module, read when Glide is first built. A null part leaves Glide's own
 * default in place.
 */
public class ImageConfig {
    private final OkHttpClient httpClient;
    private final MemoryCache memoryCache;
    private final DiskCache diskCache;

    /**
     * Values are taken straight from the builder. The cache setting objects are shared by
     * reference, not copied.
     */
    private ImageConfig(Builder builder) {
        this.httpClient = builder.httpClient;
        this.memoryCache = builder.memoryCache;
        this.diskCache = builder.diskCache;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public static class Builder {
        private OkHttpClient httpClient;
        private MemoryCache memoryCache;
        private DiskCache diskCache;

        /**
         * Each call builds a new config from the builder's current values.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
