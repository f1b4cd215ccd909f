/*
 * Shows short text messages through one shared Toast, so a new message cancels the one still on
 * screen. Every showToast overload ends in showCustomToast. When called off the main thread,
 * showCustomToast reposts itself to the main looper. It then replaces the shared sToast, and
 * releaseInstance cancels and drops it.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，复用同一个 Toast 实例，新提示替换旧提示
 */
public class ToastUtil {

    /**
     * Built from the application context, so the shared Toast keeps no Activity alive.
     */
    private static Toast sToast;
    private static Handler sHandler;

    /**
     * Uses the context held by MintToolsHelper; if that is null nothing is shown.
     */
    public static void showToast(String msg) {
        showToast(MintToolsHelper.mContext, msg);
    }

    public static void showToast(int resId) {
        Context context = MintToolsHelper.mContext;
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        showCustomToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showCustomToast(final Context context, final String msg, final int duration) {
        if (context == null) {
            return;
        }
        // Off the main thread the call is posted to the main looper and rerun there with the same
        // arguments, so the Toast is created and shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCustomToast(context, msg, duration);
                }
            });
            return;
        }
        // Cancelling the previous Toast first makes the new message replace it instead of queueing
        // behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }

    /**
     * 取消当前提示并释放实例
     */
    public static void releaseInstance() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
