/*
 * Defines fixed storage paths under the external storage root, plus static helpers that create,
 * empty, delete, move and read them. The paths are computed once, when the class loads.
 * downloadFile fetches a URL into a directory, and an instance list blocks repeat requests for a
 * URL already in flight.
 */
package com.netease.mint.platform.control;

import android.os.Environment;

import com.netease.mint.platform.download.FileRequester;
import com.netease.mint.platform.download.MintFileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Mint 在 SD 卡上的目录（礼物动画、离线网页、RN 包、回放）及目录操作
 */
public class MintFileDir {

    /**
     * SD 卡根目录下的 Mint1
     */
    public static final String MintDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Mint1";
    public static final String giftDir = MintDir + File.separator + "gift";
    /**
     * 解压完成、可直接使用的文件
     */
    public static final String runDir = giftDir + File.separator + "run";
    public static final String runDirGifts = runDir + File.separator + "gifts";
    /**
     * 下载的压缩包及解压中的临时目录
     */
    public static final String downloadDir = giftDir + File.separator + "download";

    /**
     * 正在下载的 URL，同一 URL 不会同时下载两次
     */
    protected final List<String> list = Collections.synchronizedList(new ArrayList<String>());

    public static void ensureDirExists(File dir) {
        // mkdirs also creates missing parents; a failure is not reported to the caller.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 递归删除目录（或文件）
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete cannot remove a non-empty directory.
                    // The result reflects only the final delete, so a child that could not be
                    // removed makes it false.
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    /**
     * 清空目录内容，目录本身保留
     */
    public static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        if (dir.exists()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        } else {
            // A missing directory is created rather than left absent, so callers can write into it
            // afterwards.
            dir.mkdirs();
        }
    }

    /**
     * 把 src 目录移到 dest，dest 原有内容被替换
     */
    public static boolean moveDir(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        // dest is removed and its parent created so the rename has a free target; if renameTo then
        // fails, the old dest has already been deleted.
        deleteDir(dest);
        ensureDirExists(dest.getParentFile());
        return src.renameTo(dest);
    }

    /**
     * 以 UTF-8 读出整个文件，文件不存在时返回 null
     */
    public static String readFile(File file) throws IOException {
        if (file == null || !file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The reader is opened before the try, so an open failure throws with nothing to close;
        // the finally block also closes it on read errors.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * 下载结果回调
     */
    public interface FileLoadListener {

        void loadSuccess(File file);

        void loadFail(String msg);
    }

    /**
     * 把 url 下载到 dir 下同名文件；同一 URL 正在下载时不再重复请求
     */
    protected void downloadFile(File dir, final String url, final FileLoadListener listener) {
        // Example: "x/y/b.zip" gives the base "x/y" for FileRequester and saves the file as
        // "b.zip" in dir. A URL with no '/', or one already in flight, returns at once and the
        // listener is not called.
        int i = url.lastIndexOf('/');
        if (i < 0 || list.contains(url)) {
            return;
        }
        ensureDirExists(dir);
        list.add(url);
        String fileName = url.substring(i + 1);
        FileRequester.getInstance(url.substring(0, i)).loadFileByName(fileName, new MintFileCallBack(dir.getAbsolutePath(), fileName) {
            @Override
            public void onSuccess(File file) {
                list.remove(url);
                listener.loadSuccess(file);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // super.onFailure runs first. The URL is then released so it can be requested
                // again, and the listener receives the throwable's message.
                super.onFailure(call, t);
                list.remove(url);
                listener.loadFail(t.getMessage());
            }
        });
    }
}
