package com.meicam.wangyi.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Where the studio keeps its files, under one folder of the external storage: downloads by type
 * (0 music covers, 1 music, 6 music corner marks, 7 face props, 9 stickers), recordings, photos,
 * compiled videos and covers.
 */
public class PathUtil {
    private static final String ROOT_DIR = "MintShortVideo";
    private static int sSequence = 0;

    private static String getDirectory(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT_DIR), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** A new file name in the folder: date, time and a running number, then the extension. */
    private static synchronized String newFilePath(String dirName, String extension) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return getDirectory(dirName) + File.separator + time + "_" + (++sSequence) + extension;
    }

    public static String getDownloadDestDir(int type) {
        switch (type) {
            case 0:
                return getDirectory("Download/MusicImage");
            case 1:
                return getDirectory("Download/Music");
            case 6:
                return getDirectory("Download/MusicAngle");
            case 7:
                return getDirectory("Download/Prop");
            case 9:
                return getDirectory("Download/Sticker");
            default:
                return getDirectory("Download/Other");
        }
    }

    public static String getDownloadFullName(int type, String fileName) {
        return getDownloadDestDir(type) + File.separator + fileName;
    }

    /** Full paths of the files in the folder (none when it is missing). */
    public static List<String> getAllFiles(String dirPath) {
        List<String> list = new ArrayList<>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    list.add(f.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /** "a/b/song.MP3" gives "MP3"; a name without a dot gives "". */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        return dot > slash ? fileName.substring(dot + 1) : "";
    }

    /** Last part of a path or URL, without its query: "http://h/a/b.mp3?x=1" gives "b.mp3". */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getRecordFilePath() {
        return newFilePath("Record", ".mp4");
    }

    public static String getPhotoImageDirectory() {
        return getDirectory("Photo");
    }

    public static String getPhotoImageFilePath() {
        return newFilePath("Photo", ".jpg");
    }

    public static String getCompileFilePath() {
        return newFilePath("Compile", ".mp4");
    }

    public static String getCoverImageFilePath() {
        return newFilePath("Cover", ".jpg");
    }

    public static String getCoverVideoFilePath() {
        return newFilePath("Cover", ".mp4");
    }
}
