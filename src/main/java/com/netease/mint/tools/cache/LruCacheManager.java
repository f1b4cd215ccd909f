/*
 * A process-wide singleton wraps an Android LruCache whose capacity is measured in bytes. Bitmap
 * drawables are charged their real pixel byte count. Every other value is charged the default
 * per-entry size, and the least recently used entries are evicted once the total passes the
 * budget.
 */
package com.netease.mint.tools.cache;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

public class LruCacheManager<K, V> {
    private LruCacheManager() {
        //Initializing a lruCache with an eighth of the max memory
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // With a 256 MB heap limit, the budget is 32 MB, stored as 33,554,432 units.
        int mCacheSize = maxMemory / 8;
        lruCache = new LruCache<K, V>(mCacheSize) {
            @Override
            protected int sizeOf(K key, V value) {
                if (value instanceof BitmapDrawable) {
                    return ((BitmapDrawable) value).getBitmap().getByteCount();
                } else {
                    // LruCache's default sizeOf returns 1, so each non-bitmap entry counts as one
                    // byte against the byte budget.
                    return super.sizeOf(key, value);
                }
            }
        };
    }

    private LruCache<K, V> lruCache;

    public static LruCacheManager getInstance() {
        return SingletonHolder.sInstance;
    }

    //Get the data of the cache
    public V get(K key) {
        return lruCache.get(key);
    }

    //Add data to the cache
    public V put(K key, V value) {
        return lruCache.put(key, value);
    }

    //Empty cache
    public void clearLruCache() {
        // Clearing an empty cache is skipped because there is nothing to evict.
        if (lruCache != null && lruCache.size() > 0) {
            lruCache.evictAll();
        }
    }

    //Creation pattern
    private static class SingletonHolder {
        /**
         * The holder class creates the instance lazily on the first getInstance call, and the
         * JVM's class initialization makes that thread-safe.
         */
        private static LruCacheManager sInstance = new LruCacheManager();
    }
}
