/*
 * Decodes bitmaps with less memory. The sampled path reads only the image bounds first, picks a
 * power-of-two sample size from them, then decodes for real, and can stretch the result to an
 * exact size. readBitMap lowers the pixel format instead.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码工具
 */
public class BitmapUtil {

    /**
     * 按目标尺寸采样解码资源图片，减少内存
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode the call returns no bitmap and only fills outWidth and outHeight,
        // which the sample calculation reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be switched back, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * @param exactSize 为 true 时再缩放到 reqWidth x reqHeight
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight,
                                                         boolean exactSize) {
        Bitmap bitmap = decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight);
        // Scaling runs only when asked, when decoding succeeded, when both targets are positive
        // and when the size differs; the aspect ratio is not kept.
        if (exactSize && bitmap != null && reqWidth > 0 && reqHeight > 0
                && (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        return bitmap;
    }

    /**
     * Returns the largest power of two that keeps both halved sides, divided by it, at or above
     * the request. For example, a 2000x1000 image asked for 500x250 steps through 1, 2, then 4,
     * and decodes to 500x250; an image that already fits gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 以 RGB_565 读取资源图片，省内存
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha, so transparent areas are not kept.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
