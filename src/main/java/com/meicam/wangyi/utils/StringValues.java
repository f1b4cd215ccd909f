/*
 * Shared string constants: default external storage folders for saved videos and pictures, plus
 * fixed string values used as names elsewhere.
 */
package com.meicam.wangyi.utils;

import android.os.Environment;

import java.io.File;

public class StringValues {
    public static final String LISTENER_MINT = "LISTENER_MINT";
    public static final String LISTENER_SVSDK = "LISTENER_SVSDK";
    /**
     * Evaluated once when the class loads: the public Movies directory plus an svsdk subfolder.
     * Nothing here creates the folder.
     */
    public static final String VIDEO_DEFAULT_STORE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath()+ File.separator+"svsdk";
    public static final String PIC_DEFAULT_STORE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()+ File.separator+"svsdk";

    public static final String CLIP_PIC_DES_PATH = "clip_pic_des_path";
    public static final String COVER_PHOTO_SOURCE_PATH= "cover_photo_source_path";
    public static final String CLIP_PIC_DES_SCALE = "clip_pic_des_scale";
    public static final String APP_CHANNEL = "APP_CHANNEL";
    /**
     * A bare folder name, not a full path like the two store paths above.
     */
    public static final String CUT_VIDEO_DEFAULT_PATH = "svsdk";
    public static final String CUT_VIDEO_DES_PATH = "cut_video_des_path";
    public static final String CUT_VIDEO_SOURCE_PATH = "cut_video_source_path";
}
