/*
 * Copies bundled assets into the app's private files directory and builds paths to them. copyAsset
 * does the copying, and other beauty classes call it too. An existing file is never copied again,
 * and a failed copy removes the partial file and returns false. Sticker and model helpers return
 * early on listing errors rather than throwing.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 美颜模型和贴纸文件: assets 中的文件复制到应用私有目录后按路径使用.
 */
public class FileUtils {

    // 人脸关键点及行为检测模型, 从 assets 直接加载
    private static final String MODEL_NAME_ACTION = "human_action.model";
    // 人脸属性模型, 复制到本地后按路径加载
    private static final String MODEL_NAME_FACE_ATTRIBUTE = "face_attribute.model";

    /**
     * 把 assets/className 下的贴纸复制到 files/className, 已存在的不再复制.
     */
    public static void copyStickerFiles(Context context, String className) {
        String[] files;
        try {
            files = context.getAssets().list(className);
        } catch (IOException e) {
            return;
        }
        if (files == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), className);
        for (String name : files) {
            // The result of each copy is ignored, so one failed sticker does not stop the rest.
            copyAsset(context, className + File.separator + name, new File(dir, name));
        }
    }

    public static void copyModelFiles(Context context) {
        copyAsset(context, MODEL_NAME_FACE_ATTRIBUTE, new File(getFaceAttributeModelPath(context)));
    }

    public static String getActionModelName() {
        return MODEL_NAME_ACTION;
    }

    public static String getFaceAttributeModelPath(Context context) {
        return getFilePath(context, MODEL_NAME_FACE_ATTRIBUTE);
    }

    /**
     * 本地文件路径; 名字为空时是目录本身.
     */
    public static String getFilePath(Context context, String fileName) {
        // For example, "a.model" gives the files directory path plus "/a.model"; null gives the
        // directory path with a trailing separator.
        return context.getFilesDir().getAbsolutePath() + File.separator + (fileName == null ? "" : fileName);
    }

    static boolean copyAsset(Context context, String assetName, File dest) {
        // Only existence is checked, so a file of any content at dest counts as already copied.
        if (dest.exists()) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Deletes the partial file so the existence check does not later treat it as complete.
            dest.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
