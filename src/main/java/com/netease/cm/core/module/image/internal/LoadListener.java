package com.netease.cm.core.module.image.internal;

import com.netease.cm.core.failure.Failure;

/**
 * Progress of one image load. Returning true from a result call ends the handling there: later
 * listeners and the default display are skipped.
 */
public interface LoadListener<T> {

    void onLoadStarted();

    boolean onLoadSuccess(T source, Target target, boolean isFromMemoryCache);

    boolean onLoadFailed(T source, Target target, Failure failure);
}
