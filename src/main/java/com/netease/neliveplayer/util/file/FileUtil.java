/*
 * Reads a whole stream into memory and extracts a named zip archive in the player storage
 * directory into a sibling folder with the same name.
 */
package com.netease.neliveplayer.util.file;

import com.netease.neliveplayer.util.storage.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 播放器SDK的文件工具
 */
public class FileUtil {

    /**
     * Copies in 8192-byte chunks until read returns -1. An empty stream yields an empty array, and
     * the stream is left open for the caller to close.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * 把存放目录下的 name.zip 解压到同名目录
     */
    public static void unzip(String name) throws IOException {
        // For name "x", the archive read is "<storage>/x.zip" and entries go under "<storage>/x/".
        File dir = new File(StorageUtil.getStoragePath());
        File target = new File(dir, name);
        ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(dir, name + ".zip")));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Entries whose canonical path is not strictly inside the target, such as "../a",
                // are skipped. The appended separator stops a sibling like "x2" from matching the
                // prefix "x", and it also skips an entry naming the target itself.
                if (!file.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive may list a file without a separate
                // directory entry for it.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, so each file
                    // receives only its own bytes.
                    while ((len = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Each output file is closed even when writing fails; an existing file at that
                    // path is overwritten.
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
