/*
 * Shows short video toast messages through MintDataBusController, always with the application
 * context from PlatformConfig, so callers need no Context of their own.
 */
package com.netease.mint.shortvideo.player;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;

public class ShortVideoToastUtil {
    private static Toast mTextToast;
    private static Toast mViewToast;

    /**
     * 显示短视频图文Toast
     */
    public static void showNewsToast(String msg) {
        MintDataBusController.showToast(PlatformConfig.getAppContext(), msg);
    }

    /**
     * 显示短视频图文Toast
     */
    public static void showNewsToast(@StringRes int strResId) {
        // The resource id is resolved to text here, so an unknown id fails at this line, before
        // any toast is shown.
        String string = PlatformConfig.getAppContext().getResources().getString(strResId);
        MintDataBusController.showToast(PlatformConfig.getAppContext(),string);

    }
   
}
