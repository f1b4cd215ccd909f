package com.meicam.wangyi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the studio; a new one replaces the one still showing.
 */
public class ToastUtil {
    private static Toast sToast;

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
