/*
 * Copies each asset in the root of assets whose name ends in .model into the files directory,
 * skipping files that already exist.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 滤镜模型(assets 根目录下的 *.model)复制到本地, 供 FileUtils.getFilePath 使用.
 */
public class STUtils {

    public static void copyFilesToLocalIfNeed(Context context) {
        String[] files;
        try {
            files = context.getAssets().list("");
        } catch (IOException e) {
            return;
        }
        if (files == null) {
            return;
        }
        for (String name : files) {
            // The path comes from FileUtils.getFilePath, so the file is stored where that method
            // later looks for it.
            if (name.endsWith(".model")) {
                FileUtils.copyAsset(context, name, new File(FileUtils.getFilePath(context, name)));
            }
        }
    }
}
