// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a plain player that keeps state and decodes nothing.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }

    /** 2 for an HLS playlist (.m3u8), 3 for any other media file. */
    public static int inferContentType(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(".m3u8") ? 2 : 3;
    }
}
