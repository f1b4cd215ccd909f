/*
 * Checks runtime permissions against the application context. It can answer whether any permission
 * of a set is missing, or list the missing ones in their given order.
 */
package com.meicam.wangyi.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which runtime permissions the app still lacks.
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context, so a checker held longer than an activity does not keep
        // that activity alive.
        mContext = context.getApplicationContext();
    }

    public boolean lacksPermissions(String... permissions) {
        // Stops at the first missing permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        // Only PERMISSION_DENIED counts as lacking; any other check result is treated as granted.
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    /** The permissions of the list that are not granted yet, in list order. */
    public List<String> checkPermission(List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
