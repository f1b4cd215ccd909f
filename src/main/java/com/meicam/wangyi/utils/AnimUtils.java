/*
 * Starts another activity from the given one, either for a result under a request code or without
 * one, copying an optional Bundle into the Intent's extras. Both launch methods ask
 * getSDKVersionNumber for the platform level and add a scene-transition options bundle built from
 * the calling activity only above level 21.
 */
package com.meicam.wangyi.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class AnimUtils {

    public static void animationJump(Activity context, Class<? extends Activity> clazz, int RequestCode, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        // Level 21 and lower, including the 0 returned for an unparsable level, take this plain
        // branch; 22 and up get the transition.
        if (getSDKVersionNumber() <= 21) {
            context.startActivityForResult(intent, RequestCode);
        } else {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context);
            context.startActivityForResult(intent, RequestCode, options.toBundle());
        }
    }

    public static void animationJumpNormal(Activity context, Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        if (getSDKVersionNumber() <= 21) {
            context.startActivity(intent);
        } else {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context);
            context.startActivity(intent, options.toBundle());
        }
    }

    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Build.VERSION.SDK holds the level as a string, so it is parsed here; a value that
            // isn't a number yields 0.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    public static void finishAnimation(Activity activity) {
    }

}
