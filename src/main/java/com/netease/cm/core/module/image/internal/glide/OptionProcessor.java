/*
 * Turns an ImageOption into settings on a Glide drawable request and reports load events back to
 * the option's LoadListeners. applyOption is the entry point: it registers a bridge listener, then
 * applies size, transformations, priority, decode format, loader strategy and disk cache strategy.
 * The notify methods can be called from any thread, because each one posts its work to the main
 * looper, so listeners always run on the main thread and after the call has returned. The one
 * Handler is the only state shared between calls.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperStreamResourceDecoder;
import com.bumptech.glide.request.RequestListener;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.cm.core.module.image.internal.ImageOption;
import com.netease.cm.core.module.image.internal.LoadListener;
import com.netease.cm.core.module.image.internal.Target;
import com.netease.cm.core.module.image.internal.Transformation;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.DataUtils;

import java.util.List;

class OptionProcessor {
    /**
     * Bound to the main looper, so every listener callback queued through it runs on the UI
     * thread, in the order it was posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public <T> void notifyLoadStarted(final ImageOption<T> option){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The option is read only when the runnable runs, so its listener list and target
                // are taken as they stand at that moment, not at post time.
                notifyLoadStartedInternal(option);
            }
        });
    }

    private <T> void notifyLoadStartedInternal(ImageOption<T> option){
        List<LoadListener<T>> listeners = option.getListeners();
        // Listeners are called only when DataUtils.valid accepts the list; otherwise the event is
        // dropped.
        if(DataUtils.valid(listeners)){
            for(LoadListener<T> listener : listeners){
                listener.onLoadStarted();
            }
        }
    }

    public <T> void notifyLoadSuccess(final ImageOption<T> option, final boolean isFromMemoryCache){
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccessInternal(option,isFromMemoryCache);
            }
        });
    }

    private <T> void notifyLoadSuccessInternal(ImageOption<T> option, boolean isFromMemoryCache){
        List<LoadListener<T>> listeners = option.getListeners();
        if(DataUtils.valid(listeners)){
            for(LoadListener<T> listener : listeners){
                // Source and target come from the option itself, so every listener gets the same
                // pair.
                listener.onLoadSuccess(option.getSource(),option.getTarget(),isFromMemoryCache);
            }
        }
    }

    public <T> void notifyLoadFailed(final ImageOption<T> option, final Failure failure){
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailedInternal(option,failure);
            }
        });
    }

    private <T> void notifyLoadFailedInternal(ImageOption<T> option, Failure failure){
        List<LoadListener<T>> listeners = option.getListeners();
        if(DataUtils.valid(listeners)){
            for(LoadListener<T> listener : listeners){
                listener.onLoadFailed(option.getSource(),option.getTarget(),failure);
            }
        }
    }

    /**
     * Each step reads its own part of the option and skips it when that part is absent, except the
     * disk cache step, which always sets a strategy when the option has none.
     */
    public <T> void applyOption(DrawableTypeRequest<T> request, ImageOption<T> option){
        applyListener(request,option);

        applyTargetSize(request,option);

        applyTransformation(request, option);

        applyPriority(request, option);

        applyDecodeFormat(request, option);

        applyLoaderStrategy(request,option);

        applyDiskCacheStrategy(request,option);
    }

    private <T> void applyListener(DrawableTypeRequest<T> request, ImageOption<T> option) {
        List<LoadListener<T>> listeners = option.getListeners();
        if(DataUtils.valid(listeners)){
            // Glide gets one bridge listener for the whole list rather than one per LoadListener;
            // the bridge reports the option's Target, not Glide's.
            request.listener(new GlideRequestListener<>(listeners,option.getTarget()));
        }
    }

    private <T> void applyTargetSize(DrawableTypeRequest<T> request, ImageOption<T> option){
        int[] size = option.getSize();
        // A -1 in either slot leaves Glide to size from the target; for example {300, 200} becomes
        // override(300, 200). The array must hold at least two entries.
        if (size != null && size[0] != -1 && size[1] != -1) {
            size[0] = size[0] == Integer.MIN_VALUE ? Integer.MIN_VALUE : size[0];
            size[1] = size[1] != Integer.MIN_VALUE ? size[1] : Integer.MIN_VALUE;
            request.override(size[0], size[1]);
        }
    }

    private <T> void applyTransformation(DrawableTypeRequest<T> request, ImageOption<T> option){
        Transformation[] transformation = option.getTransformations();
        // A null or empty array leaves the request untransformed; otherwise the wrappers keep the
        // option's order, and Glide applies them in that order.
        if(transformation != null && transformation.length != 0){
            com.bumptech.glide.load.Transformation[] glideTransformations = new com.bumptech.glide.load.Transformation[transformation.length];
            for (int i = 0; i < transformation.length; i++) {
                // Each wrapper gets the context of the option's container holder, so that holder
                // must be set before applyOption runs.
                glideTransformations[i] = new GlideTransformation(option.getContainerHolder().getContext(),transformation[i]);
            }
            request.bitmapTransform(glideTransformations);
        }
    }

    private <T> void applyPriority(DrawableTypeRequest<T> request,ImageOption<T> option){
        Priority priority = option.getPriority();
        // The enum values map one to one; null or any other value leaves Glide's default priority.
        if(priority != null){
            if(priority == Priority.IMMEDIATE){
                request.priority(com.bumptech.glide.Priority.IMMEDIATE);
            } else if(priority == Priority.HIGH){
                request.priority(com.bumptech.glide.Priority.HIGH);
            } else if(priority == Priority.NORMAL){
                request.priority(com.bumptech.glide.Priority.NORMAL);
            } else if(priority == Priority.LOW){
                request.priority(com.bumptech.glide.Priority.LOW);
            }
        }
    }

    private <T> void applyDecodeFormat(DrawableTypeRequest<T> request,ImageOption<T> option){
        DecodeFormat decodeFormat = option.getDecodeFormat();
        // Only the two PREFER values change the decoder; null or any other value keeps Glide's
        // default decoding.
        if(decodeFormat != null){
            if(decodeFormat == DecodeFormat.PREFER_ARGB_8888){
                applyDecodeFormat(request, option, com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
            } else if(decodeFormat == DecodeFormat.PREFER_RGB_565){
                applyDecodeFormat(request, option, com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
            }
        }
    }

    /**
     * The drawable request itself decodes in the format, from the source and from the disk cache
     * alike; asBitmap() would only set it on a new request that is never issued.
     */
    private <T> void applyDecodeFormat(DrawableTypeRequest<T> request, ImageOption<T> option, com.bumptech.glide.load.DecodeFormat format){
        Context context = option.getContainerHolder().getContext();
        // Bitmaps decoded by the new chain draw from and return to Glide's shared pool, which is
        // the same pool the GIF decoder and the wrapper use.
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        GifBitmapWrapperResourceDecoder decoder = new GifBitmapWrapperResourceDecoder(new ImageVideoBitmapDecoder(
                new StreamBitmapDecoder(bitmapPool, format), new FileDescriptorBitmapDecoder(bitmapPool, format)),
                new GifResourceDecoder(context, bitmapPool), bitmapPool);
        // The cache decoder wraps the same decoder, so files read back from the disk cache are
        // decoded in the same format as fresh ones.
        request.decoder(decoder).cacheDecoder(new FileToStreamDecoder<>(new GifBitmapWrapperStreamResourceDecoder(decoder)));
    }

    private <T> void applyLoaderStrategy(DrawableTypeRequest<T> request, ImageOption<T> option){
        LoaderStrategy loaderStrategy = option.getLoaderStrategy();
        if(loaderStrategy != null){
            // MEMORY_DISK is passed to GlideUtils.skipNetwork with the source; DISK_NET only
            // bypasses the memory cache; null or other values change nothing.
            if(loaderStrategy == LoaderStrategy.MEMORY_DISK){
                GlideUtils.skipNetwork(request, option.getSource());
            } else if(loaderStrategy == LoaderStrategy.DISK_NET){
                request.skipMemoryCache(true);
            }
        }
    }

    private <T> void applyDiskCacheStrategy(DrawableTypeRequest<T> request, ImageOption<T> option){
        DiskCacheStrategy diskCacheStrategy = option.getDiskCacheStrategy();
        if(diskCacheStrategy == null){
            // With no strategy on the option, SOURCE is set here, so an unset option caches the
            // original data.
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        } else if(diskCacheStrategy == DiskCacheStrategy.ALL){
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        } else if(diskCacheStrategy == DiskCacheStrategy.SOURCE){
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        } else if(diskCacheStrategy == DiskCacheStrategy.RESULT){
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
        } else if(diskCacheStrategy == DiskCacheStrategy.NONE){
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
    }

    /**
     * Adapts Glide's request callbacks to the option's LoadListeners, which run in list order
     * until one claims the event.
     */
    private static class GlideRequestListener<Source>
            implements RequestListener<Source, GlideDrawable> {

        @NonNull
        private List<LoadListener<Source>> listeners;
        /**
         * The option's own target, reported to listeners in place of the Glide target passed to
         * the callbacks.
         */
        private com.netease.cm.core.module.image.internal.Target target;

        public GlideRequestListener(@NonNull List<LoadListener<Source>> listeners, com.netease.cm.core.module.image.internal.Target target){
            this.listeners = listeners;
            this.target = target;
        }

        @Override
        public boolean onException(Exception e, Source source, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
            for(LoadListener<Source> listener : listeners){
                // Each Exception is wrapped by FailureFactory.createDecorFailure; the first
                // listener to return true stops the loop, and true tells Glide the failure is
                // handled, so its target is not told.
                boolean result = listener.onLoadFailed(source, this.target, FailureFactory.createDecorFailure(e));
                if(result) return true;
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable glideDrawable, Source source, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            for(LoadListener<Source> listener : listeners){
                // Same rule as onException: the first listener to return true ends the loop, and
                // true keeps Glide from handing the drawable to its target.
                boolean result = listener.onLoadSuccess(source, this.target, isFromMemoryCache);
                if(result) return true;
            }
            return false;
        }
    }
}
