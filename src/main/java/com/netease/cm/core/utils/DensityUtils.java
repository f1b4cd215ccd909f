package com.netease.cm.core.utils;

import android.content.res.Resources;

/**
 * Unit conversion by the screen density.
 */
public class DensityUtils {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
