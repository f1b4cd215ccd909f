/*
 * Holds one sticker's state: its asset image path, an optional bitmap, new and essence flags, a
 * progress value, and a downloadType taken from the TYPE_ constants, starting undownloaded.
 */
package com.meicam.wangyi.adapter;

import android.graphics.Bitmap;

public class FaceStickerItem {
    public String imagePath = "";
    public Bitmap bitmap = null;
    public boolean isNew = false;
    public boolean isEssence = false;
    public static final int TYPE_UNDOWNLOAD = 0;
    public static final int TYPE_DOWNLOADING = 1;
    public static final int TYPE_DOWNLOADED = 2;
    public static final int TYPE_DOWNLOADFAILED = 3;
    public static final int TYPE_UNKNOWN = -1;

    public int downloadType = TYPE_UNDOWNLOAD;
    public int progress;
    public FaceStickerItem() {

    }
}
