// Stand-in for the video-editing SDK (com.meicam.sdk): the main-thread check of the SDK's calls.
package com.meicam.sdk;

import android.os.Looper;
import android.util.Log;

public class NvsUtils {
    public static void checkFunctionInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("Meicam", "This function must be called in the main thread!");
        }
    }
}
