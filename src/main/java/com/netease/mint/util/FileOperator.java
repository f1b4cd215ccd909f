/*
 * Moves files or whole directory trees into a target directory and deletes files or trees
 * recursively. moveFile tries File.renameTo first and falls back to copying, then deleting the
 * source. Directories are walked child by child, so each subdirectory lands under a same-named
 * subdirectory of the target. deleteFile empties a directory before deleting it, since File.delete
 * removes only empty directories.
 */
package com.netease.mint.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件移动、删除
 */
public class FileOperator {

    /**
     * 移动到目录 destDirPath 中：文件移到该目录下（同名覆盖），目录则把其内容合并进该目录，完成后删掉源目录
     */
    public static boolean moveFile(String srcPath, String destDirPath) {
        File src = new File(srcPath);
        File destDir = new File(destDirPath);
        if (!src.exists()) {
            return false;
        }
        // The target directory is created with its parents when missing; if that fails nothing is
        // moved.
        if (!destDir.exists() && !destDir.mkdirs()) {
            return false;
        }
        if (src.isDirectory()) {
            boolean ok = true;
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        // Subdirectories recurse into destDir/name while files go straight into
                        // destDir: moving a containing x.txt and b/y.txt into d gives d/x.txt and
                        // d/b/y.txt. Failures are ANDed into ok but the loop keeps going.
                        ok &= moveFile(child.getAbsolutePath(), new File(destDir, child.getName()).getAbsolutePath());
                    } else {
                        ok &= moveFile(child.getAbsolutePath(), destDirPath);
                    }
                }
            }
            // The source directory is removed only if every child has left it.
            src.delete();
            return ok;
        }
        File dest = new File(destDir, src.getName());
        if (dest.exists()) {
            // An existing entry of the same name is removed first, so renameTo or the copy can
            // take its place.
            deleteFile(dest);
        }
        // renameTo can fail, for example across file systems; the copy-then-delete path covers
        // that case.
        if (src.renameTo(dest)) {
            return true;
        }
        try {
            copy(src, dest);
            return src.delete();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out;
        try {
            out = new FileOutputStream(dest);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            // Copies in 8 KB chunks until read reports no more bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The result is only whether this entry was deleted; for a directory, any child that stays
        // makes it false.
        return file.delete();
    }
}
