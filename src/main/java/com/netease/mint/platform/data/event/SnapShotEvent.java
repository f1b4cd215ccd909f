/*
 * Snapshot result event carrying a Bitmap, a path and a success flag. The flag has a setter but no
 * getter, and the Bitmap is held by reference, not copied.
 */
package com.netease.mint.platform.data.event;

import android.graphics.Bitmap;

public class SnapShotEvent {

    private Bitmap bitmap;
    private String path;
    private boolean success;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
