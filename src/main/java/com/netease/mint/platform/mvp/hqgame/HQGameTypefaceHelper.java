/*
 * Loads the number font from the app's assets on first request and returns that same Typeface
 * afterward; the first load has no locking.
 */
package com.netease.mint.platform.mvp.hqgame;

import android.content.Context;
import android.graphics.Typeface;

public class HQGameTypefaceHelper {


    private static Typeface numTypeface;


    public static Typeface getNumTypeface(Context context) {
        if (numTypeface == null) {
            numTypeface = Typeface.createFromAsset(context.getAssets(), "font/AlternateGothicEF-NoTwo.otf");
        }
        return numTypeface;
    }


}
