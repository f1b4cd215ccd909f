/*
 * Configures Glide globally from the image module's ImageConfig. applyOptions sets the view tag
 * id, prefers ARGB_8888 decoding and installs memory and disk caches sized from the config.
 * registerComponents routes GlideUrl loads through the configured OkHttpClient and
 * ResizedImageSource loads through their own model loader. Each step reads Core.image().config()
 * and leaves Glide's defaults in place when the config or its cache section is missing.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.netease.cm.core.Core;
import com.netease.cm.core.R;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.cm.core.module.image.internal.ResizedImageSource;
import com.netease.cm.core.module.image.internal.cache.DiskCache;
import com.netease.cm.core.module.image.internal.cache.MemoryCache;
import com.netease.cm.core.module.image.internal.glide.resize.ResizedImageModelLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideHttpModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Gives Glide its own resource id for the view tag, so it does not occupy the view's plain
        // tag.
        ViewTarget.setTagId(R.id.glide_view_target_tag);
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        applyMemoryCache(context, builder);
        applyDiskCache(builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Passes a null client to the factory when the image module has no config.
        OkHttpClient client = Core.image().config() == null ? null : ((ImageConfig) Core.image().config()).getHttpClient();
        glide.register(GlideUrl.class, InputStream.class, new GlideHttpUrlLoader.Factory(client));
        glide.register(ResizedImageSource.class, InputStream.class, new ResizedImageModelLoader.Factory());
    }


    private void applyMemoryCache(Context context, GlideBuilder builder) {
        ImageConfig imageConfig = (ImageConfig) Core.image().config();
        if (imageConfig == null) return;
        MemoryCache memoryCache = imageConfig.getMemoryCache();
        if (memoryCache == null) return;

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // Caps the configured size at Glide's computed size for the device: a configured 64000000
        // against a computed 24000000 gives 24000000. A size of zero or less leaves Glide's
        // default cache.
        if (memoryCache.getCacheSize() > 0) {
            builder.setMemoryCache(new LruResourceCache(Math.min(calculator.getMemoryCacheSize(), memoryCache.getCacheSize())));
        }

        // Same capping rule for the bitmap pool; a non-positive configured size keeps Glide's
        // default pool.
        if (memoryCache.getBitmapPoolSize() > 0) {
            builder.setBitmapPool(new LruBitmapPool(Math.min(calculator.getBitmapPoolSize(), memoryCache.getBitmapPoolSize())));
        }
    }

    private void applyDiskCache(GlideBuilder builder) {
        ImageConfig imageConfig = (ImageConfig) Core.image().config();
        if (imageConfig == null) return;
        DiskCache diskCache = imageConfig.getDiskCache();
        if (diskCache == null) return;

        // The thread count is never below the CPU count: with 2 configured on an 8-core device the
        // executor gets 8 threads, and with 12 configured it gets 12.
        if (diskCache.getServicePoolSize() > 0) {
            int serviceSize = Math.max(diskCache.getServicePoolSize(),
                    Runtime.getRuntime().availableProcessors());
            builder.setDiskCacheService(new FifoPriorityThreadPoolExecutor(serviceSize));
        }

        // Needs both a folder and a positive size; otherwise Glide keeps its default disk cache.
        if (diskCache.getFolder() != null && diskCache.getCacheSize() > 0) {
            builder.setDiskCache(new DiskLruCacheFactory(diskCache.getFolder(), diskCache.getCacheSize()));
        }
    }


}
