/*
 * Provides one process-wide disk cache in a short_video_cache folder and evicts the least recently
 * used data once the byte limit is passed; get returns null when the folder cannot be made.
 */
package com.netease.mint.platform.player.config.inner;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.netease.cm.core.Core;

import java.io.File;

/**
 * @describe: 音视频使用的缓存管理类，设置磁盘缓存目录及缓存上限
 */
public class MintVideoCache {
    private static final int MAX_BYTES = 50 * 1024 * 1024;  // 限制上限50M

    private Cache cache;

    private MintVideoCache() {
        // 目录创建失败时不使用缓存
        File rootFile = new File(Util.getCacheDirectory(Core.context(), true), "short_video_cache");
        // mkdir creates only this last folder, so it fails when the parent directory is missing.
        if (!rootFile.exists()) {
            boolean result = rootFile.mkdir();
            if (!result) {
                rootFile = null;
            }
        }
        if (rootFile != null) {
            cache = new SimpleCache(rootFile, new LeastRecentlyUsedCacheEvictor(MAX_BYTES));
        }
    }

    /**
     * The cache is built once, on the first get, through the initialisation of the holder class.
     */
    public static class SingletonHolder {
        private static final MintVideoCache INSTANCE = new MintVideoCache();
    }

    public static Cache get() {
        return SingletonHolder.INSTANCE.cache;
    }

}
