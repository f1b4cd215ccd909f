// Plain stand-in for the QQ SDK entry (com.tencent.tauth.Tencent): there is no QQ app here, so every share
// answers as a user who cancelled (IUiListener.onCancel on the main thread) and nothing is sent anywhere.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    /**
     * A result handed back from a QQ screen: the user left it without sharing. No data, nothing handled.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }

    private static void cancel(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
