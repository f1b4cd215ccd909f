/*
 * Builds a permission request in steps. with returns a PermissionRequestObject that stores the
 * permissions and two callbacks, and ask either runs the granted callback at once or asks the
 * system. The system's answer only reaches the callbacks when the caller passes
 * onRequestPermissionsResult to the same object, which matches it by request code.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 链式申请权限：with(activity).request(...).onAllGranted(...).onAnyDenied(...).ask(requestCode)，
 * activity 需把 onRequestPermissionsResult 转给返回的 PermissionRequestObject
 */
public class MintPermissionUtil {

    public static PermissionRequestObject with(Activity activity) {
        return new PermissionRequestObject(activity);
    }

    /**
     * Callback with no arguments, run on the granted or denied outcome.
     */
    public static abstract class Func {
        protected abstract void call();
    }

    public static class PermissionRequestObject {
        private final Activity mActivity;
        /**
         * Empty by default, so calling ask without request finds nothing missing and calls the
         * granted callback right away.
         */
        private String[] mPermissions = new String[0];
        private Func mGrantFunc;
        private Func mDenyFunc;
        private int mRequestCode;

        PermissionRequestObject(Activity activity) {
            mActivity = activity;
        }

        public PermissionRequestObject request(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public PermissionRequestObject onAllGranted(Func grantFunc) {
            mGrantFunc = grantFunc;
            return this;
        }

        public PermissionRequestObject onAnyDenied(Func denyFunc) {
            mDenyFunc = denyFunc;
            return this;
        }

        /**
         * 都已授予时立即回调 onAllGranted，否则向系统申请
         */
        public PermissionRequestObject ask(int requestCode) {
            mRequestCode = requestCode;
            if (PermissionUtil.isAllPermissionsGranted(mActivity, mPermissions)) {
                if (mGrantFunc != null) {
                    mGrantFunc.call();
                }
            } else {
                ActivityCompat.requestPermissions(mActivity, mPermissions, requestCode);
            }
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != mRequestCode) {
                return;
            }
            // An empty result array, as when the request was interrupted, counts as denied.
            boolean allGranted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int result : grantResults) {
                    // A single refusal is enough to choose the deny callback. For example, results
                    // [GRANTED, DENIED] call onAnyDenied.
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            if (allGranted) {
                if (mGrantFunc != null) {
                    mGrantFunc.call();
                }
            } else if (mDenyFunc != null) {
                mDenyFunc.call();
            }
        }
    }
}
