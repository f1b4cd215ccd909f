package com.netease.cosine.target;

import android.content.Context;
import android.util.Log;

/**
 * Receiving end of a cosine wake-up: CosineService hands each start on to here. Starting the
 * service has already brought the app's process up, which is all a wake-up needs; it is logged.
 */
public class Target {

    public static void onReceive(Context context) {
        Log.d("CosineT", "Target.onReceive " + (context == null ? null : context.getPackageName()));
    }
}
