/*
 * Keeps the Activity that starts a version update and builds the AlertDialog that shows its
 * download progress from a layout resource.
 */
package com.netease.mint.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.netease.mint.R;

/**
 * 版本更新：发起更新的页面和下载进度弹窗
 */
public class VersionUpdateUtil {

    /**
     * 发起更新的页面，下载进度弹窗依附于它，更新结束时关闭
     */
    public static Activity sActivity;

    /**
     * 下载进度弹窗（layout_version_update_dialog，含 NumberProgressBar）
     */
    public static AlertDialog createDownLoadDialog(Activity activity) {
        // Only builds the dialog; the caller shows and dismisses it.
        return new AlertDialog.Builder(activity)
                .setView(R.layout.layout_version_update_dialog)
                .create();
    }
}
