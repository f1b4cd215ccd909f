/*
 * Holds shared constants for the upload module: two external storage folders, the callback names
 * used as keys by ShortVideoSDK, and string keys for the cut and cover paths.
 */
package com.meicam.wangyi.upload;

import android.os.Environment;

import java.io.File;

/**
 * The two store paths are built once when the class loads, e.g. the public Movies folder followed
 * by the separator and svsdk.
 */
public class StringValues {
    //剪切、提取完视频的存储路径
    public static final String CUT_VIDEO_DEFAULT_PATH = "svsdk";

    //视频默认存储路径
    public static final String VIDEO_DEFAULT_STORE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + File.separator + CUT_VIDEO_DEFAULT_PATH;
    //图片默认的存储路径
    public static final String PIC_DEFAULT_STORE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + CUT_VIDEO_DEFAULT_PATH;

    public static final String DATracker_APP_KEY = "YOUR_DATRACKER_APP_KEY";

    //LISTENER_SVSDK 用来接收发布状态的回调
    public static final String LISTENER_SVSDK = "LISTENER_SVSDK";

    //LISTENER_MINT 上传回调，上传成功后发布视频
    public static final String LISTENER_MINT = "LISTENER_MINT";

    //素材剪切起始路径
    public static final String CUT_VIDEO_SOURCE_PATH = "cut_video_source_path";
    //素材剪切目标路径
    public static final String CUT_VIDEO_DES_PATH = "cut_video_des_path";
    //封面图片源路径
    public static final String COVER_PHOTO_SOURCE_PATH = "cover_photo_source_path";
    //封面裁剪目标路径
    public static final String CLIP_PIC_DES_PATH = "clip_pic_des_path";
    public static final String CLIP_PIC_DES_SCALE = "clip_pic_des_scale";

}
