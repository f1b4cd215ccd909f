/*
 * Wraps a Glide downloadOnly request as a library Call that yields the cached file. execute blocks
 * on a FutureTarget. enqueue posts to the main thread, builds a SimpleTarget and reports through
 * the callback. Both paths report start, success or failure to the option's listeners through
 * OptionProcessor. cancel stops whichever of the future or the target exists and turns the outcome
 * into a cancelled failure.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.image.internal.ImageOption;

import java.io.File;

/**
 * Downloads an option's source into Glide's disk cache and gives the cached file. The option's
 * listeners hear of the start and the result; the callback runs on the main thread.
 */
class GlideDownloadCall<Source> implements Call<File> {
    /**
     * Glide's marker for loading at the source's own size, used when the option gives no positive
     * width or height.
     */
    private static final int SIZE_ORIGINAL = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

    private final ImageOption<Source> option;
    private final OptionProcessor optionProcessor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because cancel may run on a different thread from execute or from the work enqueue
     * posts to the main thread.
     */
    private volatile boolean cancelled;
    private volatile FutureTarget<File> future;
    private volatile SimpleTarget<File> target;

    GlideDownloadCall(ImageOption<Source> option, OptionProcessor optionProcessor) {
        this.option = option;
        this.optionProcessor = optionProcessor;
    }

    /**
     * Example: size {0, 200} gives width SIZE_ORIGINAL and height 200; a null size gives
     * SIZE_ORIGINAL for both.
     */
    private int width() {
        int[] size = option.getSize();
        return size != null && size[0] > 0 ? size[0] : SIZE_ORIGINAL;
    }

    private int height() {
        int[] size = option.getSize();
        return size != null && size[1] > 0 ? size[1] : SIZE_ORIGINAL;
    }

    /**
     * Glide needs a RequestManager tied to the option's component. Without one, a Failure is
     * thrown before any Glide request is made.
     */
    private DrawableTypeRequest<Source> request() throws Failure {
        RequestManager requestManager = GlideUtils.getRequestManager(option.getContainerHolder());
        if (requestManager == null) {
            throw new Failure("no request manager for " + option.getSource());
        }
        return requestManager.load(option.getSource());
    }

    /** Blocks until the file is there; not on the main thread. */
    @Override
    public File execute() throws Failure {
        optionProcessor.notifyLoadStarted(option);
        try {
            // future is stored before blocking, so a concurrent cancel can reach it.
            future = request().downloadOnly(width(), height());
            File file = future.get();
            optionProcessor.notifyLoadSuccess(option, false);
            return file;
        } catch (Failure failure) {
            optionProcessor.notifyLoadFailed(option, failure);
            throw failure;
        } catch (Exception e) {
            // Any exception from get is mapped here, including the one cancel causes. A cancelled
            // call reports a cancelled failure; anything else is wrapped.
            Failure failure = cancelled ? FailureFactory.createCancelledFailure() : FailureFactory.createDecorFailure(e);
            optionProcessor.notifyLoadFailed(option, failure);
            throw failure;
        }
    }

    @Override
    public void enqueue() {
        enqueue(null);
    }

    @Override
    public void enqueue(final ICallback<File> callback) {
        // All target work runs on the main thread, and so does this cancelled check. A cancel made
        // before the post runs therefore yields only a cancelled failure, with no start notice.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    if (callback != null) {
                        callback.onFailure(FailureFactory.createCancelledFailure());
                    }
                    return;
                }
                optionProcessor.notifyLoadStarted(option);
                DrawableTypeRequest<Source> request;
                try {
                    request = request();
                } catch (Failure failure) {
                    optionProcessor.notifyLoadFailed(option, failure);
                    if (callback != null) {
                        callback.onFailure(failure);
                    }
                    return;
                }
                target = new SimpleTarget<File>(width(), height()) {
                    // Read and written only in main-thread target callbacks, so each load reports
                    // a single outcome.
                    private boolean finished;

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        finished = true;
                        optionProcessor.notifyLoadSuccess(option, false);
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        finished = true;
                        Failure failure = FailureFactory.createDecorFailure(e);
                        optionProcessor.notifyLoadFailed(option, failure);
                        if (callback != null) {
                            callback.onFailure(failure);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Glide clears targets for other reasons too. Only a clear that follows
                        // cancel, with no earlier result, counts as a failure.
                        if (finished || !cancelled) {
                            return;
                        }
                        finished = true;
                        Failure failure = FailureFactory.createCancelledFailure();
                        optionProcessor.notifyLoadFailed(option, failure);
                        if (callback != null) {
                            callback.onFailure(failure);
                        }
                    }
                };
                // Glide sizes the download from the width and height given to the target above.
                request.downloadOnly(target);
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
        // The field is read once into a local, so it cannot change between the null check and its
        // use.
        final FutureTarget<File> f = future;
        if (f != null) {
            f.cancel(true);
        }
        final SimpleTarget<File> t = target;
        if (t != null) {
            // Glide.clear must run on the main thread, so it is posted. The target's onLoadCleared
            // then reports the cancellation.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.Glide.clear(t);
                }
            });
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public Call<File> copy() {
        // A fresh call with the same option and processor, not cancelled and with no future or
        // target.
        return new GlideDownloadCall<>(option, optionProcessor);
    }
}
