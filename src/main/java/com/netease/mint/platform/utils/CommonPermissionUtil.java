/*
 * Reports whether both camera and microphone access are granted for an activity. When they are
 * not, it may prompt the user to open the system settings screen or close the activity.
 */
package com.netease.mint.platform.utils;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.netease.mint.tools.base.BaseCallBack;

public class CommonPermissionUtil {
    /**
     * 检查摄像头 和录音权限
     */
    public static boolean camaraAudioPerGranted(@NonNull String[] permissions, final FragmentActivity activity) {
        // Only CAMERA and RECORD_AUDIO entries update this flag, and other entries keep its prior
        // value. An array that starts with another permission therefore ends the loop at once with
        // the flag false.
        boolean isPermissionGranted = false;
        String[] permissionsRecord = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                isPermissionGranted = PermissionUtil.isPermissionsGranted(activity, permission);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                isPermissionGranted = PermissionUtil.isPermissionsGranted(activity, permission);
            }
            if (!isPermissionGranted) {
                break;
            }
        }
        // The return value depends only on camera and audio both being granted, whatever the
        // passed array lists.
        if (!PermissionUtil.isAllPermissionsGranted(activity, permissionsRecord)) {
            if (!isPermissionGranted) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null)
                    decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showConfirmDialog(activity, "请到设置界面开启权限", new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                // Confirming opens the settings screen; declining finishes the
                                // activity.
                                if (aBoolean) {
                                    PermissionUtil.goToSetting(activity);
                                } else {
                                    activity.finish();
                                }
                            }
                        });
                    }
                });
            }
            return false;
        }
        return true;
    }
}
