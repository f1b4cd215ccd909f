/*
 * Wraps an ImageView as a Target; its onResourceReady does nothing, and GlideEngine loads into the
 * wrapped view directly or through its ImageTarget wrapper.
 */
package com.netease.cm.core.module.image.internal;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTarget implements Target {
    private ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Drawable resource) {
    }

    public ImageView getImageView() {
        return imageView;
    }
}
