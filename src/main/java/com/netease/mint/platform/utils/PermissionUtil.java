/*
 * Static helpers for runtime permissions. They check one permission or a list with ContextCompat,
 * ask a Fragment for only the missing ones, and open the app's detail page in system settings.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查与申请
 */
public class PermissionUtil {

    public static boolean isPermissionsGranted(Context context, String permission) {
        // A null context counts as not granted.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAllPermissionsGranted(Context context, String[] permissions) {
        // A null array has nothing to check, so it counts as granted, and so does an empty one.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!isPermissionsGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限都已授予时返回 true；否则向系统申请未授予的权限（结果回到 fragment 的
     * onRequestPermissionsResult）并返回 false
     */
    public static boolean checkPermissionRequest(Fragment fragment, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        // Only missing permissions are requested. Asking for camera and microphone with camera
        // already granted requests only the microphone.
        for (String permission : permissions) {
            if (!isPermissionsGranted(fragment.getActivity(), permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        fragment.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        return false;
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void goToSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI has the form package:<package name>, which the settings page uses to pick the
        // app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
