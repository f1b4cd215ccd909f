/*
 * Runs a runtime permission request as its own activity. A caller starts it through
 * startActivityForResult with the permission names in an intent extra. On resume it checks them
 * with PermissionsChecker and either finishes at once with PERMISSIONS_GRANTED or shows the system
 * request. The answer arrives in onRequestPermissionsResult, which finishes with granted or
 * denied. The isRequireCheck flag makes the resume that follows a denial skip the check, so the
 * user is not prompted a second time while the activity is finishing.
 */
package com.meicam.wangyi.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks the system for the permissions passed in and finishes with the answer: result
 * PERMISSIONS_GRANTED (0) when all were granted, PERMISSIONS_DENIED (1) otherwise.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.meicam.wangyi.permission.extra_permission";

    private PermissionsChecker mChecker;
    private boolean isRequireCheck;

    /**
     * Packs the permissions into the extra that onCreate requires. The caller gets
     * PERMISSIONS_GRANTED or PERMISSIONS_DENIED as the result code for requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, getPermissions would have nothing to check, so the activity fails at
        // once.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity needs to be started with startActivityForResult");
        }
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation checks. After a denial the flag is false, so that resume
        // only sets it back to true and does not prompt again.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            // When every permission is already granted, no dialog is shown and the activity
            // finishes immediately with PERMISSIONS_GRANTED.
            if (mChecker.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied entry, ends with PERMISSIONS_DENIED.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array counts as not granted; the system delivers one when the request is
        // interrupted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
