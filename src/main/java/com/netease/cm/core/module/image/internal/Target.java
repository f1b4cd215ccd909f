package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;

/**
 * Receives a loaded image.
 */
public interface Target {

    void onResourceReady(Drawable resource);
}
