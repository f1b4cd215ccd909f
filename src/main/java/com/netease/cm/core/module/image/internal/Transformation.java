package com.netease.cm.core.module.image.internal;

import android.graphics.Bitmap;

/**
 * Changes a loaded bitmap (crop, round ...). getId() names the change for the cache key.
 */
public interface Transformation {

    Bitmap transform(Bitmap source, int outWidth, int outHeight);

    String getId();
}
