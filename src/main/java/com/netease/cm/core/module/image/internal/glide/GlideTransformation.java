/*
 * Adapts the library's own Transformation to Glide. transform hands the bitmap and target size
 * straight to it and does not use the bitmap pool. getId reuses the transformation's id, which is
 * what tells Glide apart the results of different transformations.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.netease.cm.core.module.image.internal.Transformation;

/**
 * Runs a library Transformation as a Glide bitmap transformation.
 */
class GlideTransformation extends BitmapTransformation {
    private final Transformation transformation;

    GlideTransformation(Context context, Transformation transformation) {
        super(context);
        this.transformation = transformation;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return transformation.transform(toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        return transformation.getId();
    }
}
