package com.meicam.wangyi.utils;

import android.graphics.Color;

/**
 * Colours along a straight gradient from a start colour to an end colour.
 */
public class LinearGradientUtil {
    private final int mStartColor;
    private final int mEndColor;

    public LinearGradientUtil(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    /** Colour at the fraction (0 start .. 1 end; clamped). */
    public int getColor(float radio) {
        float r = Math.max(0f, Math.min(1f, radio));
        int a = (int) (Color.alpha(mStartColor) + (Color.alpha(mEndColor) - Color.alpha(mStartColor)) * r);
        int red = (int) (Color.red(mStartColor) + (Color.red(mEndColor) - Color.red(mStartColor)) * r);
        int green = (int) (Color.green(mStartColor) + (Color.green(mEndColor) - Color.green(mStartColor)) * r);
        int blue = (int) (Color.blue(mStartColor) + (Color.blue(mEndColor) - Color.blue(mStartColor)) * r);
        return Color.argb(a, red, green, blue);
    }
}
