/*
 * Holds blur settings as plain public fields: target size, blur radius, sampling step and a tint
 * color that defaults to transparent.
 */
package com.netease.mint.view.blurry.internal;

import android.graphics.Color;

public class BlurFactor {
    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    public int width;
    public int height;
    public int radius = DEFAULT_RADIUS;
    public int sampling = DEFAULT_SAMPLING;
    public int color = Color.TRANSPARENT;
}
