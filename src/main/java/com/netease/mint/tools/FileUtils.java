/*
 * Reads, deletes and writes bitmap files. init keeps an application context in static state. The
 * four-argument saveBitmap writes a PNG through copyToFile and, on success, posts a media-scanner
 * request on the given handler using that context, or MintToolsHelper.mContext when init was never
 * called.
 */
package com.netease.mint.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件、图片存取工具
 */
public class FileUtils {

    /**
     * Holds the application context rather than the activity, so the static field does not keep an
     * activity alive.
     */
    private static Context sContext;

    /**
     * 保存图片后通知媒体库时所用的 context
     */
    public static void init(Activity activity) {
        sContext = activity.getApplicationContext();
    }

    /**
     * 系统相册目录，以 / 结尾
     */
    public static String getDefaultCameraPath() {
        // The trailing separator lets callers append a bare file name, as the four-argument
        // saveBitmap does.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera" + File.separator;
    }

    public static Bitmap getFileBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Directories and missing paths give false with no deletion attempt.
        return file.isFile() && file.delete();
    }

    /**
     * 以 PNG 写入文件
     */
    public static boolean copyToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // If creating the directories fails, the FileOutputStream constructor throws and the
        // method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect; ok reports whether
            // compression succeeded.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        return copyToFile(bitmap, new File(filePath));
    }

    /**
     * 保存到 path + fileName，成功后经 handler 通知媒体库扫描该文件
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String fileName, Handler handler) {
        // No separator is inserted: "/sdcard/DCIM/Camera/" plus "a.png" gives
        // "/sdcard/DCIM/Camera/a.png", but a path without the trailing slash fuses with the name.
        final String filePath = path + fileName;
        boolean ok = saveBitmap(bitmap, filePath);
        final Context context = sContext != null ? sContext : MintToolsHelper.mContext;
        // The scan is skipped when saving failed, no handler was given or no context exists; the
        // return value reports only the save.
        if (ok && handler != null && context != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
                }
            });
        }
        return ok;
    }
}
