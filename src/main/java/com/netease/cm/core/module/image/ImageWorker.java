package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.ImageOption;

import java.io.File;

/**
 * Starts image loads and pauses/resumes those of its component.
 */
public interface ImageWorker {

    ImageOption.Builder<String> load(String url);

    ImageOption.Builder<File> load(File file);

    <T> ImageOption.Builder<T> load(T source);

    void resume();

    void pause();
}
