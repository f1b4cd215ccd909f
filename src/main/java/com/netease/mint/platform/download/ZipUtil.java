/*
 * Extracts a zip archive into a target directory one entry at a time, creating parent folders as
 * needed. It then calls the callback on the calling thread after every entry has been read.
 * Entries whose resolved path falls outside the target directory are skipped silently. Any I/O
 * failure is thrown to the caller, so the callback is reached only after a full pass.
 */
package com.netease.mint.platform.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 包
 */
public class ZipUtil {

    public interface IUnzipCallback {
        /**
         * 全部条目解压完成后调用（在解压的线程上）
         */
        void completed();
    }

    /**
     * 把 zipFile 解压到 outPathString 目录，完成后回调 callback。解压失败时抛出异常，不回调。
     * 路径落在目标目录之外的条目被跳过。
     */
    public static void unzipFolder(File zipFile, String outPathString, IUnzipCallback callback) throws Exception {
        File outDir = new File(outPathString);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // The trailing separator stops a sibling such as out2 from passing the prefix check meant
        // for out.
        String basePath = outDir.getCanonicalPath() + File.separator;
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            while ((zipEntry = inZip.getNextEntry()) != null) {
                String name = zipEntry.getName();
                File target = new File(outDir, name);
                // Canonical paths resolve .. segments, so an entry named ../x, which would land
                // beside outDir rather than inside it, is dropped.
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file gets only its own bytes.
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } finally {
                    out.close();
                }
            }
        } finally {
            // A failure while closing is swallowed so it cannot replace an exception already
            // thrown from the loop.
            try {
                inZip.close();
            } catch (IOException ignored) {
            }
        }
        if (callback != null) {
            callback.completed();
        }
    }
}
