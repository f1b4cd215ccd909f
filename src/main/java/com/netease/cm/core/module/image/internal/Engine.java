/*
 * An interface over the image loader. It can display or download one option's source, clear or
 * trim caches, look up disk cache entries by key, and pause or resume one component's requests.
 */
package com.netease.cm.core.module.image.internal;

import com.netease.cm.core.call.Call;

import java.io.File;

/**
 * The image loader behind the module.
 */
public interface Engine {

    <Source> void display(ImageOption<Source> option);

    <Source> Call<File> download(ImageOption<Source> option);

    void clearDiskCache();

    void clearMemoryCache();

    void trimMemory();

    boolean existDiskCache(String key);

    File findDiskCache(String key);

    void pauseRequests(ContainerHolder containerHolder);

    void resumeRequests(ContainerHolder containerHolder);
}
