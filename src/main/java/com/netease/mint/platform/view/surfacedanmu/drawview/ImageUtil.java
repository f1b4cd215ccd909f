/*
 * Decodes a raw resource through the application context into an ARGB_8888 bitmap. It returns null
 * when the decode does not succeed.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.mint.platform.base.PlatformConfig;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    public static Bitmap getBitmapById(final int id) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        // A missing resource is caught and gives null. decodeStream also returns null for data it
        // cannot decode. The finally block closes the stream in both cases.
        try {
            inputStream = PlatformConfig.getAppContext().getResources().openRawResource(id);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
