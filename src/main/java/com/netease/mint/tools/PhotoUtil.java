/*
 * Starts system activities to take a photo, pick a gallery image or crop an image, each through
 * startActivityForResult, so the outcome returns to the activity's onActivityResult with the given
 * request code. getPath forwards to UriUtils.
 */
package com.netease.mint.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 拍照、相册选图、系统裁剪
 */
public class PhotoUtil {

    /**
     * 调起相机拍照，照片写入 imageUri
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write into imageUri when it is a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With EXTRA_OUTPUT the photo is written to imageUri, so the caller reads it there rather
        // than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选图
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 调起系统裁剪
     *
     * @param orgUri     原图
     * @param desUri     裁剪结果写入的位置
     * @param aspectX    宽高比 x
     * @param aspectY    宽高比 y
     * @param width      输出宽
     * @param height     输出高
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        // The crop options travel as string-keyed extras; for example, aspectX 1 and aspectY 1
        // with outputX 300 and outputY 300 ask for a 300x300 square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // return-data false asks for the result in desUri rather than as a bitmap in the result
        // extras.
        intent.putExtra("return-data", false);
        // CompressFormat.JPEG.toString() gives "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 由 Uri 取本地文件路径
     */
    public static String getPath(Context context, Uri uri) {
        return UriUtils.getPath(context, uri);
    }
}
