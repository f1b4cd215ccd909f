/*
 * Exposes image loading as a module backed by one GlideEngine per module instance. Each with()
 * call wraps that engine and a ContainerHolder for the given Context or Fragment into a delegate,
 * and each load() on the delegate starts an ImageOption.Builder bound to both. The module's own
 * load, resume and pause go through the Context from Core.context(), so they are not scoped to an
 * Activity or Fragment. Cache maintenance calls forward straight to the engine.
 */
package com.netease.cm.core.module.image;

import android.app.Fragment;
import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.LifecycleModule;
import com.netease.cm.core.module.image.internal.ContainerHolder;
import com.netease.cm.core.module.image.internal.Engine;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.glide.GlideEngine;

import java.io.File;

public class ImageModule extends LifecycleModule implements ImageWorker {
    /**
     * Shared by every delegate this module creates, so all builders, pauses and resumes use this
     * one engine.
     */
    private Engine engine = new GlideEngine();

    @Override
    protected Object attachWorker(LifecycleManager lifecycleManager) {
        // buildWorker returns null here, so no worker is attached unless a subclass overrides it.
        return buildWorker(lifecycleManager);
    }

    @Override
    protected Object createWorker(Object configObject) {
        return buildWorkerFromConfig((ImageConfig) configObject);
    }

    public ImageModule(String name) {
        // Starts with the config built from an empty ImageConfig.Builder.
        super(name, new ImageConfig.Builder().build());
    }

    @Override
    public ImageWorker with(Context context) {
        // A new delegate and ContainerHolder are made on every call; nothing is cached between
        // calls.
        return new ImageWorkerDelegate(engine, context);
    }

    @Override
    public ImageWorker with(Fragment fragment) {
        return new ImageWorkerDelegate(engine, fragment);
    }

    @Override
    public ImageWorker with(android.support.v4.app.Fragment fragment) {
        return new ImageWorkerDelegate(engine, fragment);
    }

    protected ImageWorker buildWorker(LifecycleManager lifecycleManager) {
        return null;
    }

    protected ImageWorker buildWorkerFromConfig(ImageConfig config) {
        return null;
    }

    public void clearDiskCache() {
        engine.clearDiskCache();
    }

    public void clearMemoryCache() {
        engine.clearMemoryCache();
    }

    public void trimMemory() {
        engine.trimMemory();
    }

    public boolean existDiskCache(String key) {
        return engine.existDiskCache(key);
    }

    public File findDiskCache(String key) {
        return engine.findDiskCache(key);
    }

    @Override
    public ImageOption.Builder<String> load(String url) {
        return with(Core.context()).load(url);
    }

    @Override
    public ImageOption.Builder<File> load(File file) {
        return with(Core.context()).load(file);
    }

    @Override
    public <T> ImageOption.Builder<T> load(T source) {
        return with(Core.context()).load(source);
    }

    @Override
    public void resume() {
        // Acts on requests scoped to the Core.context() holder only, not on those started through
        // an Activity or Fragment.
        with(Core.context()).resume();
    }

    @Override
    public void pause() {
        with(Core.context()).pause();
    }


    /**
     * Binds the engine to one ContainerHolder so that load, pause and resume all work on the same
     * container scope.
     */
    private static class ImageWorkerDelegate implements ImageWorker {
        private Engine engine;
        private ContainerHolder containerHolder;

        public ImageWorkerDelegate(Engine engine, Context context) {
            this.engine = engine;
            this.containerHolder = new ContainerHolder(context);
        }

        public ImageWorkerDelegate(Engine engine, Fragment fragment) {
            this.engine = engine;
            this.containerHolder = new ContainerHolder(fragment);
        }

        public ImageWorkerDelegate(Engine engine, android.support.v4.app.Fragment fragment) {
            this.engine = engine;
            this.containerHolder = new ContainerHolder(fragment);

        }

        @Override
        public ImageOption.Builder<String> load(String url) {
            return new ImageOption.Builder<String>(engine, containerHolder, url);
        }

        @Override
        public ImageOption.Builder<File> load(File file) {
            return new ImageOption.Builder<File>(engine, containerHolder, file);
        }

        @Override
        public <T> ImageOption.Builder<T> load(T source) {
            return new ImageOption.Builder<T>(engine, containerHolder, source);
        }


        @Override
        public void resume() {
            engine.resumeRequests(containerHolder);
        }

        @Override
        public void pause() {
            engine.pauseRequests(containerHolder);
        }
    }

}
