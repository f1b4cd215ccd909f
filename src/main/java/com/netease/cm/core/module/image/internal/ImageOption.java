/*
 * Holds the settings of one image request and hands itself to an Engine to run it. Builder gathers
 * the settings, and build() copies them field by field into a new ImageOption, with the listeners
 * list passed by reference. display() and download() pass the option to the engine, which reads it
 * back through the getters. option() merges a prepared ImageOption into a builder so that a shared
 * set of settings can be reused.
 */
package com.netease.cm.core.module.image.internal;

import android.widget.ImageView;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageOption<Source> {
    private Engine engine;
    private ContainerHolder containerHolder;
    private List<LoadListener<Source>> listeners;
    private Target target;
    private Source source;
    private int placeholderId;
    private int errorResId;
    /**
     * Width then height, as set by Builder.size; null when no size was given.
     */
    private int[] size;
    private Transformation[] transformations;
    private Priority priority;
    private DecodeFormat decodeFormat;
    private LoaderStrategy loaderStrategy;
    private DiskCacheStrategy diskCacheStrategy;
    private boolean useAsViewTarget;

    private ImageOption(Builder<Source> builder) {
        this.engine = builder.engine;
        this.containerHolder = builder.containerHolder;
        // The list is shared, not copied, so listeners added to the builder after build() also
        // appear here.
        this.listeners = builder.listeners;
        this.target = builder.target;
        this.source = builder.source;
        this.placeholderId = builder.placeholderId;
        this.errorResId = builder.errorResId;
        this.size = builder.size;
        this.transformations = builder.transformations;
        this.priority = builder.priority;
        this.decodeFormat = builder.decodeFormat;
        this.loaderStrategy = builder.loaderStrategy;
        this.diskCacheStrategy = builder.diskCacheStrategy;

        this.useAsViewTarget = builder.useAsViewTarget;
    }

    public Engine getEngine() {
        return engine;
    }


    public ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public List<LoadListener<Source>> getListeners() {
        return listeners;
    }


    public int[] getSize() {
        return size;
    }

    public Transformation[] getTransformations() {
        return transformations;
    }


    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Target getTarget() {
        return target;
    }

    public Source getSource() {
        return source;
    }


    public Priority getPriority() {
        return priority;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public LoaderStrategy getLoaderStrategy() {
        return loaderStrategy;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isUseAsViewTarget() {
        return useAsViewTarget;
    }

    /**
     * Runs through the engine the builder received; an option from the no-argument Builder has a
     * null engine and throws NullPointerException here.
     */
    public void display() {
        engine.display(this);
    }

    public Call<File> download() {
        return engine.download(this);
    }

    public static class Builder<Source> {
        private Engine engine;
        private ContainerHolder containerHolder;
        /**
         * Starts empty so that listener() and option() can append without a null check.
         */
        private List<LoadListener<Source>> listeners = new ArrayList<>();
        private Target target;
        private Source source;
        private int placeholderId;
        private int errorResId;
        private int[] size;
        private Priority priority;
        private Transformation[] transformations;
        private DecodeFormat decodeFormat;
        private LoaderStrategy loaderStrategy;
        private DiskCacheStrategy diskCacheStrategy;
        private boolean useAsViewTarget;

        /**
         * Leaves engine, container and source null; such an option can only serve as input to
         * another builder's option().
         */
        public Builder() {
        }

        public Builder(Engine engine, ContainerHolder containerHolder, Source source) {
            this.engine = engine;
            this.containerHolder = containerHolder;
            this.source = source;
        }

        /**
         * Merges another option into this builder: its listeners are appended, and every other
         * merged field replaces the builder's only when set, meaning non-null, or non-zero for
         * placeholderId. For example, a builder with placeholder 5 merged with an option whose
         * placeholder is 0 keeps 5. errorResId and useAsViewTarget are not merged, and engine,
         * container and source are never taken from the option.
         */
        public Builder<Source> option(ImageOption<Source> option) {
            if (DataUtils.valid(option.getListeners())) {
                listeners.addAll(option.getListeners());
            }
            target = option.getTarget() == null ? target : option.getTarget();
            size = option.getSize() == null ? size : option.getSize();
            transformations = option.getTransformations() == null ? transformations : option.getTransformations();
            placeholderId = option.getPlaceholderId() == 0 ? placeholderId : option.getPlaceholderId();
            priority = option.getPriority() == null ? priority : option.getPriority();
            decodeFormat = option.getDecodeFormat() == null ? decodeFormat : option.getDecodeFormat();
            loaderStrategy = option.getLoaderStrategy() == null ? loaderStrategy : option.getLoaderStrategy();
            diskCacheStrategy = option.getDiskCacheStrategy() == null ? diskCacheStrategy : option.getDiskCacheStrategy();
            return this;
        }

        /**
         * Replaces any earlier size with a new two-element array.
         */
        public Builder<Source> size(int width, int height) {
            this.size = new int[]{width, height};
            return this;
        }

        /**
         * Stores the varargs array as given; calling with no arguments stores an empty array
         * rather than null.
         */
        public Builder<Source> transform(Transformation... transformations) {
            this.transformations = transformations;
            return this;
        }

        public Builder<Source> priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder<Source> decodeFormat(DecodeFormat decodeFormat) {
            this.decodeFormat = decodeFormat;
            return this;
        }

        public Builder<Source> loaderStrategy(LoaderStrategy loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public Builder<Source> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder<Source> listener(LoadListener<Source> listener) {
            this.listeners.add(listener);
            return this;
        }

        public Builder<Source> placeholder(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder<Source> error(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder<Source> useAsViewTarget(boolean use) {
            useAsViewTarget = use;
            return this;
        }


        public ImageOption<Source> build() {
            return new ImageOption<>(this);
        }


        /**
         * Sets the target last, after any option() merge, so the view passed here always wins,
         * then builds and starts the load in one step.
         */
        public void display(ImageView imageView) {
            this.target = new ImageViewTarget(imageView);
            build().display();
        }

        public void display(Target target) {
            this.target = target;
            build().display();
        }

        /**
         * Returns the Call the engine creates for this option.
         */
        public Call<File> download() {
            return build().download();
        }
    }


}
