/*
 * Shows the given text as a short Toast; the call needs a thread with a Looper.
 */
package com.netease.mint.component.ui.view;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description: 方便显示Toast
 */
public class ToastUtils {

    public static void showToastMsg(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

}
