package com.netease.cm.core.module.image.internal.cache;

/**
 * Disk cache settings: folder path, size in bytes and the number of disk threads (0 = default).
 */
public class DiskCache {
    private final String folder;
    private final int cacheSize;
    private final int servicePoolSize;

    public DiskCache(String folder, int cacheSize, int servicePoolSize) {
        this.folder = folder;
        this.cacheSize = cacheSize;
        this.servicePoolSize = servicePoolSize;
    }

    public String getFolder() {
        return folder;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getServicePoolSize() {
        return servicePoolSize;
    }
}
