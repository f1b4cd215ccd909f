/*
 * Implements Engine on top of Glide. display() resolves a RequestManager for the option's
 * ContainerHolder, builds a drawable request for the source, sets placeholder, error and no
 * animation, lets OptionProcessor apply the remaining settings and report the start to listeners,
 * then chooses a Glide target from the option's Target. download() defers to GlideDownloadCall
 * with the same OptionProcessor. The cache methods call Glide through Core.context(), and pause
 * and resume go through the holder's RequestManager.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Call;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.internal.ContainerHolder;
import com.netease.cm.core.module.image.internal.Engine;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.ImageViewTarget;
import com.netease.cm.core.module.image.internal.Target;

import java.io.File;

public class GlideEngine implements Engine {
    private static final String TAG = "GlideEngine";
    private OptionProcessor optionProcessor = new OptionProcessor();


    @Override
    public <Source> void display(ImageOption<Source> option) {
        RequestManager requestManager = GlideUtils.getRequestManager(option.getContainerHolder());
        // With no manager for the holder the load is dropped with only a log line, and listeners
        // are never told it started.
        if (requestManager == null) {
            NTLog.i(TAG, "requestManager == null");
            return;
        }
        DrawableTypeRequest<Source> request = requestManager.load(option.getSource());
        if (request == null) {
            NTLog.i(TAG, "request == null");
            return;
        }

        // Both ids come straight from the option, so an id never set on the builder arrives as 0.
        request.placeholder(option.getPlaceholderId());
        request.error(option.getErrorResId());
        request.dontAnimate();

        // Applied after the basic settings and before into(), because into() starts the request.
        optionProcessor.applyOption(request, option);

        // Listeners hear of the start only when the request got this far, just before it is handed
        // to a target.
        optionProcessor.notifyLoadStarted(option);
        Target target = option.getTarget();
        // An ImageViewTarget goes straight into its view when useAsViewTarget is set; otherwise
        // ImageTarget draws into the view and also calls the target. Any other Target, null
        // included, is wrapped by CustomTarget, which only forwards the drawable.
        if (target instanceof ImageViewTarget) {
            if (option.isUseAsViewTarget()) {
                request.into(((ImageViewTarget) target).getImageView());
            } else {
                request.into(new ImageTarget((ImageViewTarget) target));
            }
        } else {
            request.into(new CustomTarget(target));
        }

    }

    @Override
    public <Source> Call<File> download(ImageOption<Source> option) {
        return new GlideDownloadCall<>(option, optionProcessor);
    }

    @Override
    public void clearDiskCache() {
        Glide.get(Core.context()).clearDiskCache();
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(Core.context()).clearMemory();
    }

    @Override
    public void trimMemory() {
        // Always uses the background trim level, whatever the system's current level is.
        Glide.get(Core.context()).trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
    }

    @Override
    public boolean existDiskCache(String key) {
        return GlideUtils.existDiskCache(Core.context(), key);
    }

    @Override
    public File findDiskCache(String key) {
        return GlideUtils.findDiskCache(Core.context(), key);
    }

    @Override
    public void pauseRequests(ContainerHolder containerHolder) {
        RequestManager requestManager = GlideUtils.getRequestManager(containerHolder);
        if (requestManager != null) {
            requestManager.pauseRequests();
        }
    }

    @Override
    public void resumeRequests(ContainerHolder containerHolder) {
        RequestManager requestManager = GlideUtils.getRequestManager(containerHolder);
        if (requestManager != null) {
            requestManager.resumeRequests();
        }
    }


    /**
     * Forwards a loaded drawable to a plain Target; clearing the reference in onDestroy stops a
     * destroyed request from calling it, and the null check also covers a null target from the
     * option.
     */
    private static class CustomTarget extends SimpleTarget<GlideDrawable> {
        private Target target;

        public CustomTarget(Target target) {
            this.target = target;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            if (target != null) {
                target.onResourceReady(resource);
            }
        }

        @Override
        public void onDestroy() {
            target = null;
            super.onDestroy();
        }
    }

    private static class ImageTarget extends GlideDrawableImageViewTarget {
        private ImageViewTarget target;

        public ImageTarget(ImageViewTarget target) {
            super(target.getImageView());
            this.target = target;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            // Lets Glide set the drawable on the ImageView first, then notifies the wrapped target
            // unless onDestroy has cleared it.
            super.onResourceReady(resource, animation);
            if (target != null) {
                target.onResourceReady(resource);
            }
        }

        @Override
        public void onDestroy() {
            target = null;
            super.onDestroy();
        }
    }


}
